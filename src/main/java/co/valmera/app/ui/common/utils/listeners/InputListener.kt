/*
 * Receives the trimmed text of an input dialog when either button is tapped.
 */
package co.valmera.app.ui.common.utils.listeners

/** The buttons of an input dialog, with the text entered. */
interface InputListener {
    fun onCancel(text: String)
    fun onOk(text: String)
}
