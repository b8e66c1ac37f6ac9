/*
 * Shows coupon price rows in a RecyclerView, each row pairing a label with an amount taken from a
 * CouponPriceDetail. The framework callbacks hand off to createPriceViewHolder and bindPriceItem,
 * and setPriceDetails swaps the backing list and redraws every row.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.lynde.uknip.R

class CouponPriceAdapter(
    private var priceDetails: ArrayList<CouponPriceDetail>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createPriceViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder makes every holder through
        // createPriceViewHolder.
        bindPriceItem(holder as CouponPriceViewHolder, position)
    }

    fun createPriceViewHolder(parent: ViewGroup, viewType: Int): CouponPriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_overview_student_price_items, parent, false)
        return CouponPriceViewHolder(view)
    }

    fun bindPriceItem(holder: CouponPriceViewHolder, position: Int) {
        holder.itemAmountView.text = priceDetails[position].value
        holder.itemTextView.text = priceDetails[position].label
    }

    override fun getItemCount(): Int = priceDetails.size

    /**
     * A null argument keeps the current rows, but the whole list is still redrawn; a non-null list
     * is kept by reference, so later changes to it show on the next redraw.
     */
    fun setPriceDetails(priceDetailsList: ArrayList<CouponPriceDetail>?) {
        if (priceDetailsList != null) {
            priceDetails = priceDetailsList
        }
        notifyDataSetChanged()
    }

    class CouponPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView = itemView.findViewById(R.id.tvItemText)
        val itemAmountView: TextView = itemView.findViewById(R.id.tvItemAmount)
    }
}
