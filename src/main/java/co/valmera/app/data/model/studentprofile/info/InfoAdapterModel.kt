/*
 * Parcelled as one JSON string, so the nested InfoItemModel and SectionFooterData need no
 * Parcelable code of their own; the value of isExpended is carried along too.
 */
package co.valmera.app.data.model.studentprofile.info

import co.valmera.app.data.model.studentprofile.JsonParcelable

/** One section of the info tab (basic info, parents, documents…) with its items. */
class InfoAdapterModel : JsonParcelable() {
    var sectionId: Int = 0
    var sectionName: String? = null
    var subSections: ArrayList<InfoItemModel>? = null
    var isExpended: Boolean = false
    /**
     * isValueEditable is an int flag held per section and defaults to 0.
     */
    var isValueEditable: Int = 0
    var sectionFooter: SectionFooterData? = null

    companion object {
        @JvmField
        val CREATOR = Creator(InfoAdapterModel::class.java)
    }
}
