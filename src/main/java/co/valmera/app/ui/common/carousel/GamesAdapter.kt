/*
 * Shows each game as a card whose only bound content is its icon image. The icon is loaded through
 * ViewUtils.loadImage, with ic_dummy_bkg passed as the placeholder drawable.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class GamesAdapter(private val mContext: Context, private val optionsList: ArrayList<GamesModel.GamesData>) :
    RecyclerView.Adapter<GamesAdapter.GameViewHolder>() {

    var title: String? = null
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The id comes from AppIds.ViewIds rather than R.id, so item_game_card must contain a view
        // with that id, or iconView holds null at bind time.
        val iconView = itemView.findViewById<ImageView>(AppIds.ViewIds.iv_icon)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    open fun inflateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val itemView =
            inflater.inflate(R.layout.item_game_card, parent, false)
        return GameViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Unlike the feedback and listing adapters, this list is non-null, so it needs no empty
        // fallback.
        return optionsList.size
    }

    open fun bindItemViewHolder(holder: GameViewHolder, position: Int) {
        val data = optionsList[position]

        ViewUtils.loadImage(holder.iconView, data.icon, R.drawable.ic_dummy_bkg)
    }
}
