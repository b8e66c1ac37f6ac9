package co.valmera.app.data.model.base

import co.valmera.app.ui.base.Selectable
import java.io.Serializable

/** A named id: filter and category options, picker items. */
class NameId(var name: String, var id: Int) : Serializable, Selectable {
    override fun getItemId(): Any = id

    override fun getItemName(): String = name
}
