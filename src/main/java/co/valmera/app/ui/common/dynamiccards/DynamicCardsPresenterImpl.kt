/*
 * Loads a screen made of server-defined cards: fetchCards gets the card list for a query, and the
 * view then asks for each card's content by its position in that list. Every request runs on the
 * io scheduler and is delivered on the ui scheduler, and its results are dropped once the view is
 * detached. The list request lives in the base compositeDisposable, while the per-card requests
 * are collected in cardLoads. A new list or a detach clears cardLoads, so per-card fetches only
 * make sense after the list they index has been shown.
 */
package co.valmera.app.ui.common.dynamiccards

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * V is the view type the base presenter hands back as mvpView, which lets the loadCard callbacks
 * receive the concrete view.
 */
class DynamicCardsPresenterImpl<V : DynamicCardsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DynamicCardsPresenter<V> {

    /**
     * Shows loading right away; hideLoading is called on both success and error, so the indicator
     * never stays up after a response reaches an attached view.
     */
    override fun fetchCards(query: String) {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getDynamicCards(dataManager.accessToken, query, 0, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    // Reached only while the view is attached, so a response that arrives after
                    // detach neither hides loading nor replaces the list.
                    mvpView.hideLoading()
                    // The cards of the list being replaced are fetched no longer: their positions
                    // would index the new list.
                    cardLoads.clear()
                    mvpView.showCards(response.data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // The query is put in a Bundle under PARAM_QUERY, and the failure is tagged
                    // API_FETCH_CARDS, so the shared error handling knows which call and which
                    // query failed.
                    handleError(RetrofitException.from(error), Bundle().apply { putString(PARAM_QUERY, query) }, API_FETCH_CARDS)
                })
        )
    }

    /**
     * Looks for the UserRole whose enum name equals the stored userType string and returns its
     * value. If nothing matches, including when userType is null, the result is
     * YesNo.INVALID.value.
     */
    override fun getUserType(): Int =
        AppConstants.UserRole.values().firstOrNull { it.name == dataManager.userType }?.value
            ?: AppConstants.YesNo.INVALID.value

    // The safety-net card has no content of its own to show; taking it out of the list is all.
    override fun handleSafetyNetCard(query: String?, cacheKey: String?) {
    }

    /** The fetches of the shown list's cards, ended when the list is replaced or the view detaches. */
    private val cardLoads = CompositeDisposable()

    /**
     * clear() disposes the pending card fetches but leaves cardLoads usable, so fetches added
     * after a later attach still run. dispose() would cancel every later add at once.
     */
    override fun onDetach() {
        cardLoads.clear()
        super.onDetach()
    }

    /**
     * Fetches one card's content and hands it to the view for the card's position; a failed fetch
     * or an empty answer is reported as that card's error.
     */
    private fun <T> loadCard(position: Int, call: Observable<BaseResponse<T>>, onLoaded: (V, T) -> Unit) {
        // Each card request is independent: a failure or an empty answer reaches only its own
        // position, and the other cards keep loading.
        cardLoads.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    val data = response.data
                    // A response such as {data: null} does not call onLoaded; it becomes
                    // onCardError(position, null), the same as a network failure.
                    if (data != null) onLoaded(mvpView, data) else mvpView.onCardError(position, null)
                }, {
                    // The throwable is not passed on, so the view gets only the card's position.
                    // Without the attached check, a late failure would call a detached view.
                    if (isViewAttached) mvpView.onCardError(position, null)
                })
        )
    }

    /**
     * Read from dataManager on every call, so each card fetch uses the token current at that
     * moment.
     */
    private val token: String? get() = dataManager.accessToken

    /**
     * Each fetch method pairs one dataManager card call with a view callback. Position is passed
     * both to loadCard, for errors, and to the callback, so results land on the card that asked.
     */
    override fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getActionCarouselCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchContentCarousel(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getContentCarouselCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchCarouselCardsWithText(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCarouselCardsWithTextCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    /**
     * Uses the same dataManager call and callback as fetchCarouselCardsWithText, so both card
     * types get the same data.
     */
    override fun fetchCarouselCardsWithTextThree(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCarouselCardsWithTextCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCarouselEventsCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchContinueLearning(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getContinueLearningCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchImageCarouselWithTag(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getFeaturedCarouselCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchCourseListing(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCourseListingCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    /**
     * Goes through the general getCardResponse call rather than a card-specific one.
     */
    override fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCardResponse(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchContentRatingFeedback(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCourseFeedbackCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchFeedback(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getFeedbackCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchFixedCard(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getFixedCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchFocusContent(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getFocusContentCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchInfoCard(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getInfoCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchListingWithoutFilter(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getListingWithoutFilterCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getPaymentCarouselCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    /**
     * Share data goes to onShareCardLoaded instead of onCardLoaded. fetchShareAppCard and
     * fetchSimpleCtaHeading use this same call and callback.
     */
    override fun fetchShareCard(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getShareCard(token, query, cacheKey)) { v, d -> v.onShareCardLoaded(d, position, null) }

    override fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getStaggeredTextCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchTextList(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getTextListCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchStats(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getStatsCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchWebView(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getWebViewCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchLiveClasses(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getLiveClassesCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchEzCredit(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getEzCreditCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchInlineVideos(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getInlineVideoCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchOnboardingProgress(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getOnboardingCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchShareAppCard(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getShareCard(token, query, cacheKey)) { v, d -> v.onShareCardLoaded(d, position, null) }

    override fun fetchGamesListing(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getGamesCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getShareCard(token, query, cacheKey)) { v, d -> v.onShareCardLoaded(d, position, null) }

    /**
     * Backed by getKycVideoCard.
     */
    override fun fetchVideoListing(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getKycVideoCard(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    override fun fetchCourseImageCarousel(query: String?, position: Int, cacheKey: String?) =
        loadCard(position, dataManager.getCarouselCardNew(token, query, cacheKey)) { v, d -> v.onCardLoaded(d, position, null) }

    /**
     * Keys used when reporting a failed fetchCards to handleError.
     */
    companion object {
        /**
         * The Bundle key for the query is the string "TAB_QUERY", not the constant's name.
         */
        const val PARAM_QUERY = "TAB_QUERY"
        const val API_FETCH_CARDS = "FETCH_CARDS"
    }
}
