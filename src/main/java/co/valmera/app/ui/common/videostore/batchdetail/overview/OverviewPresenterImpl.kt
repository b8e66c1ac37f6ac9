/*
 * Drives the course overview screen. Every request calls DataManager with the stored access token,
 * runs on the io scheduler and answers on the ui scheduler to the attached view. fetchOverview
 * zips the overview with the user's saved state and records whether the course has coupons, which
 * the coupon role checks read later. Upcoming lives and coupons page separately, each with its own
 * offset, loading flag and has-more flag. Most requests go through call, which clears loading
 * flags on both success and error and drops answers once the view detaches; failures go through
 * fail.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class OverviewPresenterImpl<V : OverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewPresenter<V> {

    /**
     * Set by fetchOverview and applyCoupon; the two-argument removeCoupon sends this value, so one
     * of those must have run first or -1 is sent.
     */
    private var courseId = -1
    /**
     * False until a fetchOverview succeeds; then true only when the overview's metadata marks
     * hasCoupon as YES.
     */
    private var hasCoupon = false

    /**
     * Number of upcoming lives received so far, sent as the next page's offset.
     */
    private var upcomingOffset = 0
    private var upcomingLoading = false
    /**
     * Cleared once a page returns fewer than PAGE_SIZE items.
     */
    private var moreUpcoming = true

    private var couponsOffset = 0
    private var couponsLoading = false
    private var moreCoupons = true

    /** The overview and the state the user buys in, together; no saved state gives an empty one. */
    override fun fetchOverview(courseId: Int, firstLoad: Boolean) {
        this.courseId = courseId
        // The first load shows no spinner from here, but reloads do; hideLoading on success or in
        // fail ends it.
        if (!firstLoad) mvpView.showLoading()
        val token = dataManager.getAccessToken()
        val savedState = if (isLoggedIn()) dataManager.getCourseState(token, courseId) else Observable.just(BaseResponse())
        // zip waits for both answers and fails as a whole if either request fails, so a failed
        // state request also hides the overview.
        compositeDisposable.add(
            Observable.zip(dataManager.getCourseOverview(token, courseId), savedState) { overview, state ->
                Pair(overview, state.data ?: GetOverviewModel.States())
            }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ (overview, state) ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // A missing data, course model or metadata makes the comparison false.
                    hasCoupon = overview.data?.overViewCourseModel?.metadata?.hasCoupon == AppConstants.YesNo.YES.value
                    mvpView.bindOverview(overview.data, state)
                }, { fail(it, showNoConnection = true) })
        )
    }

    override fun selectState(courseId: Int, state: GetOverviewModel.States) {
        // The view's loadOverview runs only after the save succeeds; a failure goes to handleError
        // instead.
        call(dataManager.saveCourseState(dataManager.getAccessToken(), courseId, state.key)) { mvpView.loadOverview() }
    }

    /**
     * A logged-out user is never a student or tutor, whatever getUserType returns.
     */
    override fun isStudent() = isLoggedIn() && dataManager.getUserType() == "STUDENT"

    override fun isTutor() = isLoggedIn() && dataManager.getUserType() == "TUTOR"

    override fun isGuest() = !isLoggedIn()

    override fun isLoggedIn() = dataManager.isUserLoggedIn()

    /**
     * Guest is checked first, and any logged-in user whose type is not TUTOR, including unknown
     * types, maps to STUDENT.
     */
    override fun getUserRole(): Int = when {
        isGuest() -> AppConstants.UserRole.GUEST.value
        isTutor() -> AppConstants.UserRole.TUTOR.value
        else -> AppConstants.UserRole.STUDENT.value
    }

    /**
     * Any logged-in non-tutor may join a live class, while only tutors may go live.
     */
    override fun canJoinLive() = isLoggedIn() && !isTutor()

    override fun canGoLive() = isTutor()

    /**
     * Copies the vararg into a new array, keeping every permission given.
     */
    override fun getPermissionRequests(vararg permissions: String): Array<String> = arrayOf(*permissions)

    override fun loadUpcomingLives(firstPage: Boolean, courseId: Int) {
        // A first page restarts the offset and re-enables paging, so a refresh after reaching the
        // end still loads.
        if (firstPage) {
            upcomingOffset = 0
            moreUpcoming = true
        }
        // Raised before the request and lowered by call's always block on success or error;
        // isLoadingMore exposes it to the scroll listener.
        upcomingLoading = true
        call(dataManager.getUpcomingLives(dataManager.getAccessToken(), courseId, PAGE_SIZE, upcomingOffset),
            { upcomingLoading = false }) {
            val page = it.data ?: arrayListOf()
            upcomingOffset += page.size
            // Example: 10 items keeps paging and 7 ends it; a total that is an exact multiple of
            // 10 costs one more request that returns empty.
            moreUpcoming = page.size >= PAGE_SIZE
            // firstPage tells the view to replace its list rather than append.
            mvpView.showUpcomingLives(firstPage, page)
        }
    }

    override fun isLoadingMore() = upcomingLoading

    override fun hasMoreUpcoming() = moreUpcoming

    /** Guests and tutors see the course's coupons as a list; a student gets one coupon assigned. */
    override fun isCouponAvailable() = hasCoupon && !isStudent()

    override fun hasAssignedCoupon() = hasCoupon && isStudent()

    override fun fetchCoupons(firstPage: Boolean, courseId: Int) {
        if (firstPage) {
            couponsOffset = 0
            moreCoupons = true
        }
        couponsLoading = true
        call(dataManager.getCourseCoupons(dataManager.getAccessToken(), courseId, PAGE_SIZE, couponsOffset),
            { couponsLoading = false }) {
            // Counts only couponsList although the whole model goes to the view; a null list
            // counts as 0, which ends paging.
            val size = it.data?.couponsList?.size ?: 0
            couponsOffset += size
            moreCoupons = size >= PAGE_SIZE
            mvpView.showCourseCoupons(firstPage, it)
        }
    }

    override fun isCouponsLoading() = couponsLoading

    override fun hasMoreCoupons() = moreCoupons

    /**
     * Sets only the coupons loading flag; the upcoming flag is untouched.
     */
    override fun setLoading(isLoading: Boolean) {
        couponsLoading = isLoading
    }

    /** Takes any applied coupon off the course and answers with the price details that follow. */
    override fun removeCoupon(courseId: Int) {
        showCouponDetails(dataManager.resetCourseCoupon(dataManager.getAccessToken(), courseId))
    }

    /**
     * Shares showCouponDetails with removeCoupon(courseId), so the view handles both answers
     * through one callback.
     */
    override fun fetchPriceDetails(courseId: Int) {
        showCouponDetails(dataManager.getCoursePriceDetails(dataManager.getAccessToken(), courseId))
    }

    private fun showCouponDetails(request: Observable<CourseCouponsModel>) {
        call(request) { mvpView.showCouponDetails(it) }
    }

    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        // Remembered so a later removeCoupon(code, redeemId) acts on this course.
        this.courseId = courseId
        call(dataManager.applyCourseCoupon(dataManager.getAccessToken(), courseId, code, redeemId)) {
            // The view gets back the code it sent and the server's data as the status.
            mvpView.onCouponApplied(code, it.data)
        }
    }

    override fun removeCoupon(code: String, redeemId: String) {
        call(dataManager.removeCourseCoupon(dataManager.getAccessToken(), courseId, code, redeemId)) {
            mvpView.onCouponRemoved(code, it.data)
        }
    }

    override fun likeCourse(courseId: Int, liked: Int) {
        call(dataManager.likeCourse(dataManager.getAccessToken(), courseId, liked)) {
            // Falls back to the liked value that was sent when the answer has no data.
            mvpView.updateLikeStatus(it.data ?: liked)
        }
    }

    override fun updateCourse(position: Int, url: String) {
        // The url goes to getCourseList unchanged; an answer with null data shows nothing.
        call(dataManager.getCourseList(dataManager.getAccessToken(), url)) { response ->
            response.data?.let { mvpView.onCourseSelected(position, it) }
        }
    }

    override fun addToMyCourse(courseId: Int) {
        call(dataManager.addToMyCourses(dataManager.getAccessToken(), courseId)) { mvpView.onAddToCourseClicked() }
    }

    override fun getDownloadStatus(contentId: String) = dataManager.getOfflineDownloadStatus(contentId)

    override fun removeDownload(contentId: String) = dataManager.removeOfflineDownload(contentId)

    /**
     * Stores the content's id as text with its status, 0 when the status is null.
     */
    override fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int) =
        dataManager.setOfflineDownloadStatus(contentBaseModel.id.toString(), contentBaseModel.status ?: 0)

    /** Runs [request] and hands its answer to [onSuccess] while the view is attached. */
    private fun <T> call(request: Observable<T>, always: () -> Unit = {}, onSuccess: (T) -> Unit) {
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // always runs before the attached check, so loading flags reset even after the
                    // view detaches.
                    always()
                    if (isViewAttached) onSuccess(it)
                }, {
                    always()
                    fail(it, showNoConnection = false)
                })
        )
    }

    /**
     * Ignores errors that arrive after the view detached; any other error is cast to
     * RetrofitException.
     */
    private fun fail(throwable: Throwable, showNoConnection: Boolean) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val error = throwable as RetrofitException
        // Only fetchOverview asks for the no-connection screen; network errors from call go to
        // handleError like the rest.
        if (showNoConnection && error.kind == RetrofitException.Kind.NETWORK) {
            mvpView.showNoConnection(error.errorMessage ?: "No internet connection")
        } else {
            handleError(error, null, null)
        }
    }

    companion object {
        /**
         * Shared by upcoming lives and coupons, and also the has-more threshold for both.
         */
        private const val PAGE_SIZE = 10
    }
}
