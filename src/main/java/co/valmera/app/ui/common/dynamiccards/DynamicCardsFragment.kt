/*
 * A fragment that shows one tab of server-defined cards in a RecyclerView and fills each card in
 * separately after the list itself arrives. Arguments go into a Bundle in newInstance, are read
 * back in onAttach, and drive setUp: search bar, optional footer, swipe-to-refresh and a bus
 * subscription that refetches on app events. The presenter delivers the card list through
 * showCards, which puts it into dynamicCardsModels, the one list instance shared with the adapter.
 * dispatchCardLoad(position) picks a presenter fetch by card type and passes that index along. The
 * onCardLoaded, onShare… and onCardError callbacks write the result back into the same slot and
 * post a redraw of that row.
 */
package co.valmera.app.ui.common.dynamiccards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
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
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData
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
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.custom.CustomLinearLayoutManager
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.rxbus.RefreshEvent
import co.valmera.app.utils.events.SessionEvent
import co.valmera.app.utils.events.UpdateEvent
import co.lynde.uknip.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_dynamic_cards.*
import javax.inject.Inject

/**
 * Acts as the DynamicCardsView for the injected presenter. All card state lives in
 * dynamicCardsModels and is addressed by adapter position, so every callback index must still
 * match that list.
 */
class DynamicCardsFragment : BaseFragment(), DynamicCardsView {
    @Inject
    lateinit var presenter: DynamicCardsPresenter<DynamicCardsView>

    /**
     * Read from the FIXED_MODEL argument; when non-null, setUp shows it as a footer above or below
     * the list.
     */
    private var fixedModel: FixedModel? = null
    private lateinit var dynamicCardsAdapter: DynamicCardsAdapter
    /**
     * The query for the tab's card list. While it is null, loadData and refreshData do nothing, so
     * the tab stays empty.
     */
    private var query: String? = null
    private var tabCategoryId: String? = null
    /**
     * Compared against YesNo.YES in setUp to decide whether the search bar is shown.
     */
    private var showSearch: Int = AppConstants.YesNo.NO.value
    private var positions = ArrayList<Int>()
    /**
     * A val handed to every adapter built in showCards. It is emptied and refilled rather than
     * replaced, so writes by index here are what the adapter reads.
     */
    private val dynamicCardsModels = ArrayList<DynamicCardsModel>()
    /**
     * Holds the bus subscription. clear() in onDestroyView leaves it reusable for the next view,
     * while dispose() in onDestroy makes any later add dispose the new entry at once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()


    companion object {
        // Writes every key that onAttach and setUp read. The defaults give no category id and no
        // forced refresh.
        fun newInstance(
            query: String?,
            fixedModel: FixedModel?,
            showSearch: Int,
            tabCategoryId: String? = null,
            toRefresh: Boolean = false
        ): DynamicCardsFragment {
            val bundle = Bundle()
            bundle.putString("TAB_QUERY", query)
            bundle.putParcelable("FIXED_MODEL", fixedModel)
            bundle.putInt("SHOW_SEARCH", showSearch)
            bundle.putString("TAB_CATEGORY_ID", tabCategoryId)
            bundle.putBoolean("TO_REFRESH", toRefresh)
            val fragment = DynamicCardsFragment()
            fragment.arguments = bundle
            return fragment
        }


        // Writes neither SHOW_SEARCH nor TAB_CATEGORY_ID, so onAttach leaves the category null and
        // reads showSearch from the bundle's integer default.
        fun newInstance(query: String?, fixedModel: FixedModel?, toRefresh: Boolean): DynamicCardsFragment {
            val bundle = Bundle()
            bundle.putString("TAB_QUERY", query)
            bundle.putParcelable("FIXED_MODEL", fixedModel)
            bundle.putBoolean("TO_REFRESH", toRefresh)
            val fragment = DynamicCardsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        val fragmentView = inflater.inflate(R.layout.fragment_dynamic_cards, container, false)
        positions = ArrayList()
        initView(fragmentView)
        return fragmentView
    }

    /**
     * The order matters. The presenter is lateinit, so inject must run before presenter.onAttach,
     * or the access throws UninitializedPropertyAccessException.
     */
    private fun initView(view: View) {
        setUnBinder(ButterKnife.bind(this, view))
        getActivityComponent()?.inject(this)
        presenter.onAttach(this)

        initViews(view as ViewGroup)
    }

    /**
     * The fragment lifecycle runs onAttach before onCreateView, so these fields are set before any
     * view setup reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        query = arguments?.getString("TAB_QUERY")
        tabCategoryId = arguments?.getString("TAB_CATEGORY_ID")
        // The bundle is non-null here, so a missing SHOW_SEARCH key yields getInt's 0, not the
        // elvis fallback. For the three-argument newInstance, the search bar shows only if 0
        // equals YES's value.
        showSearch = arguments?.getInt("SHOW_SEARCH") ?: AppConstants.YesNo.NO.value
        fixedModel = arguments?.getParcelable("FIXED_MODEL")
    }


    override fun setUp(view: View) {
        // Shown only when the argument equals YES. Any other integer hides the bar.
        searchView.visibility =
            if (showSearch == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
        // The text field is disabled and covered by a button, so a tap opens the store listing
        // screen for this tab's category instead of letting the user type here.
        searchOverlayButton.visibility = View.VISIBLE
        et_search.isEnabled = false
        searchOverlayButton.setOnClickListener {
            val deeplinkModel = DeeplinkModel().apply {
                screen = "SCREEN_STORE_LISTING"
                paramTwo = tabCategoryId
            }
            context?.let {
                DeeplinkHandler.openDeeplink(it, deeplinkModel, null)
            }
        }

        fixedModel?.let {
            showFooter(it)
        }
        // showCards with an empty list installs an adapter at once, so the list and later
        // notifyItemChanged posts have one before any data arrives.
        recyclerView.layoutManager = CustomLinearLayoutManager(requireActivity())
        showCards(arrayListOf())
        swipe_refresh_layout.setOnRefreshListener {
            refreshData()
        }
        // Fetches only once per fragment while visible. If TO_REFRESH is also true, the next block
        // fetches again, so fetchCards runs twice.
        if (isVisibleToUser && !isDataLoaded()) {
            loadData()
        }
        // A forced refresh from the arguments ignores the data-loaded flag and runs on every
        // setUp, so each view recreation refetches.
        if (arguments?.getBoolean("TO_REFRESH", false) == true) {
            loadData()
        }

        // Session, refresh and update events all refetch the whole tab, and any other event is
        // ignored. An error ends the subscription after printing. The subscription is cleared in
        // onDestroyView and taken again when the view is recreated.
        with((requireActivity().application as ValmeraApplication)) {
            // A new subscription is added on each setUp. Clearing in onDestroyView keeps one live
            // subscription per view.
            disposables.add(getRxBus()
                .toObservable()
                .subscribe(
                    {
                        when (it) {
                            is SessionEvent -> {
                                refreshData()
                            }
                            is RefreshEvent -> {
                                refreshData()
                            }
                            is UpdateEvent -> {
                                refreshData()
                            }
                        }
                    },
                    { it.printStackTrace() }
                )
            )
        }
    }

    /**
     * Unlike loadData, this does not mark data as loaded. It does nothing when the query is null.
     */
    override fun refreshData() {
        query?.let {
            presenter.fetchCards(it)
            positions = ArrayList()
        }
    }

    /**
     * Marking data as loaded makes the visibility check in setUp skip later automatic loads.
     * Pull-to-refresh and bus events go through refreshData instead.
     */
    override fun loadData() {
        query?.let {
            presenter.fetchCards(it)
            setDataLoaded(true)
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before disposing and before super, so it stops calling back
        // into views that are about to go away.
        presenter.onDetach()
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Loading is shown through the swipe layout's spinner, so both pull-to-refresh and
     * programmatic fetches show the same indicator.
     */
    override fun showLoading() {
        swipe_refresh_layout.isRefreshing = true
    }

    override fun hideLoading() {
        swipe_refresh_layout.isRefreshing = false
    }


    /**
     * Throws IndexOutOfBoundsException if position is outside the current list. The index passed
     * to the presenter comes back in the matching callback, which writes to that same slot.
     */
    override fun dispatchCardLoad(position: Int) {
        val model = dynamicCardsModels[position]
        // The type is matched by name, then compared by integer value. Types with no branch below
        // start no fetch, so those cards keep whatever state they had.
        val cardType = AppConstants.DynamicCardType.getInstance(model.type?.name)
        when (cardType.value) {
            AppConstants.DynamicCardType.ACTION_CAROUSEL.value -> {
                presenter.fetchActionCarousel(model.query, position, model.cacheKey)
            }
            // Banner and content carousels share one fetch; both branches call
            // fetchContentCarousel.
            AppConstants.DynamicCardType.BANNER_CAROUSEL.value -> {
                presenter.fetchContentCarousel(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_1.value -> {
                presenter.fetchCarouselCardsWithText(model.query, position, model.cacheKey)
            }
            // Variants 1 and 2 share fetchCarouselCardsWithText, while variant 3 uses its own
            // fetch.
            AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_2.value -> {
                presenter.fetchCarouselCardsWithText(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_3.value -> {
                presenter.fetchCarouselCardsWithTextThree(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.CAROUSEL_EVENTS.value -> {
                presenter.fetchCarouselEvents(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.CONTENT_CAROUSEL.value -> {
                presenter.fetchContentCarousel(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.CONTINUE.value -> {
                presenter.fetchContinueLearning(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.value -> {
                presenter.fetchImageCarouselWithTag(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.COURSE_LISTING_FILTER_SORT_1.value -> {
                presenter.fetchCourseListing(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.EMPTY_RESOURCE.value -> {
                presenter.fetchEmptyResource(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.FEEDBACK_CONTENT_RATING.value -> {
                presenter.fetchContentRatingFeedback(model.query, position, model.cacheKey)
            }
            // All three feedback types, input, options and star, use the same fetchFeedback call.
            AppConstants.DynamicCardType.FEEDBACK_INPUT.value -> {
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.FEEDBACK_OPTIONS.value -> {
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.FEEDBACK_STAR.value -> {
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.FIXED.value -> {
                presenter.fetchFixedCard(model.query, position, model.cacheKey)
            }

            AppConstants.DynamicCardType.FOCUS_CONTENT.value -> {
                presenter.fetchFocusContent(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.IMAGE_CAROUSEL_TITLE_TAG.value -> {
                // Shares fetchImageCarouselWithTag with COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG
                // above.
                presenter.fetchImageCarouselWithTag(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.INFO_1.value -> {
                presenter.fetchInfoCard(model.query, position, model.cacheKey)
            }
            // INFO_1 and INFO_2 both use fetchInfoCard.
            AppConstants.DynamicCardType.INFO_2.value -> {
                presenter.fetchInfoCard(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.LISTING_WITHOUT_FILTER_SORT.value -> {
                presenter.fetchListingWithoutFilter(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.PAYMENT_CAROUSEL_CARDS.value -> {
                presenter.fetchPaymentCarousel(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.SHARE.value -> {
                presenter.fetchShareCard(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.STAGGERED_TEXT.value -> {
                presenter.fetchStaggeredText(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.TEXT_LIST.value -> {
                presenter.fetchTextList(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.STATS.value -> {
                presenter.fetchStats(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.WEB_VIEW.value -> {
                presenter.fetchWebView(model.query, position, model.cacheKey)
            }

            AppConstants.DynamicCardType.LIVE.value -> {
                presenter.fetchLiveClasses(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.EZ_CREDIT.value -> {
                presenter.fetchEzCredit(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.JW_INLINE_LIST.value -> {
                presenter.fetchInlineVideos(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.ONBOARDING_PROGESS.value -> {
                presenter.fetchOnboardingProgress(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.SHARE_APP_NEW.value -> {
                presenter.fetchShareAppCard(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.GAMES_LISTING.value -> {
                presenter.fetchGamesListing(model.query, position, model.cacheKey)
            }

            AppConstants.DynamicCardType.SIMPLE_CTA_HEADING.value -> {
                presenter.fetchSimpleCtaHeading(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.LISTING_VIDEOS.value -> {
                presenter.fetchVideoListing(model.query, position, model.cacheKey)
            }
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_NEW.value -> {
                presenter.fetchCourseImageCarousel(model.query, position, model.cacheKey)
            }
        }

    }


    override fun showCards(list: ArrayList<DynamicCardsModel>?) {
        // Removing the list from itself empties it, the same as clear(). With a null list the
        // models are emptied, but no adapter is built or notified.
        dynamicCardsModels.removeAll(dynamicCardsModels)
        // The safety net card is handed to the presenter instead of being shown in the list
        list?.firstOrNull {
            // Only the first card whose type name matches is taken out. With two such cards, the
            // second stays in the list and is shown.
            AppConstants.DynamicCardType.SAFETY_NET_CARD.type == it.type?.name
        }?.let {
            presenter.handleSafetyNetCard(it.query, it.cacheKey)
            list.remove(it)
        }
        list?.let {
            dynamicCardsModels.addAll(it)
            // A new adapter is built on every call over the same shared list. It gets this
            // fragment as its view and the presenter's user type before it is attached.
            dynamicCardsAdapter = DynamicCardsAdapter(
                requireContext(), dynamicCardsModels,
                activity?.window
            )
            dynamicCardsAdapter.setDynamicCardsView(this)
            dynamicCardsAdapter.setUserType(presenter.getUserType())
            with(recyclerView) {
                adapter = dynamicCardsAdapter
                // A cache as large as the list keeps every card's row view once it is built, so
                // scrolling back does not rebind cards that have loaded.
                setItemViewCacheSize(list.size)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The top of the first visible child is 0 or more only when the list is
                        // scrolled fully up. For example, a top of -40 disables pull-to-refresh,
                        // and an empty list counts as 0 and enables it.
                        val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                        swipe_refresh_layout.isEnabled = 0 <= topRowVerticalPosition
                    }
                })
            }
        }
    }

    /**
     * Fills the card at the position given when the fetch started, then redraws that row. A fetch
     * still running when the list is replaced is ended by the presenter, so the index names the
     * card it was started for. A null newPosition falls back to the request position, so null with
     * position 4 stores 4.
     */
    override fun onCardLoaded(cards: ContentCarouselModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(cards)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * apply changes the stored model in place and returns it, so writing it back into the same
     * slot puts in the instance that was already changed. The notify is what makes the row redraw.
     */
    override fun onCardLoaded(cards: InfoTwoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(cards)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Same steps for a different payload type. Only the wrapped DynamicCardData differs between
     * these overloads.
     */
    override fun onCardLoaded(data: CarouselEventsModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: ActionCarouselModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Serves both carousel-with-text fetches that return this model. newPosition falls back to the
     * request index when null.
     */
    override fun onCardLoaded(data: CarouselCardsWithTextModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: ContinueLearningModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: CarouselFeaturedCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: CourseListingCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * CardResponseModel is wrapped like any other payload, and the adapter decides how to draw it
     * from the stored data.
     */
    override fun onCardLoaded(data: CardResponseModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: FeedbackModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: CourseFeedbackModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * A FIXED card loaded in the list is separate from the footer fixedModel shown by showFooter;
     * this one only fills the row at position.
     */
    override fun onCardLoaded(data: FixedModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: FocusContentModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: ListingWithoutFilterModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: PaymentCarouselCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Given its own name because the refreshed and updated callbacks take the same parameter
     * types, and Kotlin overloads cannot share one signature.
     */
    override fun onShareCardLoaded(data: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: StaggeredTextModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Each overload clears isLoading, so a card stops showing its loading state only once a
     * payload or error has been written.
     */
    override fun onCardLoaded(data: TextListModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: WebViewModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: StatsCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * The newPosition stored here is whatever the presenter passed, or position itself when null.
     * For example, null with position 7 stores 7.
     */
    override fun onCardLoaded(data: LiveClassesModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: OnboardingModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Leaves data as it was and only sets the flags, so a card that loaded before keeps its old
     * payload alongside hasError.
     */
    override fun onCardError(position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            isLoading = false
            hasError = true
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    private fun postItemChanged(position: Int) {
        // Posting defers the notify to the view's message queue, so it never runs during a layout
        // or scroll pass. dynamicCardsAdapter is read when the post runs, so a newer adapter built
        // in the meantime receives it.
        recyclerView.post {
            dynamicCardsAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Exposed through DynamicCardsView so other components can ask for a row redraw. It works the
     * same way as postItemChanged.
     */
    override fun notifyItemChanged(position: Int) {
        recyclerView.post {
            dynamicCardsAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Only forwards to the base class. No request codes are handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fills the footer from the model. The image row is hidden unless imageUrl is non-empty.
     */
    private fun showFooter(footerModel: FixedModel) {
        ll_footer.visibility = View.VISIBLE
        tv_heading_text.text = footerModel.heading
        tv_emblem?.text = footerModel.emblem?.text
        if (!footerModel.imageUrl.isNullOrEmpty()) {
            img_footer
                .run {
                    visibility = View.VISIBLE
                    ViewUtils.loadImage(this, footerModel.imageUrl, null)
                }
        } else {
            img_footer.visibility = View.GONE
        }
        // The hex strings are passed as the third argument for the emblem text color and the
        // footer background. tv_emblem and fixed_content are force-unwrapped here, unlike the safe
        // calls around them, so a layout lacking either view throws.
        ViewUtils.setTextColor(tv_emblem!!, footerModel.emblem?.color, "#009AE0")
        ViewUtils.setBackgroundColor(fixed_content!!, footerModel.bgColor, "#FFF8EC")
        tv_emblem?.setOnClickListener {
            // The click is tracked with position -1 and the FIXED type name before any navigation,
            // so it is recorded even when the emblem has no deeplink.
            AnalyticsTracker2.shared.trackCardClick(
                this@DynamicCardsFragment.requireContext(), -1,
                AppConstants.DynamicCardType.FIXED.name,
                null,
                footerModel.emblem?.deeplink
            )
            // Navigation happens only when the emblem carries a deeplink; otherwise the click only
            // records the event.
            footerModel.emblem?.deeplink?.let { deeplinkModel ->
                DeeplinkHandler.openDeeplink(requireContext(), deeplinkModel, null)
            }
        }
    }

    /**
     * Same slot update as the other overloads, here for the EzCred payload.
     */
    override fun onCardLoaded(data: EzCredCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: InlineVideoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: GamesModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Same slot update as onShareCardLoaded. A separate callback name lets the presenter report a
     * refreshed share card on its own.
     */
    override fun onShareCardRefreshed(data: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Same steps again for an updated share card. The view cannot tell load, refresh and update
     * apart once the data is stored.
     */
    override fun onShareCardUpdated(data: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onCardLoaded(data: KycVideoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    /**
     * Last of the payload overloads. Any new card model needs its own overload here and a
     * DynamicCardData wrapper for it.
     */
    override fun onCardLoaded(data: CarouselCardNew, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].apply {
            this.data = DynamicCardData(data)
            isLoading = false
            this.newPosition = newPosition ?: position
        }.let {
            dynamicCardsModels[position] = it
        }
        postItemChanged(position)
    }

    override fun onDestroy() {
        // Disposes at most once. Any subscription still held ends here.
        if (disposables.isDisposed.not())
            disposables.dispose()
        super.onDestroy()
    }
}
