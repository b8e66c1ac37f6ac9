/*
 * Lists CouponsModel entries in rows that show a coupon's label, name, optional expiry text and
 * code, plus an action text taken from the coupon's link. onCreateViewHolder and onBindViewHolder
 * forward to createCouponViewHolder and bindStudentCoupon, so every holder is a
 * StudentCouponViewHolder. Tapping the action calls the listener's apply or remove method,
 * depending on the text currently shown. addCoupons appends to the current list, while setCoupons
 * swaps the list reference; both redraw every row.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

/**
 * couponsList is a var so setCoupons can replace it; the list passed in is kept by reference and
 * mutated by addCoupons, not copied.
 */
class StudentCouponsAdapter(
    private var couponsList: ArrayList<CouponsModel>,
    val studentCouponSheetInteraction: StudentCouponActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class StudentCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.couponType)
        val nameView: TextView = itemView.findViewById(R.id.couponName)
        val expireLayout: RelativeLayout = itemView.findViewById(R.id.llCouponExpire)
        val validityView: TextView = itemView.findViewById(R.id.couponValidity)
        val idView: TextView = itemView.findViewById(R.id.couponId)
        val actionView: TextView = itemView.findViewById(R.id.couponAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCouponViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates StudentCouponViewHolder
        // instances.
        bindStudentCoupon((holder as StudentCouponViewHolder), position)
    }

    // View holder for individual coupon items
    fun createCouponViewHolder(parent: ViewGroup, viewType: Int): StudentCouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupon_bottom_overview_student_item, parent, false)
        return StudentCouponViewHolder(view)
    }

    fun bindStudentCoupon(holder: StudentCouponViewHolder, position: Int) {
        val coupon = couponsList[position].coupon

        // Setting the type and name
        holder.typeView.text = coupon?.label
        holder.nameView.text = coupon?.name

        // Setting expired layout visibility based on data
        holder.expireLayout.visibility = View.GONE
        // Visibility is reset to GONE just above because views are recycled; without that reset, a
        // coupon with no expire data could show a previous row's expiry.
        coupon?.expire?.let {
            // Show layout when expire details exist
            holder.expireLayout.visibility = View.VISIBLE
            holder.validityView.text = it.text
            // Set text color, falling back to red
            ViewUtils.setTextColor(holder.validityView, it.color, "#cd0000")
        }

        // Set coupon ID
        holder.idView.text = coupon?.code

        // Set action and color based on the coupon link
        holder.actionView.text = ""
        // The action text is cleared first for the same reason, so a coupon without a link shows
        // no leftover action.
        coupon?.link?.let {
            holder.actionView.text = it.text
            ViewUtils.setTextColor(holder.actionView, it.color, "#009AE0")
        }

        // Handle coupon action clicks
        holder.actionView.setOnClickListener {
            // Matching ignores case, so "Apply" or "apply" also triggers apply. Any other text
            // does nothing, including rows with no link.
            when {
                holder.actionView.text.toString()
                    .equals("APPLY", true) -> {
                    studentCouponSheetInteraction.onCouponApply(couponsList[position])
                }

                holder.actionView.text.toString()
                    .equals("REMOVE", true) -> {
                    studentCouponSheetInteraction.onCouponRemove(couponsList[position])
                }
            }
        }

    }

    override fun getItemCount(): Int = couponsList.size

    // Add coupons to the list
    fun addCoupons(list: ArrayList<CouponsModel>?) {
        list?.let { couponsList.addAll(it) }
        notifyDataSetChanged()
    }

    // Set new coupons to the list
    fun setCoupons(couponsList: ArrayList<CouponsModel>?) {
        // A null argument keeps the current list but still triggers a full redraw.
        couponsList?.let { this.couponsList = it }
        notifyDataSetChanged()
    }

    interface StudentCouponActionListener {
        fun onCouponRemove(coupon: CouponsModel)
        fun onCouponApply(coupon: CouponsModel)
        fun getStudentCouponApplied(isApplied: Boolean)
        fun getReappliedCoupons()
        fun applyCoupon(actionView: TextView, model: CourseCouponsModel)
        fun sendCouponApplyEvent()
    }

}
