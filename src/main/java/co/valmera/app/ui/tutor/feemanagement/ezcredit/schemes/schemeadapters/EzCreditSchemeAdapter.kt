/*
 * Lists EzCredit schemes as rows in which at most one row shows its detail section at a time.
 * setData copies the supplied schemes into the adapter's own list and rebinds everything.
 * expandedPosition records the open row, and onBindViewHolder uses it to show or hide each row's
 * bottom layout and turn its arrow. A tap on a row changes expandedPosition and rebinds all rows.
 */
package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.schemeadapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.data.model.payments.ezcredit.EzCreditScheme
import co.lynde.uknip.R

class EzCreditSchemeAdapter
    : RecyclerView.Adapter<EzCreditSchemeAdapter.SchemeViewHolder>() {
    private val data = ArrayList<EzCreditScheme>()
    // Index of the expanded row, or -1 when no row is open; starting at 0 opens the first row.
    // setData does not reset it.
    var expandedPosition: Int = 0

    fun setData(data: ArrayList<EzCreditScheme>) {
        // Clearing first means a repeated call replaces the rows rather than appending to them.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemeViewHolder {
        return SchemeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_ezcredit_scheme,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SchemeViewHolder, position: Int) {
        holder.bind(data[position])
        if (expandedPosition == position) {
            holder.bottomLayout.visibility = View.VISIBLE
            // A 180 degree turn flips the arrow to mark the open row; the other branch sets 0 so
            // reused holders drop an old rotation.
            holder.expandIcon.rotation = 180f
        } else {
            holder.bottomLayout.visibility = View.GONE
            holder.expandIcon.rotation = 0f
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class SchemeViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val expandIcon: ImageView = item.findViewById(R.id.ivExpandCollapse)
        val bottomLayout: LinearLayout = item.findViewById(R.id.llBottom)

        init {
            itemView.setOnClickListener {
                // Tapping the open row closes it, and tapping another row moves the expansion
                // there. For example, with row 2 open, tapping 2 gives -1 and tapping 4 gives 4.
                expandedPosition = if (expandedPosition == adapterPosition) -1 else adapterPosition
                // A full rebind is needed so the row that was open also collapses.
                notifyDataSetChanged()
            }
        }

        fun bind(scheme: EzCreditScheme) {
            itemView.findViewById<TextView>(AppIds.id.tvInstallmentName).text = scheme.name
            itemView.findViewById<TextView>(AppIds.id.tvScheme).text =
                String.format("Scheme: %s", scheme.scheme)
            itemView.findViewById<TextView>(AppIds.id.tvEffectiveTenure).text =
                String.format("Effective Tenure: %d", scheme.effectiveTenure)
            // The text is the rupee_symbol string, a space, the minimum price and "/-".
            itemView.findViewById<TextView>(AppIds.id.tvMinPrice).text =
                String.format(
                    "%s %s/-",
                    itemView.context.getString(R.string.rupee_symbol),
                    scheme.minPrice
                )
            itemView.findViewById<TextView>(AppIds.id.tvMaxPrice).text =
                String.format(
                    "%s %s/-",
                    itemView.context.getString(R.string.rupee_symbol),
                    scheme.maxPrice
                )
            itemView.findViewById<TextView>(AppIds.id.tvTotalEmi).text = scheme.totalEMI.toString()
            itemView.findViewById<TextView>(AppIds.id.tvDownpayment).text = scheme.downpayment.toString()
            // A null or empty processing fee shows as "-".
            if (!TextUtils.isEmpty(scheme.processingFee)) {
                itemView.findViewById<TextView>(AppIds.id.tvProcessingFee).text = scheme.processingFee
            } else {
                itemView.findViewById<TextView>(AppIds.id.tvProcessingFee).text = "-"
            }
            itemView.findViewById<TextView>(AppIds.id.tvSubventionCharges).text =
                scheme.subventionCharges.toString()
        }
    }
}
