/*
 * Builds divider rows for a RecyclerView. The constructor is private, so callers go through
 * create, which inflates the given layout (R.layout.divider by default).
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

import kotlinx.android.synthetic.main.divider.view.*

class DividerViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

  companion object {
    fun create(parent: ViewGroup, layoutId: Int = R.layout.divider): DividerViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(layoutId, parent, false)
      view.ll_container.run {
        // Only the top and bottom padding are set, each 10 dp converted to pixels; the left and
        // right padding become zero.
        setPadding(0,ViewUtils.dpToPx(10),0,ViewUtils.dpToPx(10))
      }
      return DividerViewHolder(view)
    }
  }
}
