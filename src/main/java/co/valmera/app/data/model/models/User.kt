package co.valmera.app.data.model.models

/** The sender of a chat line. */
class User(var id: Int, var name: String, var image: String)
