/*
 * Wrapper holding the bundle Data; null until set.
 */
package co.valmera.app.data.model.bundlerecommendation

/** The recommended bundle of a course, as the server sends it (`data` of the response). */
class BaseBundleModel {
    var data: Data? = null
}
