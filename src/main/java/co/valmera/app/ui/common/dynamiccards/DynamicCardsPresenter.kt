/*
 * Declares the presenter contract for a tab of server-driven cards. fetchCards loads the list for
 * a tab query, and then each card in that list is filled by its own fetch method, keyed by the
 * card's position. Every per-card method takes the card's query, its list position and a cache
 * key. Its result goes back to the view for that same position, so callers must pass the index the
 * card holds in the list the view is showing.
 */
package co.valmera.app.ui.common.dynamiccards

import co.valmera.app.ui.base.MvpPresenter

/** Fetches a tab's card list and each card's content by the card's query. */
interface DynamicCardsPresenter<V : DynamicCardsView> : MvpPresenter<V> {
    /**
     * The query is handed to the list call as it is and selects which cards come back; the list
     * arrives through the view's showCards.
     */
    fun fetchCards(query: String)

    /** The signed-in user's role value (AppConstants.UserRole), or YesNo.INVALID when unknown. */
    fun getUserType(): Int

    /** The safety-net card is taken out of the list before it is shown. */
    fun handleSafetyNetCard(query: String?, cacheKey: String?)

    /**
     * Each per-card fetch reports back for the given position, either with the card's content or
     * with a card error when the call fails or returns no data. The query and cacheKey go to the
     * data call unchanged.
     */
    fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchContentCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardsWithText(query: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardsWithTextThree(query: String?, position: Int, cacheKey: String?)
    fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?)
    fun fetchContinueLearning(query: String?, position: Int, cacheKey: String?)
    fun fetchImageCarouselWithTag(query: String?, position: Int, cacheKey: String?)
    fun fetchCourseListing(query: String?, position: Int, cacheKey: String?)
    fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?)
    fun fetchContentRatingFeedback(query: String?, position: Int, cacheKey: String?)
    fun fetchFeedback(query: String?, position: Int, cacheKey: String?)
    fun fetchFixedCard(query: String?, position: Int, cacheKey: String?)
    fun fetchFocusContent(query: String?, position: Int, cacheKey: String?)
    fun fetchInfoCard(query: String?, position: Int, cacheKey: String?)
    fun fetchListingWithoutFilter(query: String?, position: Int, cacheKey: String?)
    fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchShareCard(query: String?, position: Int, cacheKey: String?)
    fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?)
    fun fetchTextList(query: String?, position: Int, cacheKey: String?)
    fun fetchStats(query: String?, position: Int, cacheKey: String?)
    fun fetchWebView(query: String?, position: Int, cacheKey: String?)
    fun fetchLiveClasses(query: String?, position: Int, cacheKey: String?)
    fun fetchEzCredit(query: String?, position: Int, cacheKey: String?)
    fun fetchInlineVideos(query: String?, position: Int, cacheKey: String?)
    fun fetchOnboardingProgress(query: String?, position: Int, cacheKey: String?)
    fun fetchShareAppCard(query: String?, position: Int, cacheKey: String?)
    fun fetchGamesListing(query: String?, position: Int, cacheKey: String?)
    fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?)
    fun fetchVideoListing(query: String?, position: Int, cacheKey: String?)
    fun fetchCourseImageCarousel(query: String?, position: Int, cacheKey: String?)
}
