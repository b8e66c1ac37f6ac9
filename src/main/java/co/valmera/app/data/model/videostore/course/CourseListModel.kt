/*
 * courses may be null, while totalCount is a plain Int that reads 0 when unset.
 */
package co.valmera.app.data.model.videostore.course

/** A page of store courses: `data` of the course-list response. */
class CourseListModel {
    var courseList: CourseList? = null

    class CourseList {
        var courses: ArrayList<CourseBaseModel>? = null
        var totalCount: Int = 0
    }
}
