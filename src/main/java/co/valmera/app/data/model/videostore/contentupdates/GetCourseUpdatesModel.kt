/*
 * contentUpdates starts as an empty list, so an unset key reads as no updates; metaData and its
 * resources may be null.
 */
package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** Content changes of a course that the user has not accepted yet. */
class GetCourseUpdatesModel {
    var data: CourseUpdateBaseModel? = null

    class CourseUpdateBaseModel {
        var metaData: MetaData? = null
        var contentUpdates: ArrayList<ContentBaseModel> = ArrayList()
    }

    class MetaData {
        var lastModified: String? = null
        var resources: Resources? = null
    }

    /**
     * A separate type from ContentBaseModel.ContentFolderResourceModel, even though the three
     * counts match.
     */
    class Resources {
        var videos: Int? = null
        var files: Int? = null
        var tests: Int? = null
    }
}
