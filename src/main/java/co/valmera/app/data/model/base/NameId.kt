/*
 * Picker option whose equality and hash use only id, so two options with one id but different
 * names count as the same.
 */
package co.valmera.app.data.model.base

import co.valmera.app.ui.base.Selectable
import java.io.Serializable

/** A named id: filter and category options, picker items. Two are equal when their ids are. */
class NameId(var name: String, var id: Int) : Serializable, Selectable {
    override fun getItemId(): Any = id

    override fun getItemName(): String = name

    override fun equals(other: Any?): Boolean = other is NameId && other.id == id

    override fun hashCode(): Int = id
}
