/*
 * type and value are free strings; parentId is a nullable Int, and isValueEditable is an int flag
 * that defaults to 0.
 */
package co.valmera.app.data.model.studentprofile.info

/**
 * One item of an info section. type says how it shows and what a tap does: TEXT, EMAIL, MOBILE,
 * FILE, PARENT or USER (another user's profile).
 */
class InfoItemModel {
    var id: Int = 0
    var subSectionName: String? = null
    var value: String? = null
    var type: String? = null
    var isValueEditable: Int = 0
    var iconUrl: String? = null
    var parentId: Int? = null
}
