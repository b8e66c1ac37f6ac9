/*
 * Bundle layout: keys and value share the List<List<Key>> shape, the outer index a division, the
 * inner list its courses; every part is nullable.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * A recommended bundle: a heading, then two groups of courses. Each group is a list of divisions; the
 * courses at the same division index of the two groups exclude each other.
 */
class Data {
    var heading: Heading? = null
    var divisionEmblem: Emblem? = null
    var keys: List<List<Key>>? = null
    var value: List<List<Key>>? = null

    class Heading {
        var text: String? = null
        var emblem: Emblem? = null
    }

    class Emblem {
        var text: String? = null
    }
}
