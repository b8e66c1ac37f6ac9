/*
 * Shows recipient strings as capsule rows in a RecyclerView, each with a remove icon whose
 * visibility follows one adapter-wide showRemove flag. The adapter works on the caller's ArrayList
 * directly: setRecipients and clearRecipients change it in place, and every mutator calls
 * notifyDataSetChanged so all rows rebind. A tap on a remove icon only reports the row position to
 * CapsuleRemoveListener. The adapter never removes the item itself.
 */
package co.valmera.app.ui.common.capsule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.lynde.uknip.R

class RecipientCapsuleAdapter(
    private val context: Context,
    private val recipients: ArrayList<String>,
    private var showRemove: Boolean,
    private val listener: CapsuleRemoveListener,
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecipientCapsuleAdapter.CapsuleViewHolder>() {

    inner class CapsuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        private val iv_remove = itemView.findViewById<ImageView>(R.id.iv_remove)

        fun getRemoveIcon(): ImageView {
            return iv_remove
        }
    }

    /**
     * Implemented by the host to react to a remove tap. It receives the adapter position of the
     * tapped capsule.
     */
    interface CapsuleRemoveListener {
        fun onRemove(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientCapsuleAdapter.CapsuleViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_capsule_click_to_remove, parent, false)
        return CapsuleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipientCapsuleAdapter.CapsuleViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(AppIds.ViewIds.tv_name).text = recipients[position]

        // Visibility is set on every bind, so a recycled holder never keeps the state from an
        // earlier flag value. GONE also drops the icon's space from the capsule.
        if (showRemove) {
            holder.getRemoveIcon().visibility = View.VISIBLE
        } else {
            holder.getRemoveIcon().visibility = View.GONE
        }
        // The lambda captures the position at bind time. This is why the mutators rebind every row
        // with notifyDataSetChanged.
        holder.getRemoveIcon().setOnClickListener { listener.onRemove(position) }
    }

    fun setRecipients(newRecipients: ArrayList<String>) {
        // The list is cleared before the copy, so the new contents replace the old ones rather
        // than being appended.
        recipients.clear()
        recipients.addAll(newRecipients)
        notifyDataSetChanged()
    }

    fun clearRecipients() {
        recipients.clear()
        notifyDataSetChanged()
    }

    fun setShowRemove(showRemove: Boolean) {
        this.showRemove = showRemove
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = recipients.size
}
