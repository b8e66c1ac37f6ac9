/*
 * Sets every side of each item's offsets, so only the right and bottom ever get space.
 */
package co.valmera.app.ui.common.utils.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between list items: [horizontalSpacing] px after each item but the last, [verticalSpacing] px below each but the last. */
class SpacingItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With an empty adapter, last is -1, matching NO_POSITION, so a row being removed then
        // gets no space.
        val isLast = position == last
        outRect.set(0, 0, if (isLast) 0 else horizontalSpacing, if (isLast) 0 else verticalSpacing)
    }
}
