/*
 * Callbacks that OverviewPresenterImpl makes on the ui scheduler while the view is attached. They
 * bind the overview with its saved state, show pages of upcoming lives and coupons, and show
 * coupon price details and apply or remove results. They also report like status, a reloaded
 * course and the add confirmation.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.model.liveClasses.LiveSession
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.base.MvpView

/** What the course overview shows for its presenter. */
interface OverviewView : MvpView {
    fun loadOverview()
    fun bindOverview(overview: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States)
    fun showNoConnection(msg: String)
    /**
     * clearList is true for a first page, so the view replaces its list instead of appending.
     */
    fun showUpcomingLives(clearList: Boolean, upcomingLiveModelList: ArrayList<UpcomingLiveModel>)
    /**
     * Receives the presenter's firstPage flag, so true means a fresh first page of coupons.
     */
    fun showCourseCoupons(isCourseSelected: Boolean, courseCouponsModel: CourseCouponsModel?)
    fun showCouponDetails(couponDetails: CourseCouponsModel?)
    /**
     * status is the server's data for the apply, and may be null.
     */
    fun onCouponApplied(code: String, status: String?)
    fun onCouponRemoved(code: String, status: String?)
    fun updateLikeStatus(liked: Int)
    fun onCourseSelected(position: Int, course: CourseListModel.CourseList)
    fun onAddToCourseClicked()
    fun openLiveClass(liveSession: LiveSession, fromInitTab: Boolean)
}
