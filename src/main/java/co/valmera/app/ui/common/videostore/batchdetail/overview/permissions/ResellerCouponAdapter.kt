/*
 * Binds each ResellerCoupon to an item_reseller_coupon row, showing its text and code in two text
 * views. The list is held by reference, so the caller must notify the adapter after changing it.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R

/** The coupons of the reseller sheet. */
class ResellerCouponAdapter(private val items: ArrayList<ResellerCoupon>) : RecyclerView.Adapter<ResellerCouponAdapter.Holder>() {

    /**
     * Finds the two text views once, when the row view is created.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_reseller_coupon_text)
        val code: TextView = view.findViewById(R.id.tv_reseller_coupon_code)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_reseller_coupon, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].text
        holder.code.text = items[position].code
    }

    override fun getItemCount() = items.size
}
