/*
 * Serializable together with its nested Likes and Tag and the Label it holds, so the whole course
 * can be written in one go; adding a field of a non-serializable type would make writing throw.
 */
package co.valmera.app.data.model.videostore.course

import java.io.Serializable

/** One course of the store listing, as the server sends it. */
class CourseBaseModel : Serializable {
    var id: Int? = null
    var name: String? = null
    var thumbnail: String? = null
    var faded: Int? = null
    var courseDescription: String? = null
    var isNew: Int? = null
    var freeResources: Int? = null
    /**
     * price and discount are non-null Floats that default to 0f, while the is- flags are nullable
     * Ints.
     */
    var price: Float = 0f
    var discount: Float = 0f
    var isPurchased: Int? = null
    var isReselling: Int? = null
    var isGlobal: Int? = null
    var isLifetime: Int? = null
    var isOwn: Int? = null
    var expiresAt: String? = null
    var label: Label? = null
    var likes: Likes? = null
    var tag: Tag? = null

    class Likes : Serializable {
        var value: String? = null
        var icon: String? = null
    }

    class Tag : Serializable {
        var text: String? = null
        var color: String? = null
        var bgColor: String? = null
    }
}
