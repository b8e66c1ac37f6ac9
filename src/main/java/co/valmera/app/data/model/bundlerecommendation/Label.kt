/*
 * Label text with its background and text colour strings, all nullable.
 */
package co.valmera.app.data.model.bundlerecommendation

/** The label of a recommended course. */
class Label {
    var text: String? = null
    var bgColor: String? = null
    var color: String? = null
}
