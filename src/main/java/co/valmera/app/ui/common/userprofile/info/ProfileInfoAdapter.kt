/*
 * Renders collapsible profile info sections, one row per entry in options, with a 1-based order
 * number, the section name and, when expanded, a nested list of sub-items. Header and edit taps
 * are only forwarded to the listener, so expansion lives in each model's isExpended flag and takes
 * effect only after the caller rebinds. The three icon flags pass unchanged into every row's
 * nested binding.
 */
package co.valmera.app.ui.common.userprofile.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.utils.AppConstants
import co.lynde.uknip.R

/**
 * options is read by index on every bind, so changes to it show only after the adapter is
 * notified.
 */
class ProfileInfoAdapter(private val showEditIcon: Boolean,
                         private val showAddIcon: Boolean,
                         private val showDeleteIcon: Boolean,
                         private val options: ArrayList<InfoAdapterModel>,
                         private val listener: InfoItemListener) :
   RecyclerView.Adapter<InfoSectionViewHolder>() {

    override fun onBindViewHolder(infoSectionViewHolder: InfoSectionViewHolder, position: Int) {
        bindItem(infoSectionViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): InfoSectionViewHolder {
        return InfoSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_profile_info_basic_info, parent, false))
    }

    override fun getItemCount(): Int = options.size

    fun bindItem(holder: InfoSectionViewHolder, position: Int) {
        val item = options[position]
        // Order is the adapter position plus one, so position 0 shows "1".
        holder.orderView.text = (position + 1).toString()
        holder.sectionNameView.text = item.sectionName
        holder.recyclerView.visibility = if (item.isExpended) View.VISIBLE else View.GONE
        holder.iconView.rotation = if (item.isExpended) 180F else 0F
        // The click sends the position captured at bind time, so a row that moves without a rebind
        // reports its old index.
        holder.headerLayout.setOnClickListener {
            listener.expandSection(position)
        }


        // Parent sections are never editable from here
        if (item.isValueEditable == AppConstants.YesNo.YES.value && item.isExpended) {
            // The match ignores case; a null sectionName gives null rather than false, which also
            // keeps the edit area hidden.
            if (item.sectionName?.toLowerCase()?.contains("parent") == false) {
                holder.editLayout.visibility = View.VISIBLE
            } else {
                holder.editLayout.visibility = View.GONE
            }
        } else {
            holder.editLayout.visibility = View.GONE
        }

        holder.editLayout.setOnClickListener {
            listener.editSection(item, position)
        }
        // When subSections is null, bindSection is not called for this row.
        item.subSections?.let { items: ArrayList<InfoItemModel> ->
            holder.bindSection(showEditIcon, showAddIcon, showDeleteIcon, item.sectionId, items, listener, item.sectionFooter)
        }
    }

    /**
     * pos must lie within options, otherwise the lookup throws.
     */
    fun onItemClicked(pos: Int) {
        listener.editSection(options[pos], pos)
    }
}
