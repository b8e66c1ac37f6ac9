/*
 * tabCategory is a nullable Int that picks the screen; subTabs and filters are nested lists that
 * travel inside the same JSON string.
 */
package co.valmera.app.data.model.studentprofile

/** One tab of a profile: its category (which screen), title, filters and sub-tabs. */
class Tab : JsonParcelable() {
    var tabCategory: Int? = null
    var name: String? = null
    var filters: ArrayList<SubTabFilter>? = null
    var subTabs: ArrayList<SubTabs>? = null

    companion object {
        @JvmField
        val CREATOR = Creator(Tab::class.java)
    }
}
