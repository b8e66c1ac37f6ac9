/*
 * Plain holder: id defaults to 0, while name and image stay null until set.
 */
package co.valmera.app.data.model.videostore.overview.faculty

/** A faculty (co-owner) of a course. */
class FacultiesInfoModel {
    var id: Int = 0
    var name: String? = null
    var image: String? = null
}
