/*
 * Course entry with nullable display fields, label, tag and prices: finalPrice and discount are
 * Floats while price is an Int; tag colours are raw strings.
 */
package co.valmera.app.data.model.bundlerecommendation

/** One course offered in a recommended bundle. */
class Key {
    var id: Int? = null
    var name: String? = null
    var courseDescription: String? = null
    var imageUrl: String? = null
    var label: Label? = null
    var tag: Tag? = null
    var finalPrice: Float? = null
    var price: Int? = null
    var discount: Float? = null

    class Tag {
        var text: String? = null
        var bgTriangleColor: String? = null
        var bgColor: String? = null
        var color: String? = null
    }
}
