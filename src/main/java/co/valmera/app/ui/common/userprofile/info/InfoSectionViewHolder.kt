/*
 * Holds the views of one profile info section and fills its inner list with the section's
 * sub-items. Each bindSection call replaces the inner adapter with a new InfoItemsAdapter, so a
 * recycled holder never keeps the items of the section it showed before. The header views are
 * public so the code binding this holder can set them itself.
 */
package co.valmera.app.ui.common.userprofile.info

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.lynde.uknip.R

class InfoSectionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    private val editIcon: ImageView = rootView.findViewById(R.id.iv_edit)
    private val addIcon: ImageView = rootView.findViewById(R.id.iv_add)
    private val editText: TextView = rootView.findViewById(R.id.tv_edit)
        val editLayout: LinearLayoutCompat = rootView.findViewById(R.id.editLayout)

    val headerLayout: LinearLayoutCompat = rootView.findViewById(R.id.layout_header)
    val sectionNameView: AppCompatTextView = rootView.findViewById(R.id.sectionName)
    val orderView: AppCompatTextView = rootView.findViewById(R.id.order)
    val iconView: AppCompatImageView = rootView.findViewById(R.id.icon)

    init {
        // Turns off nested scrolling for the inner list so it takes no part in the outer list's
        // nested-scroll handling.
        recyclerView.isNestedScrollingEnabled = false
    }

    fun bindSection(
        isEditable: Boolean,
        isAddable: Boolean,
        isOrderable: Boolean,
        sectionIndex: Int,
        subSections: ArrayList<InfoItemModel>,
        listener: InfoItemListener,
        onSectionFooterClickListener: SectionFooterData?
    ) {
        // Passes both the section's index and this holder's adapter position as it stands at bind
        // time.
        recyclerView.adapter = InfoItemsAdapter(
            isEditable, isAddable, isOrderable, sectionIndex, adapterPosition, subSections, listener, onSectionFooterClickListener
        )
    }

}
