package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.lynde.uknip.R

// Adapter for Coupons
class CouponsAdapter(
    private var context: Context,
    private var couponsList: ArrayList<CouponsModel>,
    private val overviewFragmentInteraction: CouponSelectionListener
) : RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {

    /**
     * Starts at 0, so the first coupon is highlighted before any click. It is kept across
     * setCoupons, so the same index stays highlighted in a new list.
     */
    private var selectedPosition = 0

    // View holder for individual coupon items
    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeText: TextView = itemView.findViewById(R.id.coupon_name)
        val discountText: TextView = itemView.findViewById(R.id.coupon_discount)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.content_coupon)
    }

    // Inflate layout and create a ViewHolder for each item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.coupon_overview_item, parent, false)
        return CouponViewHolder(view)
    }

    // Bind data to each view holder
    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // A null coupon clears both labels.
        val coupon = couponsList[position].coupon
        holder.codeText.text = coupon?.code
        holder.discountText.text = coupon?.label

        // Update the selection based on the selectedPosition

        if (position == selectedPosition) {
            holder.contentLayout.setBackgroundResource(R.drawable.shape_rectangle_filled_lightblue_outline_blue_r6)
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }

        // Handle the coupon click
        holder.contentLayout.setOnClickListener {
            // Deselect the previous selected item and select the current one
            val previousPosition = selectedPosition
            selectedPosition = position
            // Both the old and the new row are re-bound so their backgrounds swap. Clicking the
            // selected row re-binds it twice and still notifies the listener.
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)

            // Notify listener about coupon selection
            overviewFragmentInteraction.onCouponSelected(couponsList[position])
        }

    }

    override fun getItemCount(): Int = couponsList.size

    // Add coupons to the list
    fun addCoupons(list: ArrayList<CouponsModel>?) {
        // A null list adds nothing, but the whole list is still refreshed.
        list?.let { couponsList.addAll(it) }
        notifyDataSetChanged()
    }

    // Set new coupons to the list
    fun setCoupons(couponsList: ArrayList<CouponsModel>?) {
        // A null list keeps the current one. A non-null list is stored as given, not copied, so
        // the caller's later changes to it show up here.
        couponsList?.let { this.couponsList = it }
        notifyDataSetChanged()
    }

    // Interface to handle coupon selection
    interface CouponSelectionListener {
        fun onCouponSelected(coupon: CouponsModel)
        fun applySelectedCoupon(action: String, label: CouponLabelModel?)
    }

}
