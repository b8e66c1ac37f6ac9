/*
 * id and orgId are non-null ints that default to 0; every text field, type included, may be null.
 */
package co.valmera.app.data.model.user

/** A signed-in user as the server describes it. */
class UserModel {
    var id: Int = 0
    var name: String? = null
    var email: String? = null
    var mobile: String? = null
    var countryCode: String? = null
    var type: String? = null
    var orgId: Int = 0
    var imageUrl: String? = null
}
