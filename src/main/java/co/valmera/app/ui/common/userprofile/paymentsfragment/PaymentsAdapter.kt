/*
 * Flattens a payments response into one list of rows: an optional summary, then, for each
 * non-empty group of due, upcoming and paid instalments, a header and at most GROUP_ROWS of its
 * instalments. update rebuilds the rows and redraws everything, and each row kind is bound by its
 * own layout. Taps go to the two listeners set by the host, which stay null until set.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.utils.StringUtils
import java.util.Locale

/**
 * The payments tab: the totals, then the due, upcoming and paid instalments, each group showing its
 * first [GROUP_ROWS] rows and a "View All" that hands over the whole group.
 */
class PaymentsAdapter : RecyclerView.Adapter<PaymentsAdapter.RowHolder>() {

    private sealed class Row {
        class Summary(val summary: PaymentsResponseModel.Summary) : Row()
        /**
         * instalments keeps the caller's whole list, not a copy, so View All hands over every
         * instalment even though only GROUP_ROWS of them become rows.
         */
        class Group(val title: String, val instalments: ArrayList<FeeTransaction>, val dueCount: Int) : Row()
        class Instalment(val transaction: FeeTransaction) : Row()
    }

    private val rows = ArrayList<Row>()
    private var transactionListener: OnFeeTransactionClickListener? = null
    private var listingListener: OnPaymentsListingClickListener? = null

    fun setOnFeeTransactionClickListener(listener: OnFeeTransactionClickListener) {
        transactionListener = listener
    }

    fun setOnPaymentsListingClickListener(listener: OnPaymentsListingClickListener) {
        listingListener = listener
    }

    fun update(summary: PaymentsResponseModel.Summary?, due: ArrayList<FeeTransaction>,
               upcoming: ArrayList<FeeTransaction>, paid: ArrayList<FeeTransaction>) {
        rows.clear()
        summary?.let { rows.add(Row.Summary(it)) }
        for ((title, list) in listOf("Due" to due, "Upcoming" to upcoming, "Paid" to paid)) {
            if (list.isEmpty()) continue
            // Every header gets due.size as its due count, whichever group it heads. For example,
            // 5 due, 0 upcoming and 2 paid with a summary give 8 rows: summary, Due header, 3 due
            // rows, Paid header, 2 paid rows.
            rows.add(Row.Group(title, list, due.size))
            list.take(GROUP_ROWS).forEach { rows.add(Row.Instalment(it)) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate viewType directly.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Summary -> R.layout.item_payment_summary
        is Row.Group -> R.layout.item_payment_group_header
        is Row.Instalment -> R.layout.item_payment_instalment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is Row.Summary -> {
                view.text(R.id.tv_total_amount, amount(row.summary.totalAmount))
                view.text(R.id.tv_paid_amount, amount(row.summary.paidAmount))
                view.text(R.id.tv_due_amount, amount(row.summary.dueAmount))
            }
            is Row.Group -> {
                view.text(R.id.tv_group_title, "${row.title} (${row.instalments.size})")
                val viewAll = view.findViewById<TextView>(R.id.tv_view_all)
                // View All shows only when the group has rows hidden: Due (5) shows it, Paid (2)
                // does not.
                viewAll.visibility = if (row.instalments.size > GROUP_ROWS) View.VISIBLE else View.GONE
                viewAll.setOnClickListener { listingListener?.onViewAllClicked(row.dueCount, row.title, row.instalments) }
            }
            is Row.Instalment -> {
                val tx = row.transaction
                view.text(R.id.tv_instalment_name, tx.transactionName)
                view.text(R.id.tv_instalment_number, "Installment - ${tx.instalmentNumber}")
                // The shown amount is worked out from the discounted amount and the instalment's
                // tax fields, not taken as is.
                view.text(R.id.tv_instalment_amount, amount(StringUtils.calculateAmount(tx.discountedAmount, tx.taxType, tx.taxValue)))
                // Paid instalments (isPaid 1) show their receipt date; any other value shows the
                // due date.
                view.text(R.id.tv_instalment_date, StringUtils.formatDate(if (tx.isPaid == 1) tx.receiptDate else tx.dueDate, "dd/MM/yyyy"))
                view.setOnClickListener { transactionListener?.onFeeTransactionClicked(tx) }
            }
        }
    }

    private fun View.text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }

    /**
     * Null amounts print as ₹0.00, and the ENGLISH locale keeps a dot as the decimal separator, so
     * 1234.5 prints as ₹1234.50.
     */
    private fun amount(value: Double?) = String.format(Locale.ENGLISH, "₹%.2f", value ?: 0.0)

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnFeeTransactionClickListener {
        fun onFeeTransactionClicked(feeTransaction: FeeTransaction)
    }

    interface OnPaymentsListingClickListener {
        fun onViewAllClicked(dueCount: Int, title: String, instalments: ArrayList<FeeTransaction>)
    }

    companion object {
        const val GROUP_ROWS = 3
    }
}
