/*
 * hasPermission is an int flag that defaults to 0; the dates and the receipt url are nullable
 * strings.
 */
package co.valmera.app.data.model.studentprofile.course

/** A course a student has bought. */
class CourseModel {
    var id: Int = 0
    var name: String? = null
    var thumbnail: String? = null
    var buyDate: String? = null
    var expiresAt: String? = null
    var hasPermission: Int = 0
    var receiptUrl: String? = null
}
