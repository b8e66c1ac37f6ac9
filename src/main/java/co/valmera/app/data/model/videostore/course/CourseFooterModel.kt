/*
 * list starts empty and isListLoaded starts false, so a row reads as unloaded until it is filled;
 * limitingFactor is a plain Int that defaults to 0.
 */
package co.valmera.app.data.model.videostore.course

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A row of related courses under a course overview; its courses are loaded from `url` on demand. */
class CourseFooterModel {
    var title: String? = null
    var list: ArrayList<CourseBaseModel> = ArrayList()
    var viewAll: ViewAll? = null
    var isListLoaded: Boolean = false
    var limitingFactor: Int = 0
    var url: String? = null

    class ViewAll {
        var text: String? = null
        var deeplink: DeeplinkModel? = null
    }
}
