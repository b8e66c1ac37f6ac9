/*
 * Shows each CouponItem as one item_coupon_offer row, setting its title, its description with
 * validity, its code and its action text. The list is held by reference, so the caller must notify
 * the adapter after changing it.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R

/** The offers of the coupon sheet. */
class CouponAdapter(private val items: MutableList<CouponItem>) : RecyclerView.Adapter<CouponAdapter.Holder>() {

    /**
     * Looks up the four text views once per row view, so rebinding does not search again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_coupon_offer_title)
        val text: TextView = view.findViewById(R.id.tv_coupon_offer_text)
        val code: TextView = view.findViewById(R.id.tv_coupon_offer_code)
        val action: TextView = view.findViewById(R.id.tv_coupon_offer_action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_offer, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Description and validity share one text view, on two lines.
        holder.text.text = "${item.description}\n${item.validity}"
        holder.code.text = item.code
        holder.action.text = item.action
    }

    override fun getItemCount() = items.size
}
