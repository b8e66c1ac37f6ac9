/*
 * Defines what a dynamic-cards screen must offer its presenter. showCards takes the list,
 * dispatchCardLoad starts one card's own fetch, and the content comes back through one callback
 * per content type, each keyed by the card's list position. Kotlin picks the onCardLoaded overload
 * at compile time from the data's static type. Adding a card type therefore needs both an overload
 * here and a presenter fetch that hands over that type. onCardError covers failed calls and empty
 * answers alike, and notifyItemChanged redraws one position.
 */
package co.valmera.app.ui.common.dynamiccards

import co.valmera.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.dynamiccards.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.dynamiccards.Continue.ContinueLearningModel
import co.valmera.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.data.model.dynamiccards.FocusContent.FocusContentModel
import co.valmera.app.data.model.dynamiccards.Info.InfoTwoModel
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.valmera.app.data.model.dynamiccards.StaggeredText.StaggeredTextModel
import co.valmera.app.data.model.dynamiccards.StatsCard.StatsCardModel
import co.valmera.app.data.model.dynamiccards.TextList.TextListModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.dynamiccards.ezcred.EzCredCardModel
import co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel
import co.valmera.app.data.model.dynamiccards.inlineVideo.InlineVideoModel
import co.valmera.app.data.model.dynamiccards.kycVideos.KycVideoModel
import co.valmera.app.data.model.dynamiccards.liveClasses.LiveClassesModel
import co.valmera.app.data.model.dynamiccards.onboarding.OnboardingModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.base.MvpView

/**
 * A tab of server-driven cards: shows the card list, starts each card's own fetch by position and
 * takes the content (or the failure) back for that position.
 */
interface DynamicCardsView : MvpView {
    /**
     * The list may be null, as fetchCards passes response.data through unchecked. The positions in
     * every later callback refer to entries of this list.
     */
    fun showCards(list: ArrayList<DynamicCardsModel>?)

    /** Starts the fetch of the card at position, by its type. */
    fun dispatchCardLoad(position: Int)

    /**
     * In every callback, position is the index the card was requested for. newPosition is an
     * optional second position, and the presenter implementation always passes null.
     */
    fun onCardLoaded(data: ContentCarouselModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: InfoTwoModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: CarouselEventsModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: ActionCarouselModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: CarouselCardsWithTextModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: ContinueLearningModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: CarouselFeaturedCardModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: CourseListingCardModel, position: Int, newPosition: Int?)
    /**
     * CardResponseModel is the content the presenter delivers for empty-resource cards, and
     * EmptyCardHolder reads the same type.
     */
    fun onCardLoaded(data: CardResponseModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: FeedbackModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: CourseFeedbackModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: FixedModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: FocusContentModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: ListingWithoutFilterModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: PaymentCarouselCardModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: StaggeredTextModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: TextListModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: WebViewModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: StatsCardModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: LiveClassesModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: OnboardingModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: EzCredCardModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: InlineVideoModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: GamesModel, position: Int, newPosition: Int?)
    fun onCardLoaded(data: KycVideoModel, position: Int, newPosition: Int?)
    /**
     * CarouselCardNew is the content fetched for the course image carousel.
     */
    fun onCardLoaded(data: CarouselCardNew, position: Int, newPosition: Int?)

    /**
     * Share content has its own callbacks rather than an onCardLoaded overload. The presenter
     * sends share, share-app and simple CTA heading cards here.
     */
    fun onShareCardLoaded(data: ShareCardModel, position: Int, newPosition: Int?)
    fun onShareCardRefreshed(data: ShareCardModel, position: Int, newPosition: Int?)
    fun onShareCardUpdated(data: ShareCardModel, position: Int, newPosition: Int?)

    /** The card's content could not be fetched. */
    fun onCardError(position: Int, newPosition: Int?)

    /** Redraws the card at position. */
    fun notifyItemChanged(position: Int)
}
