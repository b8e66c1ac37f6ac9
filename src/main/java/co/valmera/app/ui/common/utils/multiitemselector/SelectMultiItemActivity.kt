/*
 * Adds no behaviour to BaseActivity; callers read the picked items from the result intent under
 * the key below.
 */
package co.valmera.app.ui.common.utils.multiitemselector

import co.valmera.app.ui.base.BaseActivity

/**
 * Picks several of the items passed under "param_selectable_list"; answers with the picked ones
 * under [PARAM_SELECTED_ITEMS].
 */
class SelectMultiItemActivity : BaseActivity() {
    companion object {
        const val PARAM_SELECTED_ITEMS = "param_selected_items"
    }
}
