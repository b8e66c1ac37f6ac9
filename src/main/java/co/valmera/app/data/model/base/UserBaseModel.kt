/*
 * Serializable user record; mobile is never null, while the other texts and type may be null.
 */
package co.valmera.app.data.model.base

import java.io.Serializable

/** A user as the server sends it inside other payloads; `type` 1 = student, 2 = parent, else tutor. */
class UserBaseModel : Serializable {
    var id: Int = 0
    var name: String? = null
    var email: String? = null
    var mobile: String = ""
    var imageUrl: String? = null
    var type: Int? = null
}
