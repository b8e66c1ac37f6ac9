/*
 * The two checks are opposites, so every row shows exactly one of the tick and the number.
 */
package co.valmera.app.ui.common.utils

/** Rows of a recipient list: a position of -1 is a ticked, unnumbered line; any other is numbered. */
object UiUtils {
    fun isCheckVisible(position: Int): Boolean = position == -1

    fun isPositionVisible(position: Int): Boolean = position != -1
}
