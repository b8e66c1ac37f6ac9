/*
 * Shows cards in a RecyclerView list, each with a heading, a subheading, an avatar and either
 * accept/reject buttons or an "Accepted"/"Rejected" emblem. A single adapter-wide status value
 * decides which of these every bound row shows. Tapping a row opens the card's cta deeplink.
 * Tapping accept or reject switches that row to the emblem, logs an analytics event named through
 * resolveTitle, opens the cta deeplink with an input variable, and reports the choice through
 * updateUserResponse. For the event's CardName to carry a custom title, call setTitle before any
 * clicks.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.gson.JsonObject

/**
 * The status codes match what updateUserResponse receives: 1 means accepted, 2 means rejected, and
 * 0 or less means no answer yet.
 */
class CarouselCardsAdapter(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?, val updateUserResponse: (Int) -> Unit, private var status: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var title: String? = null
    private val inflater = LayoutInflater.from(mContext)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder only ever creates CardViewHolder
        // instances.
        bindCard(holder as CardViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCardViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    fun createCardViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val v = inflater.inflate(R.layout.item_carousel_with_text_three, parent, false)
        return CardViewHolder(v)
    }

    fun bindCard(holder: CardViewHolder, position: Int) {
        // RecyclerView only binds positions below getItemCount, so get stays within the list, and
        // a null list never reaches this line.
        val card = cards?.get(position)
        card?.run {
            holder.headingView.text = heading
            holder.subHeadingView.text = subHeading
            ViewUtils.loadAvatar(holder.imageView, imageUrl, heading)

            // A status above 2 matches neither branch, so the row keeps whatever visibility the
            // recycled holder last had.
            if (status > 0) {
                if (status == 1) {
                    holder.emblemView.visibility = View.VISIBLE
                    holder.emblemView.text = "Accepted"
                    holder.acceptRejectLayout.visibility = View.GONE
                } else if (status == 2) {
                    holder.emblemView.visibility = View.VISIBLE
                    holder.emblemView.text = "Rejected"
                    holder.acceptRejectLayout.visibility = View.GONE
                }
            } else {
                holder.emblemView.visibility = View.GONE
                holder.acceptRejectLayout.visibility = View.VISIBLE
            }
        }
    }

    inner class CardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)
        val subHeadingView: TextView = itemView.findViewById(R.id.subHeading)
        val imageView: CircularImageView = itemView.findViewById(R.id.image)
        private val acceptButton: ImageView = itemView.findViewById(R.id.iv_accept)
        private val rejectButton: ImageView = itemView.findViewById(R.id.iv_reject)
        val acceptRejectLayout: LinearLayout = itemView.findViewById(R.id.ll_accept_reject)
        val emblemView: TextView = itemView.findViewById(R.id.tv_emblem)

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder is detached or being removed, so
                // getOrNull turns that case into a no-op instead of throwing.
                cards?.getOrNull(adapterPosition)?.run {
                    cta?.deeplink?.run {
                        DeeplinkHandler.instance.openDeeplink(mContext, this, null)
                    }
                }
            }

            acceptButton.setOnClickListener {
                // Only this row's views are switched here; the status field is left as it is, so a
                // later rebind follows status again.
                acceptRejectLayout.visibility = View.GONE
                emblemView.visibility = View.VISIBLE
                emblemView.text = "Accepted"
                // Any exception from building or sending the event is swallowed, so the deeplink
                // and callback below still run.
                try {
                    val hashMap = HashMap<String, Any?>()
                    hashMap["ACTION"] = "Batch Join Request Accepted"
                    hashMap["CardName"] = resolveTitle()
                    AnalyticsTracker2.shared.trackEvent(mContext, hashMap)
                } catch (e: Exception) {
                }

                cards?.getOrNull(adapterPosition)?.run {
                    cta?.deeplink?.run {
                        val jsonObject = JsonObject()
                        // The deeplink carries {"input": true} for accept; the reject handler
                        // sends false under the same key.
                        jsonObject.addProperty("input", true)
                        variables = jsonObject
                        DeeplinkHandler.instance.openDeeplink(mContext, this, null)
                    }
                }
                // The callback fires even when the card has no cta deeplink.
                updateUserResponse.invoke(1)
            }

            rejectButton.setOnClickListener {
                acceptRejectLayout.visibility = View.GONE
                emblemView.visibility = View.VISIBLE
                emblemView.text = "Rejected"
                try {
                    val hashMap = HashMap<String, Any?>()
                    hashMap["ACTION"] = "Batch Join Request Rejected"
                    hashMap["CardName"] = resolveTitle()
                    AnalyticsTracker2.shared.trackEvent(mContext, hashMap)
                } catch (e: Exception) {
                }

                cards?.getOrNull(adapterPosition)?.run {
                    cta?.deeplink?.run {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("input", false)
                        variables = jsonObject
                        DeeplinkHandler.instance.openDeeplink(mContext, this, null)
                    }
                }
                // Reject reports 2, matching the status code that shows "Rejected" in bindCard.
                updateUserResponse.invoke(2)
            }

        }
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    // Falls back to the card type name when no title has been set.
    fun resolveTitle(): String {
        return if (title.isNullOrEmpty()) AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_3.name
        else title!!
    }
}
