/*
 * ConfirmDialog calls one of these on each button tap and does not dismiss itself.
 */
package co.valmera.app.ui.common.utils.callbacks

/** The two buttons of a [co.valmera.app.ui.common.utils.dialogs.ConfirmDialog]. */
interface ConfirmDialogListener {
    fun onClickLeftButton()
    fun onClickRightButton()
}
