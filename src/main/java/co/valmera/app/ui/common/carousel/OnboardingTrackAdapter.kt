/*
 * Lists onboarding tracks as rows with a heading, description, right-side icon and optional tag,
 * and opens a track's deeplink when its row is tapped. onCreateViewHolder and onBindViewHolder
 * forward to createTrackViewHolder and bindTrack. TrackViewHolder caches the row's views and, as
 * an inner class, reads the tracks list at click time. Missing colours fall back to fixed hex
 * values in bindTrack.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.onboarding.OnboardingModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class OnboardingTrackAdapter(
    private val mContext: Context,
    private val tracks: ArrayList<OnboardingModel.OnboardingTrack>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var title: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTrackViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindTrack(holder as TrackViewHolder, position)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return if (tracks != null) tracks.size else 0
    }

    fun createTrackViewHolder(parent: ViewGroup, position: Int): TrackViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_progress_track, parent, false)
        return TrackViewHolder(view)
    }

    fun bindTrack(holder: TrackViewHolder, position: Int) {
        val item = tracks?.get(position)
        // The heading is set outside the try, so it is updated even when a later colour or image
        // step throws.
        holder.titleView.text = item?.heading
        try{
            ViewUtils.setTextColor(holder.titleView, item?.headingColor ?: "#DE000000", "#DE000000")
            holder.subheadingView.text = item?.description
            ViewUtils.setTextColor(holder.subheadingView, item?.descriptionColor ?: "#99000000", "#99000000")
            // When the track has no icon, the chevron drawable is passed as the third argument.
            ViewUtils.loadImage(holder.arrowIconView, item?.icon, ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_chevron_right_black))

            // A missing emblem and a missing emblem text both become "", so the tag row is hidden
            // in either case.
            val tag = item?.emblem?.text ?: ""
            if (!TextUtils.isEmpty(tag)) {
                holder.labelContainerView.visibility = View.VISIBLE

                with(holder.labelView) {
                    text = tag
                }

                ViewUtils.setTextColor(holder.labelView, item?.emblem?.color ?: "#DE000000", "#DE000000")
                // The background defaults to white when bgColor is null. A non-null malformed
                // value makes Color.parseColor throw into the catch below after the container is
                // already visible.
                ViewUtils.setDrawableColor(holder.labelContainerView.background, Color.parseColor(item?.emblem?.bgColor ?: "#FFFFFF"))
            } else {
                holder.labelContainerView.visibility = View.GONE
            }
        }catch (e: Exception){
            DrawableUtils.logException(e)
        }
    }

    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title_heading)
        val subheadingView: TextView = itemView.findViewById(R.id.tv_title_subheading)
        val labelView: TextView = itemView.findViewById(R.id.title_label_heading)
        val labelContainerView: LinearLayout = itemView.findViewById(R.id.ll_label_container_heading)
        val arrowIconView: ImageView = itemView.findViewById(R.id.iv_right)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The position is read when the row is tapped, not when it was bound, so the
                // deeplink belongs to whatever item the row shows now.
                tracks?.get(adapterPosition)?.let {
                    it.deeplink?.let { deeplinkModel ->
                        DeeplinkHandler.instance.openDeeplink(mContext, deeplinkModel)
                    }
                }
            }
        }

    }
}
