/*
 * Every field may stay null; @JvmField exposes CREATOR as the static field that Android's
 * Parcelable machinery looks up.
 */
package co.valmera.app.data.model.studentprofile

/** Whose profile a tab shows: the user, their student record and their role. */
class MetaData : JsonParcelable() {
    var userId: Int? = null
    var name: String? = null
    var mobile: String? = null
    var studentId: Int? = null
    var type: Int? = null

    companion object {
        @JvmField
        val CREATOR = Creator(MetaData::class.java)
    }
}
