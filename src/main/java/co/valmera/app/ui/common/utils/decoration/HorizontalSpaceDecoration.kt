/*
 * Adds space before every item but the first. NO_POSITION (-1) and position 0 get no offset, so
 * the list starts flush.
 */
package co.valmera.app.ui.common.utils.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts space pixels between the items of a horizontal list. */
class HorizontalSpaceDecoration(private val space: Int, context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space
        }
    }
}
