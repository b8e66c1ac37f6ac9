/*
 * Holds a tile's corner label: the heading text and three colour strings.
 */
package co.valmera.app.data.model.dynamiccards

/** The coloured corner label of a tile. */
class TagModel {
    var heading: String? = null
    var color: String? = null
    var bgColor: String? = null
    var bgTriangleColor: String? = null
}
