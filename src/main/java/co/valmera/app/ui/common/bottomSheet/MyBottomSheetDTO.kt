/*
 * Rows start unselected; only the mutable isSelected flag changes after creation.
 */
package co.valmera.app.ui.common.bottomSheet

/** A selectable row of a bottom-sheet list. */
class MyBottomSheetDTO(val title: String, val subTitle: String?, val id: Int) {
    var isSelected: Boolean = false
}
