/*
 * Binds one info section's items into rows of a nested list, with an optional trailing footer row,
 * and routes every tap to the InfoItemListener. The item's type string picks which of the row's
 * optional text views become buttons and which listener call each makes. Rows are recycled, so
 * each bind first clears what an earlier bind set.
 */
package co.valmera.app.ui.common.userprofile.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.valmera.app.utils.AppConstants

/**
 * The items of one info section. What an item offers follows its type: e-mail and mobile get
 * contact actions, a file downloads on tap, a parent gets chat and (for editors) more options, a user
 * opens their profile. The section footer (e.g. "Add Parent") shows to editors as the last row.
 */
class InfoItemsAdapter(
    private val isEditable: Boolean,
    private val isAddable: Boolean,
    private val isOrderable: Boolean,
    private val sectionIndex: Int,
    private val parentPosition: Int,
    private val items: ArrayList<InfoItemModel>,
    private val listener: InfoItemListener,
    private val footer: SectionFooterData?
) : RecyclerView.Adapter<InfoItemsAdapter.ItemHolder>() {

    /**
     * The footer row exists only when footer data came and the section is addable; getItemCount
     * and the footer check in onBindViewHolder both rely on this.
     */
    private val hasFooter = footer != null && isAddable

    override fun getItemCount(): Int = items.size + if (hasFooter) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_info_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // A recycled holder may still carry a click listener and visible views from a previous
        // item type. Clearing both here stops, for example, a user row from keeping a file row's
        // download tap.
        holder.itemView.setOnClickListener(null)
        listOf(holder.value, holder.action, holder.sms, holder.more).forEach { it.visibility = View.GONE }
        // Position items.size is the footer and is reached only when hasFooter added it; two items
        // plus a footer give a count of 3, and position 2 binds the footer.
        if (position == items.size) {
            holder.name.text = footer?.title
            holder.itemView.setOnClickListener { listener.onAddParent() }
            return
        }
        val item = items[position]
        holder.name.text = item.subSectionName
        // Parent rows never show their value text, only the name and the buttons below.
        if (!item.value.isNullOrEmpty() && item.type != TYPE_PARENT) {
            holder.value.visibility = View.VISIBLE
            holder.value.text = item.value
        }
        when (item.type) {
            TYPE_EMAIL -> holder.action.show("E-mail") { listener.onContactClick(AppConstants.ContactType.EMAIL.value, item.value) }
            TYPE_MOBILE -> {
                holder.action.show("Call") { listener.onContactClick(AppConstants.ContactType.MOBILE.value, item.value) }
                holder.sms.show("SMS") { listener.onContactClick(AppConstants.ContactType.SMS.value, item.value) }
            }
            // The download call gets the section's position in the outer list, not this item's
            // position.
            TYPE_FILE -> holder.itemView.setOnClickListener { listener.requestDownload(parentPosition, item) }
            TYPE_PARENT -> {
                holder.action.show("Chat") { listener.onChatClick(item) }
                // The more button follows isAddable, the same flag that shows the footer.
                if (isAddable) holder.more.show("More") { listener.onMoreClick(item) }
            }
            TYPE_USER -> holder.itemView.setOnClickListener { listener.openUserProfile(item.id) }
        }
    }

    private fun TextView.show(label: String, onClick: () -> Unit) {
        visibility = View.VISIBLE
        text = label
        setOnClickListener { onClick() }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_info_name)
        val value: TextView = itemView.findViewById(R.id.tv_info_value)
        val action: TextView = itemView.findViewById(R.id.tv_info_action)
        val sms: TextView = itemView.findViewById(R.id.tv_info_sms)
        val more: TextView = itemView.findViewById(R.id.tv_info_more)
    }

    companion object {
        const val TYPE_EMAIL = "EMAIL"
        const val TYPE_MOBILE = "MOBILE"
        const val TYPE_FILE = "FILE"
        const val TYPE_PARENT = "PARENT"
        const val TYPE_USER = "USER"
    }
}
