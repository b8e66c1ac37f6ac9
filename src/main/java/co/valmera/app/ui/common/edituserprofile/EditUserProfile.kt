/*
 * The profile section editor, declared here only as an intent target. Its companion holds the
 * extra keys that callers use to start it and to read its answer.
 */
package co.valmera.app.ui.common.edituserprofile

import co.valmera.app.ui.base.BaseActivity

/**
 * Edits one profile section. Started with the section under [sectionKey] (a Bundle holding the
 * section under the same key), the user id under [userIdKey] and the row under [positionKey]; it
 * answers with the same extras.
 */
class EditUserProfile : BaseActivity() {
    companion object {
        const val sectionKey = "section"
        const val userIdKey = "userId"
        const val positionKey = "position"
    }
}
