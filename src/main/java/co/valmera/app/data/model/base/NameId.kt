package co.valmera.app.data.model.base

import java.io.Serializable

/** A named id: filter and category options, picker items. */
class NameId(var name: String, var id: Int) : Serializable
