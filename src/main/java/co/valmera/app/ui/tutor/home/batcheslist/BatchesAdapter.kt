/*
 * Shows a list of tutor batches in a RecyclerView, one card per BatchNew, and reports taps back
 * through a BatchClickListener. The caller fills or extends the rows with updateBatches, which
 * triggers a full redraw. onCreateViewHolder inflates the row binding, and onBindViewHolder fills
 * in the name, the label, up to three avatars, the student count, the join-request count and the
 * footer. Every bind sets the visibility of each optional view, so a recycled row does not keep
 * views shown for a previous batch. Taps reach the listener only after setClickListener has been
 * called, and join-request taps are also logged as an analytics event.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.binding.ItemBatchListBinding
import co.valmera.app.data.analytics.EventLogger
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.ui.common.utils.isGreaterThan
import co.valmera.app.ui.common.utils.isNotNull
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import java.util.Locale

/**
 * The constructor list is kept and changed in place by updateBatches, so the caller's list changes
 * along with it until the adapter swaps in a new list.
 */
class BatchesAdapter constructor(private val context: Context, private var batchList: ArrayList<BatchesListingModel.BatchNew>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: BatchClickListener? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a BatchViewHolder, whatever
        // the view type.
        bindBatchViewHolder(holder as BatchViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBatchViewHolder(parent, viewType)
    }

    /**
     * With clearList true, the current list is emptied and refilled, as for a reload. With false,
     * the new batches are appended after the existing ones, as for a next page, but an empty
     * current list is first replaced by a fresh one, which detaches the adapter from the list it
     * was built with.
     */
    fun updateBatches(batchList: ArrayList<BatchesListingModel.BatchNew>, clearList: Boolean) {
        if (clearList) {
            this.batchList.clear()
            this.batchList.addAll(batchList)
        } else {
            if (this.batchList.isEmpty()) {
                this.batchList = ArrayList()
            }
            this.batchList.addAll(batchList)
        }
        // Every update redraws all rows, because no changed item ranges are reported.
        notifyDataSetChanged()
    }

    fun setClickListener(batchClickedListener: BatchClickListener) {
        this.clickListener = batchClickedListener
    }


    fun createBatchViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val itemView = ItemBatchListBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(itemView)
    }

    fun bindBatchViewHolder(holder: BatchViewHolder, position: Int) {
        val batch: BatchesListingModel.BatchNew = batchList[position]
        holder.binding.tvBatchName.text = batch.name
        // A null or empty labelDesc hides the label.
        val isLabelEmpty = TextUtils.isEmpty(batch.labelDesc)
        holder.binding.tvLabel.visibility = isLabelEmpty.not().toVisibility()
        if (!TextUtils.isEmpty(batch.labelDesc))
            holder.binding.tvLabel.text = batch.labelDesc

        val studentList = batch.students
        bindStudentAvatars(studentList, holder)

        // These listeners capture this bind's position and batch, and they are set again on every
        // bind, so a recycled row reports the batch it now shows.
        holder.binding.tvAddStudent.setOnClickListener {
            notifyBatchAction(position, batch, true)
        }
        holder.binding.clBatchCard.setOnClickListener {
            notifyBatchAction(position, batch, false)
        }
        holder.binding.tvAskedToJoin.setOnClickListener {
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener?.onJoinRequest(batch, true)
                trackEvent("Batch listing join request click")
            }
        }

        // Batches without students show the "add student" action instead of a count
        val isStudentEmpty = studentList == null || studentList.size <= 0
        holder.binding.tvStudentsCount.visibility = isStudentEmpty.not().toVisibility()
        holder.binding.tvAddStudent.visibility = isStudentEmpty.toVisibility()
        if (isStudentEmpty.not()) {
            // The singular or plural wording is chosen from the size of the students list, but the
            // number printed comes from currentStudentsCount.
            if (studentList != null && studentList.size == 1) {
                holder.binding.tvStudentsCount.text = String.format(Locale.getDefault(), "%d student", batch.currentStudentsCount)
            } else {
                holder.binding.tvStudentsCount.text = String.format(Locale.getDefault(), "%d students", batch.currentStudentsCount)
            }
        } else {
            holder.binding.tvAddStudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_circle_outline_color_primary, 0, 0, 0)
        }

        val askToJoinCount = batch.requestedStudentsCount
        // A null or zero count hides the badge, while 4 requests show "4 Asked to join", with the
        // digits formatted in English whatever the device locale.
        val isAskToJoinNotEmpty = askToJoinCount.isNotNull() && askToJoinCount.isGreaterThan(0)
        holder.binding.tvAskedToJoin.visibility = isAskToJoinNotEmpty.toVisibility()
        if (isAskToJoinNotEmpty) {
            holder.binding.tvAskedToJoin.text = String.format(Locale.ENGLISH, "%d Asked to join", askToJoinCount)
        }

        // The footer is shown only below the last batch
        val isLastItem = position == batchList.size - 1
        // With 5 batches, only position 4 shows the footer, and all other rows hide it again when
        // recycled.
        holder.binding.commonLayoutFooter.root.visibility = isLastItem.toVisibility()
    }
    /**
     * Both the add-student tap and the card tap come through here, and isAddStudentTapped tells
     * the listener which of the two was hit. Without a listener, nothing happens.
     */
    private fun notifyBatchAction(position: Int, batch: BatchesListingModel.BatchNew, isAddStudentTapped: Boolean) {
        if (clickListener != null && position != RecyclerView.NO_POSITION) {
            clickListener?.onBatchAction(batch, isAddStudentTapped)
        }
    }
    override fun getItemCount(): Int {
        return batchList.size
    }

    inner class BatchViewHolder(val binding: ItemBatchListBinding) : RecyclerView.ViewHolder(binding.root)

    interface BatchClickListener {
        fun onBatchAction(batch: BatchesListingModel.BatchNew, isAddStudentTapped: Boolean)
        fun onJoinRequest(batch: BatchesListingModel.BatchNew, isAskedToJoinTapped: Boolean)
    }

    // Shows up to three student avatars
    private fun bindStudentAvatars(studentList: java.util.ArrayList<StudentBaseModel>?, holder: BatchViewHolder) {
        val isListNotEmpty = studentList?.size.isGreaterThan(0)
        holder.binding.ivStudent1.visibility = isListNotEmpty.toVisibility()
        if (studentList != null && studentList.size > 0) {
            val student1 = studentList[0]
            ViewUtils.loadAvatar(holder.binding.ivStudent1, student1.imageUrl, student1.name)

            // List sizes map to avatars like this: a size of 1 shows only ivStudent1, a size of 2
            // hides ivStudent3, and a size of 5 shows the first three and ignores the rest.
            val isSecondVisible = studentList.size >= 2
            holder.binding.ivStudent2.visibility = isSecondVisible.toVisibility()
            if (isSecondVisible) {
                val student2 = studentList[1]
                ViewUtils.loadAvatar(holder.binding.ivStudent2, student2.imageUrl, student2.name)

                val isThirdVisible = studentList.size >= 3
                holder.binding.ivStudent3.visibility = isThirdVisible.toVisibility()
                if (isThirdVisible) {
                    val student3 = studentList[2]
                    ViewUtils.loadAvatar(holder.binding.ivStudent3, student3.imageUrl, student3.name)
                }

            } else {
                holder.binding.ivStudent3.visibility = View.GONE
            }
        } else {
            // A null or empty list hides the second and third avatars as well.
            holder.binding.ivStudent2.visibility = View.GONE
            holder.binding.ivStudent3.visibility = View.GONE
        }
    }

    /**
     * Any exception from the analytics call is caught and logged, so a failed event does not break
     * the tap that caused it.
     */
    private fun trackEvent(action: String) {
        try {
            val map = HashMap<String, String>()
            map["ACTION"] = action
            EventLogger.logEvent(map, context)
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }
}
