/*
 * Turns a list of server-described cards into RecyclerView rows, choosing a view holder and layout
 * for each card from its type. getItemViewType maps each model's type name to an integer through
 * AppConstants.CardType2, and createCardViewHolder maps that integer back to a card type to pick
 * the holder, falling back to an empty placeholder for anything unmatched. The model list is
 * shared: many holders receive the same list instance, and the feedback, course feedback and web
 * view callbacks replace an item's data in place and then ask the attached DynamicCardsView to
 * redraw that position. Binding first applies the error or loading state, which decides whether
 * the shimmer, the content or an error message shows, and a loading card also triggers a load
 * request through DynamicCardsView. setDynamicCardsView should be called before rows are created,
 * because some holders capture its current value when they are built.
 */
package co.valmera.app.ui.common.dynamiccards

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.common.dynamiccards2.ActionCarouselCard
import co.valmera.app.ui.common.dynamiccards2.AutoScrollCarouselHolder
import co.valmera.app.ui.common.dynamiccards2.CarouselCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.CarouselCardsWithTextHolder
import co.valmera.app.ui.common.dynamiccards2.CarouselTextOneHolder
import co.valmera.app.ui.common.dynamiccards2.CarouselTextTwoHolder
import co.valmera.app.ui.common.dynamiccards2.ContinueLearningCardHolder
import co.valmera.app.ui.common.dynamiccards2.CourseFeedbackViewHolder
import co.valmera.app.ui.common.dynamiccards2.EmptyCardHolder
import co.valmera.app.ui.common.dynamiccards2.EventsCarouselHolder
import co.valmera.app.ui.common.dynamiccards2.EzCredCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.FeaturedCardsHolder
import co.valmera.app.ui.common.dynamiccards2.FeedbackCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.FeedbackInputCardHolder
import co.valmera.app.ui.common.dynamiccards2.FeedbackViewHolder
import co.valmera.app.ui.common.dynamiccards2.FocusContentViewHolder
import co.valmera.app.ui.common.dynamiccards2.GamesCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.ImagesCarouselHolder
import co.valmera.app.ui.common.dynamiccards2.InfoOneCardHolder
import co.valmera.app.ui.common.dynamiccards2.InfoTwoViewHolder
import co.valmera.app.ui.common.dynamiccards2.JwInlineListCardHolder
import co.valmera.app.ui.common.dynamiccards2.FeaturedCarouselHolder
import co.valmera.app.ui.common.dynamiccards2.KycVideosViewHolder
import co.valmera.app.ui.common.dynamiccards2.ListingCard
import co.valmera.app.ui.common.dynamiccards2.LiveClassesCardHolder
import co.valmera.app.ui.common.dynamiccards2.NewCarouselCardsHolder
import co.valmera.app.ui.common.dynamiccards2.NoneCardHolder
import co.valmera.app.ui.common.dynamiccards2.OnboardingCard
import co.valmera.app.ui.common.dynamiccards2.PaymentCarouselViewHolder
import co.valmera.app.ui.common.dynamiccards2.ShareCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.ShareCardViewHolder2
import co.valmera.app.ui.common.dynamiccards2.ShareEmblemsViewHolder
import co.valmera.app.ui.common.dynamiccards2.StaggeredTextCardHolder
import co.valmera.app.ui.common.dynamiccards2.StatsCardViewHolder
import co.valmera.app.ui.common.dynamiccards2.SubscriptionEndCardHolder
import co.valmera.app.ui.common.dynamiccards2.TextListViewHolder
import co.valmera.app.ui.common.dynamiccards2.WebViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ViewUtils
import co.valmera.app.ui.common.jwplayer.JwPlayerHelper
import co.lynde.uknip.R

/**
 * Keeps a reference to the list it was given, so any change the caller or the update callbacks
 * make to that list is what the next bind and item count see. The window is used only to build a
 * JwPlayerHelper for inline video list cards.
 */
class DynamicCardsAdapter (
    private val mContext: Context, private val optionsList: ArrayList<DynamicCardsModel>, private val window: Window?
) : RecyclerView.Adapter<CardViewHolder>() {
    /**
     * Receives both redraw and load requests; while it is null, the update callbacks change data
     * without redrawing, and loading cards request nothing.
     */
    private var dynamicCardsView: DynamicCardsView? = null
    /**
     * Stays INVALID until setUserType is called, and is pushed to every holder on each bind.
     */
    private var userType : Int = AppConstants.YesNo.INVALID.value

    /**
     * Delegates to createCardViewHolder, which is public and can also be called directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return createCardViewHolder(parent, viewType)
    }

    /**
     * viewType is the integer produced by getItemViewType; each case pairs one card type with its
     * layout, inflated with attachToRoot false as RecyclerView requires. Any type that matches no
     * case, including an unknown one, gets a NoneCardHolder built with -1 as its view type instead
     * of the incoming value.
     */
    fun createCardViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (AppConstants.CardType2.getInstance(viewType)) {
            AppConstants.CardType2.ACTION_CAROUSEL -> ActionCarouselCard(
                layoutInflater.inflate(
                    R.layout.major_actions_cards,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.BANNER_CAROUSEL -> AutoScrollCarouselHolder(
                layoutInflater.inflate(
                    R.layout.advertisement_cards,
                    parent,
                    false
                ),
                viewType,
                mContext
            )

            // Holders given optionsList share the very list instance the adapter binds from, so
            // they see its current contents rather than a snapshot.
            AppConstants.CardType2.ONBOARDING_PROGESS -> OnboardingCard(
                layoutInflater.inflate(
                    R.layout.progress_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )

            AppConstants.CardType2.LISTING_VIDEOS -> KycVideosViewHolder(
                layoutInflater.inflate(
                    R.layout.kyc_video_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )

            AppConstants.CardType2.CAROUSEL_EVENTS -> EventsCarouselHolder(
                layoutInflater.inflate(
                    R.layout.upcoming_events_cards,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.INFO_1 -> InfoOneCardHolder(
                layoutInflater.inflate(
                    R.layout.info_one_layout,
                    parent,
                    false
                ), viewType, mContext,optionsList
            )

            AppConstants.CardType2.PAYMENT_CAROUSEL_CARDS -> PaymentCarouselViewHolder(
                layoutInflater.inflate(
                    R.layout.payment_cards,
                    parent,
                    false
                ), viewType, mContext,optionsList
            )

            AppConstants.CardType2.SHARE -> ShareEmblemsViewHolder(
                layoutInflater.inflate(
                    R.layout.share_app_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )

            AppConstants.CardType2.CONTENT_CAROUSEL -> ImagesCarouselHolder(
                layoutInflater.inflate(
                    R.layout.content_carousel_cards,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.EMPTY_RESOURCE -> EmptyCardHolder(
                layoutInflater.inflate(
                    R.layout.empty_card,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.STATS -> {
                StatsCardViewHolder(
                    layoutInflater.inflate(
                        R.layout.stat_cards,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            // This is the only holder type for which bindCard can show an error message.
            AppConstants.CardType2.COURSE_LISTING_FILTER_SORT_1 -> {
                FeaturedCardsHolder(
                    layoutInflater.inflate(
                        R.layout.carousel_featured_cards,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            AppConstants.CardType2.FIXED -> SubscriptionEndCardHolder(
                layoutInflater.inflate(
                    R.layout.subscription_end_card,
                    parent,
                    false
                ),
                viewType,
                mContext
            )

            AppConstants.CardType2.INFO_2 -> InfoTwoViewHolder(
                layoutInflater.inflate(R.layout.info_two_layout, parent, false),
                viewType, mContext, optionsList
            )

            // The function references are bound to this adapter instance, so a holder calling one
            // replaces optionsList[position].data and triggers a redraw of that position.
            AppConstants.CardType2.FEEDBACK_CONTENT_RATING -> CourseFeedbackViewHolder(
                layoutInflater.inflate(
                    R.layout.feedback_content_rating_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList,
                ::updateCourseFeedbackModel
            )

            AppConstants.CardType2.FEEDBACK_OPTIONS -> FeedbackViewHolder(
                layoutInflater.inflate(
                    R.layout.feedback_options_cards,
                    parent,
                    false
                ), viewType, mContext, ::updateFeedbackModel, optionsList
            )

            AppConstants.CardType2.FEEDBACK_STAR -> FeedbackCardViewHolder(
                layoutInflater.inflate(
                    R.layout.feedback_starrating_cards,
                    parent,
                    false
                ), viewType, mContext, ::updateFeedbackModel,optionsList
            )

            AppConstants.CardType2.TEXT_LIST -> TextListViewHolder(
                layoutInflater.inflate(
                    R.layout.text_list,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.SHARE_APP_NEW -> ShareCardViewHolder(
                layoutInflater.inflate(
                    R.layout.share_app_cards_new, parent, false
                ), viewType, mContext, optionsList
            )

            // dynamicCardsView is passed by its value at creation time; a holder created before
            // setDynamicCardsView keeps null even after a view is set later. FEEDBACK_INPUT below
            // behaves the same way.
            AppConstants.CardType2.LIVE -> LiveClassesCardHolder(
                layoutInflater.inflate(
                    R.layout.item_live_classes_container,
                    parent,
                    false
                ),
                viewType,
                mContext,
                dynamicCardsView
            )

            AppConstants.CardType2.FEEDBACK_INPUT -> FeedbackInputCardHolder(
                layoutInflater.inflate(
                    R.layout.feedback_input_card,
                    parent,
                    false
                ),
                viewType,
                mContext,
                dynamicCardsView,
                ::updateFeedbackModel
            )

            AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_1 -> {
                CarouselTextOneHolder(
                    layoutInflater.inflate(
                        R.layout.carousel_text_1,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            // A new JwPlayerHelper is built for each holder of this type, all using the window
            // handed to the adapter, which may be null.
            AppConstants.CardType2.JW_INLINE_LIST -> {
                JwInlineListCardHolder(
                    layoutInflater.inflate(
                        R.layout.content_carousel_inline_jw,
                        parent,
                        false
                    ), viewType, mContext, JwPlayerHelper(window)
                )
            }

            // Uses the same layout as COURSE_IMAGE_CAROUSEL_NEW but binds it through a different
            // holder.
            AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG -> {
                FeaturedCarouselHolder(
                    layoutInflater.inflate(
                        R.layout.content_carousel_image_description,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_2 -> {
                CarouselTextTwoHolder(
                    layoutInflater.inflate(
                        R.layout.carousel_text_2,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            // The holder reports a measured height back through updateWebViewHeight, which stores
            // it on the card's model.
            AppConstants.CardType2.WEB_VIEW -> {
                WebViewHolder(
                    layoutInflater.inflate(
                        R.layout.card_web_view,
                        parent,
                        false
                    ), viewType, mContext, ::updateWebViewHeight
                )
            }

            AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_3 -> {
                CarouselCardsWithTextHolder(
                    layoutInflater.inflate(
                        R.layout.carousel_text_3,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            AppConstants.CardType2.GAMES_LISTING -> {
                GamesCardViewHolder(
                    layoutInflater.inflate(
                        R.layout.games_cards,
                        parent,
                        false
                    ), viewType, mContext,optionsList
                )
            }

            AppConstants.CardType2.LISTING_WITHOUT_FILTER_SORT -> ListingCard(
                layoutInflater.inflate(
                    R.layout.enquiries_cards,
                    parent,
                    false
                ), viewType, mContext,optionsList
            )

            AppConstants.CardType2.IMAGE_CAROUSEL_TITLE_TAG -> {
                CarouselCardViewHolder(
                    layoutInflater.inflate(
                        R.layout.content_carousel_title_tag,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_NEW -> {
                NewCarouselCardsHolder(
                    layoutInflater.inflate(
                        R.layout.content_carousel_image_description,
                        parent,
                        false
                    ), viewType, mContext
                )
            }

            AppConstants.CardType2.EZ_CREDIT -> {
                EzCredCardViewHolder(
                    layoutInflater.inflate(
                        R.layout.layout_ez_cred_card,
                        parent,
                        false
                    ), viewType, mContext, optionsList
                )
            }

            AppConstants.CardType2.FOCUS_CONTENT -> {
                FocusContentViewHolder(
                    layoutInflater.inflate(
                        R.layout.focus_content_card,
                        parent,
                        false
                    ),
                    viewType,
                    mContext, optionsList
                )
            }

            AppConstants.CardType2.SIMPLE_CTA_HEADING -> {
                ShareCardViewHolder2(
                    layoutInflater.inflate(
                        R.layout.kyc_change_card,
                        parent,
                        false
                    ),
                    viewType,
                    mContext, optionsList
                )
            }

            AppConstants.CardType2.CONTINUE -> ContinueLearningCardHolder(
                layoutInflater.inflate(
                    R.layout.continue_learning_cards,
                    parent,
                    false
                ), viewType, mContext
            )

            AppConstants.CardType2.STAGGERED_TEXT -> StaggeredTextCardHolder(
                layoutInflater.inflate(
                    R.layout.staggered_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            else -> NoneCardHolder(
                layoutInflater.inflate(
                    R.layout.none_card,
                    parent,
                    false
                ), -1, mContext
            )
        }
    }

    /**
     * Wraps the new feedback in a fresh DynamicCardData, replacing whatever the card held, so the
     * next bind of that position sees it. position must be a valid index of optionsList, otherwise
     * the list access throws. The redraw goes through dynamicCardsView rather than this adapter's
     * own notify methods, so with no view attached the data changes but the row keeps showing its
     * old content until it is rebound.
     */
    private fun updateFeedbackModel(position: Int, feedbackModel: FeedbackModel) {
        optionsList[position].data = DynamicCardData(feedbackModel)
        dynamicCardsView?.notifyItemChanged(position)
    }

    /**
     * Writes the height into the card's existing WebViewModel, then rewraps that same model in a
     * new DynamicCardData so the item's data object is replaced before the redraw. If the card has
     * no data, the first statement does nothing. The casts expect the payload to be a WebViewModel
     * or null; any other non-null payload type makes them throw ClassCastException.
     */
    private fun updateWebViewHeight(position: Int, height: Int) {
        (optionsList[position].data?.data as WebViewModel?)?.height = height
        optionsList[position].data = DynamicCardData((optionsList[position].data?.data as WebViewModel?))
        dynamicCardsView?.notifyItemChanged(position)
    }

    /**
     * Same pattern as updateFeedbackModel, applied to the course rating card's
     * CourseFeedbackModel.
     */
    private fun updateCourseFeedbackModel(position: Int, data: CourseFeedbackModel) {
        optionsList[position].data = DynamicCardData(data)
        dynamicCardsView?.notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        bindCard(holder, position)
    }

    /**
     * Resets every piece of state a recycled holder may carry from its previous card: background,
     * user type, error text, shimmer and content visibility. Order matters: the error check runs
     * first and returns, so an errored card is never passed to holder.bind and shows neither
     * shimmer nor content, even if it is also marked as loading.
     */
    fun bindCard(holder: CardViewHolder, position: Int) {
        // Applied on every bind, before holder.bind, so a holder that sets its own background
        // inside bind overrides this one.
        holder.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"))
        val model = optionsList[position]

        // Sent before bind so the holder already has the current user type while binding.
        holder.setUserType(userType)
        // Hidden up front because holders are reused; only the error branch below turns it back
        // on.
        holder.errorText?.visibility = View.GONE
        if (model.hasError) {
            holder.shimmerLayout?.visibility = View.GONE
            holder.content?.visibility = View.GONE

            // The message shows only for a FeaturedCardsHolder whose cache key is
            // coowner_my_courses, compared ignoring case; every other errored card simply
            // collapses to no visible content.
            if (holder is FeaturedCardsHolder && model.cacheKey.equals("coowner_my_courses",
                    true
                )
            )
                holder.errorText?.visibility = View.VISIBLE
            return
        }

        // A loading card shows the shimmer and still goes on to holder.bind with the same model at
        // the end.
        if (model.isLoading) {
            holder.shimmerLayout?.visibility = View.VISIBLE
            holder.content?.visibility = View.GONE

            // Adds 8 dp of padding above and below the shimmer, converted to pixels and truncated
            // to an Int.
            holder.shimmerLayout?.setPadding(0, ViewUtils.dpToPx(8f).toInt(), 0, ViewUtils.dpToPx(8f).toInt())
            holder.shimmerLayout?.startShimmer()
            // A load is requested on every bind while the model stays loading, so rebinding the
            // same position, for example after scrolling back to it, asks again.
            dynamicCardsView?.dispatchCardLoad(position)
        } else {
            // Stopping the shimmer here matters for a recycled holder that was last bound to a
            // loading card.
            holder.shimmerLayout?.stopShimmer()
            holder.shimmerLayout?.visibility = View.GONE
            holder.content?.visibility = View.VISIBLE
        }
        holder.bind(model)
    }


    /**
     * Passes the type enum's name, or null when the model has no type, and lets CardType2 turn it
     * into the integer that createCardViewHolder later decodes; RecyclerView reuses holders only
     * between positions with equal values.
     */
    override fun getItemViewType(position: Int): Int {
        return AppConstants.CardType2.valueOfType(optionsList[position].type?.name)
    }

    /**
     * Reads the live size of the shared list, so items added or removed elsewhere are counted once
     * the RecyclerView is notified of the change.
     */
    override fun getItemCount(): Int {
        return optionsList.size
    }

    /**
     * Call before the RecyclerView creates holders: LIVE and FEEDBACK_INPUT holders copy this
     * value when built, while the update callbacks and bindCard read the field each time they run.
     */
    fun setDynamicCardsView(dynamicCardsView: DynamicCardsView) {
        this.dynamicCardsView = dynamicCardsView
    }

    /**
     * Takes effect only for rows bound afterwards; nothing here triggers a rebind.
     */
    fun setUserType(userType: Int){
        this.userType = userType
    }

}
