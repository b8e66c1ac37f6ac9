/*
 * Renders feedback options as rounded chips that the user can toggle up to a selection limit. A
 * tap flips the model's isSelected flag in place and passes the position and model to updateModel.
 * The adapter never recounts on its own, so selectedCount and maxSelection keep the values given
 * at construction. Binding picks one of three looks per row from isSelected and that fixed count,
 * and readOnly then disables the row regardless.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.FeedbackOptionsModel
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class FeedbackOptionsAdapter(
    private val mContext: Context,
    private val items: ArrayList<FeedbackOptionsModel>?,
    val updateModel: (position: Int, model: FeedbackOptionsModel) -> Unit,
    private val selectedCount: Int,
    private val maxSelection : Int,
    private val readOnly: Boolean,
) : RecyclerView.Adapter<FeedbackOptionsAdapter.FeedbackViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    inner class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val helpTextView: TextView = itemView.findViewById(R.id.tv_help_text)

        init {
            itemView.setOnClickListener {
                // While the holder is detached or its item is pending removal, adapterPosition is
                // NO_POSITION (-1), and get(-1) would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val data = items?.get(adapterPosition)
                data?.let {
                    // This changes the model object held in the list itself, so any later bind
                    // sees the new state even if the callback does nothing.
                    it.isSelected = !it.isSelected
                    updateModel.invoke(adapterPosition,it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    open fun inflateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val itemView =
            inflater.inflate(R.layout.item_feedbackoptions, parent, false)
        return FeedbackViewHolder(itemView)
    }

    open fun bindItemViewHolder(holder: FeedbackViewHolder, position: Int) {
        val data = items?.get(position)
        data?.let {
            holder.helpTextView.text = it.text

            // Selection is tested before the limit so that chosen options stay enabled and can be
            // deselected once the limit is reached. For example, with maxSelection 3 and
            // selectedCount 3, the three selected rows stay filled and enabled, while every other
            // row is outlined in grey and disabled.
            if(it.isSelected){
                holder.itemView.isEnabled = true
                holder.helpTextView.background = createRoundedBackground(false, Color.parseColor("#008DEA"))
                ViewUtils.setTextColor(holder.helpTextView,"#FFFFFF","#FFFFFF")
            }else if(selectedCount >= maxSelection){
                holder.itemView.isEnabled = false
                holder.helpTextView.background = createRoundedBackground(true,mContext.resources.getColor(R.color.grayE5))
                ViewUtils.setTextColor(holder.helpTextView,"#E5E5E5","#E5E5E5")
            }else{
                holder.itemView.isEnabled = true
                holder.helpTextView.background = createRoundedBackground(true, Color.parseColor("#008DEA"))
                ViewUtils.setTextColor(holder.helpTextView,it.color,"#008DEA")
            }

            // This runs last, so it overrides all three branches above, and a disabled item view
            // does not fire the toggle listener.
            if(readOnly){
                holder.itemView.isEnabled = false
            }
        }
    }

    /**
     * All eight radii are 4 px, so each corner has an x and y radius of 4, and with no inner rect
     * the shape is solid. Without isStroked the paint keeps its default fill style, so the 3 px
     * stroke width only affects outlined chips.
     */
    private fun createRoundedBackground(isStroked: Boolean, color: Int): ShapeDrawable {
        val radius = 4f
        val leftTop = FloatArray(8) {radius}
        val shape = RoundRectShape(leftTop, null, null)
        val drawable = ShapeDrawable(shape)
        drawable.paint.apply {
            this.color = color
            strokeWidth = 3f
            if(isStroked){
                style = Paint.Style.STROKE
            }
        }
        return drawable
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
