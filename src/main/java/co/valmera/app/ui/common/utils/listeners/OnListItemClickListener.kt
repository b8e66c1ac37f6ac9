/*
 * Callback giving the adapter position of a tapped list row.
 */
package co.valmera.app.ui.common.utils.listeners

/** A row of a list was tapped. */
interface OnListItemClickListener {
    fun onListItemClicked(adapterPosition: Int)
}
