/*
 * Travels as JSON through JsonParcelable; filters stays null when it is absent, so callers check
 * it before iterating.
 */
package co.valmera.app.data.model.studentprofile

/** A page inside a tab (the performance tab's batch and course tests). */
class SubTabs : JsonParcelable() {
    var id: Int? = null
    var name: String? = null
    var filters: ArrayList<SubTabFilter>? = null

    companion object {
        @JvmField
        val CREATOR = Creator(SubTabs::class.java)
    }
}
