package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.common.utils.dialogs.MessageDialog
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

class OverviewFragment : BaseFragment(),
    ContentAdapter.ContentListener,
    UpcomingLiveAdapter.UpcomingLiveListener,
    UpcomingLiveAdapter2.UpcomingLiveClickListener, OverviewView, CourseListener, CoursePriceListener, FacultiesAdapter.FacultiesListener {

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    @Inject
    lateinit var uxCamSingleton: UxCamTracker

    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var courseId: Int = -1
    private var batchCode: String? = null
    private var bottomSheet: BottomSheetDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var priceDetailsAdapter: CouponPriceAdapter? = null

    companion object {
        private const val PARAM_COURSE_ID: String = "PARAM_COURSE_ID"
        fun newInstance(selectedCourseId: Int, isBundleCourse: Boolean): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle()
            args.putInt(PARAM_COURSE_ID, selectedCourseId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun updateLikeStatus(liked: Int) {
        onCourseLikeChanged()
        // The model is updated before the views, because the label and colours are read back from
        // metadata.isLiked().
        overviewModel?.overViewCourseModel?.metadata?.setLiked(liked)
        overviewModel?.overViewCourseModel?.metadata?.let { metadata ->
            if (metadata.isLiked() == 1) {
                requireView().findViewById<TextView>(co.valmera.app.R.id.tvLikeCourse).text = "Unlike Course"
                requireView().findViewById<TextView>(co.valmera.app.R.id.tvLikeCourse).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                requireView().findViewById<LinearLayout>(co.valmera.app.R.id.llLikeCourse).setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
            } else {
                requireView().findViewById<TextView>(co.valmera.app.R.id.tvLikeCourse).text = "Like Course"
                requireView().findViewById<TextView>(co.valmera.app.R.id.tvLikeCourse).setTextColor(ContextCompat.getColor(requireContext(), R.color.green_wp))
                requireView().findViewById<LinearLayout>(co.valmera.app.R.id.llLikeCourse).setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
            }
        }
    }

    override fun onCouponSelected(couponsModel: CouponsModel) {
        val newList = ArrayList<Any>()
        val oldList = couponsModel.priceDetails
        // Assumes a non-empty list, since the last entry is read by index without a size check.
        // With four entries, for example, entries 0–2 go to the adapter and entry 3 fills the
        // payable label and amount.
        oldList?.let { list: List<CouponPriceDetail> ->
            // All entries but the last go to the list; the last one is the amount payable
            for (i in 0..<(list.size - 1)) {
                newList.add(list[i])
            }
            val detail = list[list.size - 1]
            requireView().findViewById<TextView>(co.valmera.app.R.id.tvStudentAmountPayable).text = detail.label
            requireView().findViewById<TextView>(co.valmera.app.R.id.tvStudentAmountPayableAmount).text = detail.value
            priceDetailsAdapter?.setPriceDetails(newList)
        }
    }

    override fun onCouponApply(couponsModel: CouponsModel) {
        // Nothing is sent when the coupon or its code is null.
        couponsModel.coupon?.code?.let { code: String -> presenter.applyCoupon(code, courseId, batchCode) }
    }

    override fun onCouponApplied(
        code: String,
        status: String?
    ) {
        // The sheet is dismissed and the dialog shown only when the server returned a status.
        // Prices are refetched either way.
        status?.let { it ->
            bottomSheetDialog?.dismiss()
            showCouponAppliedDialog(code)
        }
        presenter.fetchPriceDetails(courseId)
    }

    private fun showCouponAppliedDialog(couponCode: String) {
        val messageDialog = MessageDialog(
            requireContext(),
            1,
            R.drawable.ic_blue_circle_tick,
            "Coupon code Applied!",
            "Your coupon \"$couponCode\" has been successfully applied.",
            "DONE",
            CouponAppliedListener(),
            false,
            ""
        )
        // Not cancelable, so back presses and outside touches don't close it.
        messageDialog.setCancelable(false)
        if (messageDialog.isShowing.not()) {
            messageDialog.show()
        }
    }

    override fun onCouponRemoved(
        code: String,
        status: String?
    ) {
        // As with apply, the sheet closes only on a non-null status, while prices are refetched
        // unconditionally.
        status?.let {
            bottomSheetDialog?.dismiss()
            showToast("Coupon removed")
        }
        presenter.fetchPriceDetails(courseId)
    }

    override fun onCouponRemove(couponsModel: CouponsModel) {
        // Removal needs both the code and the redeemId. If either is null, nothing is sent.
        couponsModel.coupon?.code?.let { code: String ->
            val redeemId = couponsModel.coupon.redeemId
            redeemId?.let { id: String -> presenter.removeCoupon(code, id) }
        }
    }

    /**
     * Tutors get a status only for courses they don't own (isOwn == 0), so an owned course yields
     * null. Non-tutors always get a value, and missing metadata counts as "NEW".
     */
    private fun getCourseStatus(): String? {
        var status: String? = null
        val metadata = overviewModel?.overViewCourseModel?.metadata
        if (presenter.isTutor()) {
            if (metadata != null && metadata.isOwn() == 0) {
                status = if (metadata.isReselling() == AppConstants.YesNo.YES.value) "IMPORTED" else "NON-IMPORTED"
            }
        } else {
            status = if ((metadata?.isPurchased() ?: 0) == AppConstants.YesNo.YES.value) "PURCHASED" else "NEW"
        }
        return status
    }

    private fun trackEvent(eventName: String, eventCourseId: Int, courseName: String?) {
        val eventProperties: HashMap<String, Any?> = HashMap()
        eventProperties["courseId"] = eventCourseId
        // A null name is left out of the map instead of being stored as a null value.
        if (courseName != null) {
            eventProperties["courseName"] = courseName
        }
        uxCamSingleton.logEvent(eventName, eventProperties)
    }

    override fun onFacultySelected(facultiesModel: FacultiesInfoModel) {
        // Only the entry with id -11 opens the add-faculty screen. Every other id falls through
        // and does nothing.
        when (facultiesModel.id) {
            -11 -> {
                val intent = Intent(context, StoreFacultiesActivity::class.java).apply {
                    putExtra("param_course_id", courseId)
                    putExtra("param_add_faculty", true)
                }
                // Request code 112 is matched in onActivityResult, where an OK result reloads the
                // overview.
                startActivityForResult(intent, 112)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 112 -> {
                if (resultCode == RESULT_OK) {
                    loadData()
                }
            }

            // 104 is the request code used by both live-class launches below. An OK result reloads
            // the data so edits show up.
            requestCode == 104 -> {
                if (resultCode == RESULT_OK) {
                    loadData()
                }
            }
        }
    }

    override fun onJoinClick(item: UpcomingLiveModel, position: Int) {
        item.liveCard?.cta?.deeplink?.let { deeplinkModel: DeeplinkModel ->
            DeeplinkHandler.openDeeplink(requireContext(), deeplinkModel, null)
        }
    }

    override fun onEditClick(item: UpcomingLiveModel, position: Int) {
        // Treated as Agora only when the flag is present and nonzero; null counts as false.
        val isAgora = item.liveCard?.isAgora != null && item.liveCard.isAgora != 0
        startActivityForResult(
            AgoraLiveClassesActivity.createIntent(
                requireContext(),
                AppConstants.CourseType.MULTIPLE_COURSE.value.toString(),
                item.id.toString(),
                isAgora),
            104
        )
    }

    override fun onJoinClicked(item: UpcomingLiveModel, position: Int) {
        item.liveCard?.cta?.deeplink?.let { deeplinkModel: DeeplinkModel ->
            DeeplinkHandler
                .openDeeplink(requireContext(), deeplinkModel, null)
        }
    }

    override fun onItemClicked(item: UpcomingLiveModel, position: Int) {
        // Same rule as onEditClick: a missing isAgora flag means a non-Agora class.
        val isAgora = item.liveCard?.isAgora != null && item.liveCard.isAgora != 0
        startActivityForResult(
            AgoraLiveClassesActivity.createIntent(
                requireContext(),
                AppConstants.CourseType.MULTIPLE_COURSE.value.toString(),
                item.id.toString(),
                isAgora),
            104
        )

        // The launch above has already happened, so any failure while dismissing the sheet is
        // swallowed rather than allowed to abort the click.
        try {
            bottomSheet?.let {
                if (it.isShowing()) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFolderClick(resource: ContentBaseModel) {

    }

    interface OverviewCallbacks {
        fun getCourseId(): Long
        fun setCourseId(courseId: Long)
        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData, model: GetOverviewModel.OverViewModel)
        fun onRefresh()
        fun setCourseName(name: String?)
        fun onAddToCourse()
        fun onStatusChanged(status: String, isBatchPaused: Boolean)
        fun onActionResult(code: Int, message: String?)
        fun onContentClicked()
        fun showMessage(message: String)
        fun setLoading(show: Boolean)
        fun hideLoading()
        fun onFirstAction()
        fun disableRefresh()
        fun enableRefresh()
        fun hideCourseDetails()
        fun hideTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
