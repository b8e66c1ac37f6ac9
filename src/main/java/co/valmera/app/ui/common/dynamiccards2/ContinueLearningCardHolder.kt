/*
 * Binds a continue-learning card from its ContinueLearningModel. The title and view-all come from
 * the model, and every bind sets a new ContinueLearningPagerAdapter over the model's contents.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import co.lynde.uknip.R
import co.valmera.app.data.model.dynamiccards.Continue.ContinueLearningModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.ContinueLearningPagerAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder

/** CONTINUE: what the user was learning, one page each, with its progress. */
class ContinueLearningCardHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    private val pager: ViewPager = itemView.findViewById(R.id.vp_continue_learning)

    override fun bind(option: DynamicCardsModel) {
        // Only null or a ContinueLearningModel passes this cast; null binds with null title,
        // view-all and contents.
        val model = option.data?.data as ContinueLearningModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        pager.adapter = ContinueLearningPagerAdapter(getCardContext(), model?.contents).apply {
            title = model?.title
        }
    }
}
