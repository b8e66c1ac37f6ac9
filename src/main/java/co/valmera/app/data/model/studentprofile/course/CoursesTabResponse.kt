/*
 * The courses sit three levels deep, at data.responseData.courses, and any of those levels may be
 * null.
 */
package co.valmera.app.data.model.studentprofile.course

/** The courses tab's answer. */
class CoursesTabResponse {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var courses: ArrayList<CourseModel>? = null
        }
    }
}
