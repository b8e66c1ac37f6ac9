/*
 * Attendance is nested under attendace; 18 of 24 classes attended gives 18/24 = 75%, and a
 * totalClasses of 0 needs a guard before dividing.
 */
package co.valmera.app.data.model.studentprofile.batch

/** A batch a student belongs to, with their attendance in it. */
class BatchProgressModel {
    var batchId: Int = 0
    var batchCode: String = ""
    var name: String? = null
    var courseName: String? = null
    var categoryName: String? = null
    var hasPermission: Int = 0
    var isActive: Int = 0
    var createdDate: String = ""
    var attendace: Attendance? = null

    class Attendance {
        var classesAttended: Int = 0
        var totalClasses: Int = 0
    }
}
