package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.utils.isTrue
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CouponAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CouponItem
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

/**
 * Overview tab of a course. It also receives clicks from the content, faculty, coupon, price and
 * upcoming-live adapters that it hosts.
 */
class OverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentListener,
    FacultiesAdapter.FacultiesListener, StudentCouponsAdapter.CouponListener, CoursePriceAdapter.CoursePriceListener,
    UpcomingLiveAdapter2.UpcomingLiveClickListener, UpcomingLiveAdapter.UpcomingLiveListener {

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        /**
         * Passed to askPermissions so the storage permission result can be matched back to a
         * receipt download.
         */
        private const val REQUEST_DOWNLOAD_RECEIPT_STORAGE = 69

        /**
         * Arguments survive fragment recreation, so the course id is read back by PARAM_COURSE_ID
         * instead of being kept in a field.
         */
        fun newInstance(courseId: Int, showBuyBottomSheet: Boolean) =
            OverviewFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_COURSE_ID, courseId)
                }
            }
    }

    /**
     * Implemented by the host so the overview can push loaded data, titles, loading state and
     * refresh control outward.
     */
    interface OverviewCallbacks {
        fun onOverviewLoaded(meta: GetOverviewModel.MetaData, overview: GetOverviewModel.OverViewModel)
        fun setCourseId(courseId: Long)
        fun setCourseName(courseName: String)
        fun onContentClicked()
        fun onFirstAction()
        fun onAddToCourse()
        fun showMessage(message: String)
        fun disableRefresh()
        fun enableRefresh()
        fun hideTabs()
        fun hideCourseDetails()
        fun getCourseId(): Long
        fun onRefresh()
        fun setLoading(loading: Boolean)
        fun hideLoading()
        fun onActionResult(type: Int, description: String)
        fun onStatusChanged(message: String, stopRefresh: Boolean)
    }

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>


    private lateinit var liveProgressBar: ProgressBar

    private lateinit var upcomingBottomSheetLiveAdapter: UpcomingLiveAdapter

    private var bottomSheetDialog: BottomSheetDialog? = null
    private var couponsAdapter: StudentCouponsAdapter? = null
    private var editCouponLayout: LinearLayout? = null
    private var couponTextView: TextView? = null
    private var couponCodeInput: EditText? = null
    private var couponActionView: TextView? = null
    var couponSheet2: BottomSheetDialog? = null
    private var bottomSheet: BottomSheetDialog? = null

    /**
     * A null card hides the whole live stream block. Each child is looked up from
     * ll_live_stream_new on every render.
     */
    private fun renderLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null ){
            findChildView(co.valmera.app.R.id.ll_live_stream_new).visibility = View.VISIBLE
            val ivThumbnail = findChildView(co.valmera.app.R.id.ll_live_stream_new).findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvText = findChildView(co.valmera.app.R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_text_live)
            val tvGoLive = findChildView(co.valmera.app.R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_go_live)
            val tvScheduleLive = findChildView(co.valmera.app.R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_schedule_live)

            tvText.text = liveCard.text
            // A null or empty imageUrl hides the thumbnail rather than loading it.
            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(ivThumbnail, liveCard.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // A null cta1 hides the button. A cta1 with empty text leaves the button's visibility
            // as it was, but the click handler is still attached.
            liveCard.cta1?.let {
                if (!TextUtils.isEmpty(it.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.text = it.text
                }
                tvGoLive.setOnClickListener {
                    // Eligibility is read on each tap. Eligible users open the CTA deeplink, and
                    // nothing happens if that deeplink is null. Anyone else is sent to
                    // forwardLiveCard.
                    if (liveCard.isLiveClassEligible.isTrue()) {
                        liveCard.cta1.deeplink?.let {
                            DeeplinkHandler.openDeeplink(requireContext(), it, null)
                        }
                    } else {
                        forwardLiveCard(liveCard)
                    }
                }
            } ?: run { tvGoLive.visibility = View.GONE }

            // Same rules as cta1. Either button can be present without the other.
            liveCard.cta2?.let {
                if (!TextUtils.isEmpty(it.text)) {
                    tvScheduleLive.visibility = View.VISIBLE
                    tvScheduleLive.text = it.text
                }
                tvScheduleLive.setOnClickListener {
                    if (liveCard.isLiveClassEligible.isTrue()) {
                        liveCard.cta2.deeplink?.let {
                            DeeplinkHandler.openDeeplink(requireContext(), it, null)
                        }
                    } else {
                        forwardLiveCard(liveCard)
                    }
                }
            } ?: run { tvScheduleLive.visibility = View.GONE }

        } else {
            findChildView(co.valmera.app.R.id.ll_live_stream_new).visibility = View.GONE
        }
    }

    private fun showLiveEligibilitySheet(liveCard: BatchDetailsModel.LiveCard) {
        // A fresh local dialog is built on every call and is not kept in a field.
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val actionTextView = layout.findViewById<Button>(R.id.btn_purchase)
        val dismissTextView = layout.findViewById<TextView>(R.id.btn_go_back)
        val title = layout.findViewById<TextView>(R.id.title_tv)
        val description = layout.findViewById<TextView>(R.id.description_tv)

        title.text = getString(R.string.live_classes)
        description.text = liveCard.eligibilityText
        // Only the value 1 shows both buttons and enables recharge. Any other value shows a single
        // OK button that just dismisses.
        if (liveCard.showRechargeButton == 1) {
            actionTextView.text = getString(R.string.recharge_now)
            dismissTextView.text = getString(R.string.do_it_later)
            dismissTextView.visibility = View.VISIBLE
            actionTextView.visibility = View.VISIBLE
        } else {
            actionTextView.text = getString(R.string.ok)
            dismissTextView.visibility = View.GONE
            actionTextView.visibility = View.VISIBLE
        }

        dismissTextView.setOnClickListener { bottomSheetDialog.dismiss() }
        actionTextView.setOnClickListener {
            // Checked again at tap time, so OK never starts the recharge screen.
            if (liveCard.showRechargeButton == 1) {
                startActivity(Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true))
            }
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()

    }

    private fun animateAlpha(view: View?, initialAlpha: Float, finalAlpha: Float) {
        val valueAnimator = ValueAnimator.ofFloat(initialAlpha, finalAlpha)
        valueAnimator.duration = 250.toLong()
        // The cast holds because the animator was built with ofFloat. A null view still runs the
        // 250 ms animation, but no alpha is applied.
        valueAnimator.addUpdateListener { animation -> view?.alpha = animation.animatedValue as Float }
        valueAnimator.start()
    }


    private fun downloadReceipt(downloadUrl: String?) {
        // A null or empty URL stops here, before any permission check or service start.
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("Receipt not generated yet!!")
            return
        }
        if (hasPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The URL travels inside a nested Bundle under "param_bundle", not as a top-level
            // extra.
            val bundle = Bundle()
            bundle.putString("param_download_url", downloadUrl)
            requireContext().startService(
                Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                    .putExtra("param_bundle", bundle)
            )
            showToast("Receipt is being downloaded!!\nCheck notification")
        } else {
            // The spread operator passes the returned array as individual varargs permissions.
            askPermissions(REQUEST_DOWNLOAD_RECEIPT_STORAGE, *presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun showUpcomingLiveSheet(){
        // With no attached activity, no sheet is built.
        activity?.let {
            // This field is shared with the resale pricing sheet, so whichever sheet was built
            // last replaces the reference.
            bottomSheet = BottomSheetDialog(it)
            val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_upcoming_list, null)
            val title = layout.findViewById<TextView>(R.id.tv_upcoming_live_main_title)
            val ivCancel = layout.findViewById<ImageView>(R.id.iv_close_upcoming)
            // This lateinit is assigned only here. Reading it before this sheet has been shown
            // throws UninitializedPropertyAccessException.
            liveProgressBar = layout.findViewById<ProgressBar>(R.id.upcoming_progress_bar)
            val liveRecycler = layout.findViewById<RecyclerView>(R.id.rv_upcoming_live)
            liveRecycler.layoutManager = LinearLayoutManager(it)
            liveRecycler.itemAnimator = DefaultItemAnimator()
            val baseUrl = presenter.getDataManager().getUserId()
            upcomingBottomSheetLiveAdapter = UpcomingLiveAdapter(this, baseUrl)
            liveRecycler.adapter = upcomingBottomSheetLiveAdapter
            // Dismisses whatever bottomSheet points to at tap time, not necessarily this dialog.
            ivCancel.setOnClickListener { bottomSheet?.dismiss() }
            bottomSheet?.setContentView(layout)
            bottomSheet?.show()
        }


    }


    private fun showResalePricingSheet(resalePricingModel: ResalePricingModel) {
        bottomSheet = BottomSheetDialog(requireActivity())
        val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        var tvPrice = layout.findViewById<TextView>(R.id.tv_price)
        // For example, a minPrice of 499 gives the rupee_symbol string followed by " 499/-".
        tvPrice.text = String.format("%s %s/-", resources.getString(R.string.rupee_symbol), resalePricingModel.minPrice)
        val tvDiscount = layout.findViewById<TextView>(R.id.tv_discount)
        // %% prints a literal percent sign, so a priceShare of 20 gives "20%".
        tvDiscount.text = String.format("%s%%", resalePricingModel.priceShare)
        // A null or empty description hides the whole info row.
        if (!TextUtils.isEmpty(resalePricingModel.description)) {
            layout.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.tv_discount_price_info).text = resalePricingModel.description
        } else {
            layout.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.GONE
        }
        val tvDone = layout.findViewById<TextView>(R.id.btn_done)
        tvDone.setOnClickListener { bottomSheet?.dismiss() }
        bottomSheet?.setContentView(layout)

    }

    // Coupon bottom sheet filled with a fixed list of coupons
    private fun showCouponSheet() {
        couponSheet2 = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_overview, null)
        // The content view is set first so the RecyclerView and button can be found inside
        // sheetView.
        couponSheet2?.setContentView(sheetView)

        val availableCoupons = sheetView.findViewById<RecyclerView>(R.id.recycler_availableCoupons)
        availableCoupons?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)

        val itemsList = mutableListOf(
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE")
        )

        val adapter = CouponAdapter(itemsList)
        availableCoupons?.adapter = adapter

        val btnNext = sheetView.findViewById<Button>(R.id.button)
        btnNext.setOnClickListener {
            couponSheet2?.dismiss()
        }

    }

    private fun showStudentCouponSheet() {
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        bottomSheetDialog?.setContentView(sheetView)

        // Kept in fields so other members can update the sheet after this method returns.
        editCouponLayout = sheetView.findViewById(R.id.ll_edit_coupon_code)
        couponTextView = sheetView.findViewById(R.id.tvStudentBSHeading)
        couponCodeInput = sheetView.findViewById(R.id.couponCodeStudent)
        couponActionView = sheetView.findViewById(R.id.couponActionStudent)

        val bottomSheetClose : ImageView = sheetView.findViewById(R.id.ivBottomSheetClose)
        bottomSheetClose.setOnClickListener { bottomSheetDialog?.dismiss() }

        val availableCoupons = sheetView.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        availableCoupons?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Starts with an empty list. Coupons must be added to the adapter later before anything is
        // shown.
        couponsAdapter = StudentCouponsAdapter(mutableListOf(), this)
        availableCoupons?.adapter = couponsAdapter

    }


}
