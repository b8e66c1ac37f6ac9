/*
 * Feeds a RecyclerView with batch progress rows. setBatches replaces the adapter's own list and
 * redraws. onCreateViewHolder inflates one row layout into a BatchViewHolder that carries the
 * canManage flag. onBindViewHolder hands that row its model and the current listener.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.lynde.uknip.R

class BatchProgressAdapter(private val canManage: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<BatchProgressModel> = ArrayList(0)
    private var listener: BatchClickListener? = null

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen, and then rebinds every row.
     */
    fun setBatches(items: ArrayList<BatchProgressModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_user_profile_batch_item,
            parent,
            false
        )
        return BatchViewHolder(v, canManage)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BatchViewHolder).bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The listener is handed over at bind time, so rows already bound keep the previous one until
     * they are rebound.
     */
    fun setListener(callback: BatchClickListener) {
        this.listener = callback
    }

    interface BatchClickListener {
        fun onBatchOptionsClick(
            batchId: Int,
            batchCode: String,
            isActive: Int,
            createdDate: String
        )

        fun onBatchAction(isEnabled: Boolean, batchName: String)
    }
}
