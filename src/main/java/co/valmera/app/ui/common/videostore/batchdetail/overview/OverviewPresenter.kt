/*
 * Declares what the course overview screen may ask of its presenter. It covers loading the
 * overview with the user's saved state, role checks that gate live classes and coupons, and paged
 * upcoming lives and coupons. It also covers coupon pricing, liking and adding the course, and
 * offline download status. Each paged list pairs a load method with loading and has-more queries,
 * which a scrolling list checks before asking for the next page.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.MvpPresenter

interface OverviewPresenter<V : OverviewView> : MvpPresenter<V> {
    fun fetchOverview(courseId: Int, firstLoad: Boolean)
    fun selectState(courseId: Int, state: GetOverviewModel.States)
    fun isStudent(): Boolean
    fun isTutor(): Boolean
    fun isGuest(): Boolean
    fun isLoggedIn(): Boolean
    fun getUserRole(): Int
    fun canJoinLive(): Boolean
    fun canGoLive(): Boolean
    fun getPermissionRequests(vararg permissions: String): Array<String>

    fun loadUpcomingLives(firstPage: Boolean, courseId: Int)
    fun isLoadingMore(): Boolean
    fun hasMoreUpcoming(): Boolean

    fun isCouponAvailable(): Boolean
    fun hasAssignedCoupon(): Boolean
    fun fetchCoupons(firstPage: Boolean, courseId: Int)
    fun isCouponsLoading(): Boolean
    fun hasMoreCoupons(): Boolean
    fun setLoading(isLoading: Boolean)
    /**
     * Resets the course's applied coupon by course id; the two-argument removeCoupon below instead
     * removes one named coupon by code and redeem id.
     */
    fun removeCoupon(courseId: Int)
    fun fetchPriceDetails(courseId: Int)
    fun applyCoupon(code: String, courseId: Int, redeemId: String?)
    fun removeCoupon(code: String, redeemId: String)

    fun likeCourse(courseId: Int, liked: Int)
    fun updateCourse(position: Int, url: String)
    fun addToMyCourse(courseId: Int)

    fun getDownloadStatus(contentId: String): Int
    fun removeDownload(contentId: String)
    fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int)
}
