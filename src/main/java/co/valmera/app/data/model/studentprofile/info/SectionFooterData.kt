/*
 * Holds only the title, which is null until set.
 */
package co.valmera.app.data.model.studentprofile.info

/** The action line under a section (e.g. "Add Parent"). */
class SectionFooterData {
    var title: String? = null
}
