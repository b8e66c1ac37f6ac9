/*
 * Binds a list of KYC video cards, each showing a thumbnail, a title and two optional emblem
 * badges, and opens the item's deeplink when tapped. The caller supplies the item layout, which
 * must contain every view ID the holder looks up. Both badges go through bindEmblem, which hides a
 * badge that has no text and otherwise colours it from the model.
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
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.kycVideos.KycVideoModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import java.util.ArrayList

class KycVideoAdapter(private val context: Context, optionsList: ArrayList<KycVideoModel.KycVideoData>, private var layoutResource: Int) : RecyclerView.Adapter<KycVideoAdapter.KycVideoViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * The adapter holds the caller's list object itself rather than a copy, so the caller's edits
     * to it appear here after a notify call.
     */
    private val videos: ArrayList<KycVideoModel.KycVideoData> = optionsList

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KycVideoViewHolder {
        val view = inflater.inflate(layoutResource, parent, false )
        return KycVideoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: KycVideoViewHolder, position: Int) {
        val option = videos[position]
        // The image URL comes from the option's icon field.
        val videoUrl = option.icon

        ViewUtils.loadImage(holder.getThumbnail(), videoUrl, R.drawable.ic_dummy_bkg)
        holder.getTitle().text = option.title


        val emblem1Model = option.emblem1
        bindEmblem(emblem1Model, holder.getEmblem1Layout(), holder.getEmblem1Text())

        val emblem2Model = option.emblem2
        bindEmblem(emblem2Model, holder.getEmblem2Layout(), holder.getEmblem2Text())

        // A listener is set on every bind so a recycled view never keeps the previous item's link;
        // a tap does nothing when deeplinkModel is null.
        holder.itemView.setOnClickListener {
            option.deeplinkModel?.let { deeplinkModel ->
                DeeplinkHandler.openDeeplink(context, deeplinkModel, null)
            }
        }
    }

    /**
     * A null model or empty text hides the badge; otherwise the badge is shown, its background is
     * tinted with bgColor, and its text and text colour are set, with "#FFFFFF" passed to
     * setTextColor as well.
     */
    private fun bindEmblem(emblemModel: EmblemModel?, emblemLayout: LinearLayout, emblemText: TextView) {
        try {
            if (emblemModel == null || TextUtils.isEmpty(emblemModel.text)) {
                emblemLayout.visibility = View.GONE

            } else {
                emblemLayout.visibility = View.VISIBLE
                val background = emblemLayout.background
                // A malformed bgColor throws here after the badge was already made visible, so the
                // catch logs it and leaves the text and colour from an earlier bind.
                ViewUtils.setDrawableColor(background, Color.parseColor(emblemModel.bgColor))
                emblemText.text = emblemModel.text
                ViewUtils.setTextColor(emblemText, emblemModel.color, "#FFFFFF")
            }
        } catch (ex: Exception) {
            LogUtils.logException(ex)
        }
    }

    /**
     * Looks up the six views once per inflated item, so later binds reuse them without repeating
     * findViewById.
     */
    class KycVideoViewHolder : RecyclerView.ViewHolder {
        private val thumbnail: ImageView
        private val title: TextView
        private val emblem1Text: TextView
        private val emblem1Layout: LinearLayout
        private val emblem2Text: TextView
        private val emblem2Layout: LinearLayout

        constructor(itemView: View) : super(itemView) {
            thumbnail = itemView.findViewById(R.id.iv_thumbnail)
            title = itemView.findViewById(R.id.tv_title)
            emblem1Text = itemView.findViewById(R.id.tv_emblem1)
            emblem1Layout = itemView.findViewById(R.id.ll_emblem1)
            emblem2Text = itemView.findViewById(R.id.tv_emblem2)
            emblem2Layout = itemView.findViewById(R.id.ll_emblem2)
        }

        fun getThumbnail(): ImageView {
            return thumbnail
        }

        fun getTitle(): TextView {
            return title
        }

        fun getEmblem1Text(): TextView {
            return emblem1Text
        }

        fun getEmblem1Layout(): LinearLayout {
            return emblem1Layout
        }

        fun getEmblem2Text(): TextView {
            return emblem2Text
        }

        fun getEmblem2Layout(): LinearLayout {
            return emblem2Layout
        }
    }
}
