/*
 * Renders CouponPriceDetail rows as label/value pairs, styled from string fields on each model.
 * bind compares fontWeight, fontSize and line with the value strings of the nested enums. The
 * results set the typeface, the text size in sp, and which of two divider layouts is shown.
 * setPriceDetails swaps in a new list and rebinds every row. Null input is ignored.
 */
package co.valmera.app.ui.common.recommendcourse.price

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.lynde.uknip.R

/**
 * Adapter for displaying price details in recommendation screens
 */
class PriceDetailAdapter : RecyclerView.Adapter<PriceDetailAdapter.PriceDetailViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setPriceDetails is called with a non-null list.
     */
    private var priceDetails: ArrayList<CouponPriceDetail> = ArrayList()

    inner class PriceDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(priceDetail: CouponPriceDetail) {
            // These views are looked up on every bind rather than cached in the holder.
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
            val dottedDivision: LinearLayout = itemView.findViewById(R.id.dotted_division)
            val division: LinearLayout = itemView.findViewById(R.id.division)

            tvTitle.text = priceDetail.label
            tvAmount.text = priceDetail.value

            // Handle text styling
            priceDetail.fontWeight?.let {
                // This check skips the styling when fontWeight is null, leaving whatever typeface
                // the recycled view already had. Any other string, for example "normal" or
                // "heavy", gives NORMAL.
                if (it == FontWeight.BOLD.value) {
                    tvTitle.setTypeface(null, Typeface.BOLD)
                    tvAmount.setTypeface(null, Typeface.BOLD)
                } else {
                    tvTitle.setTypeface(null, Typeface.NORMAL)
                    tvAmount.setTypeface(null, Typeface.NORMAL)
                }
            }

            // Handle text size
            priceDetail.fontSize?.let {
                // TextView.textSize takes sp, so "medium" gives 14sp on both views. A string
                // matching none of the three branches leaves the size unchanged.
                when {
                    it == TextSize.SMALL.value -> {
                        tvTitle.textSize = 12f
                        tvAmount.textSize = 12f
                    }
                    it == TextSize.MEDIUM.value -> {
                        tvTitle.textSize = 14f
                        tvAmount.textSize = 14f
                    }
                    it == TextSize.LARGE.value -> {
                        tvTitle.textSize = 16f
                        tvAmount.textSize = 16f
                    }
                }
            }

            // Handle divider style
            priceDetail.line?.let {
                // A null line skips this block. An unknown string such as "none" hides both
                // dividers.
                when {
                    it == LineStyle.DOTTED.value -> {
                        dottedDivision.visibility = View.VISIBLE
                        division.visibility = View.GONE
                    }
                    it == LineStyle.SOLID.value -> {
                        dottedDivision.visibility = View.GONE
                        division.visibility = View.VISIBLE
                    }
                    else -> {
                        dottedDivision.visibility = View.GONE
                        division.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recommend_price_adapter, parent, false)
        return PriceDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceDetailViewHolder, position: Int) {
        holder.bind(priceDetails[position])
    }

    override fun getItemCount(): Int = priceDetails.size

    fun setPriceDetails(priceDetails: ArrayList<CouponPriceDetail>?) {
        if (priceDetails != null) {
            // Stores the caller's list reference itself rather than a copy. The later
            // notifyDataSetChanged rebinds all rows.
            this.priceDetails = priceDetails
            notifyDataSetChanged()
        }
    }

    /**
     * Matching is exact, case-sensitive String equality against these values. So the model must
     * carry "doted" or "solid" exactly.
     */
    enum class LineStyle(val value: String) {
        DOTTED("doted"), SOLID("solid")
    }

    /**
     * The value strings map to 12, 14 and 16 sp in bind.
     */
    enum class TextSize(val value: String) {
        SMALL("small"), MEDIUM("medium"), LARGE("large")
    }

    enum class FontWeight(val value: String) {
        BOLD("bold"), NORMAL("normal")
    }
}
