package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.utils.VisibilityUtils
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import timber.log.Timber
import javax.inject.Inject

class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener,
    UpcomingLiveAdapter.UpcomingLiveListener, UpcomingLiveAdapter2.UpcomingLiveClickListener,
    OverviewView, CouponsAdapter.CouponSelectionListener, StudentCouponsAdapter.StudentCouponActionListener, FacultiesAdapter.FacultyClickListener {

    interface OverviewCallbacks {
        fun showProgress()

        fun hideProgress()

        fun refreshCourse()

        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData?, overViewModel: GetOverviewModel.OverViewModel?)

        fun onBuyClicked()

        fun onShareClicked()

        fun onEnquiryClicked()

        fun showBottomButton()

        fun hideBottomButton()

        fun getPayableAmount(): Long

        fun onCourseUpdated()

        fun setCourseId(courseId: Long)

        fun setBottomViewVisible(visible: Boolean)

        fun showMessage(message: String?)

        fun onStatusChanged(event: String, status: Boolean)

        fun onActionResult(status: Int, couponCode: String?)

        fun setCourseName(courseName: String?)
    }

    companion object {
        fun newInstance(courseId: Int, isPublished: Boolean): OverviewFragment {
            val args = Bundle()
            // The course id is stored under this key. The published flag is not written to the
            // arguments.
            args.putInt("PARAM_COURSE_ID", courseId)
            val fragment = OverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var batchName: String? = null
    private var batchCode: String? = null
    private var courseViewed: Boolean = false
    private var listener: OverviewCallbacks? = null
    private lateinit var upcomingProgressBar: ProgressBar
    private lateinit var upcomingBottomSheetLiveAdapter: UpcomingLiveAdapter
    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var couponsAdapter: StudentCouponsAdapter? = null
    private var editCouponLayout: LinearLayout? = null
    private var couponTextView: TextView? = null
    private var couponCodeInput: EditText? = null
    private var couponActionView: TextView? = null
    private var priceDetailsAdapter: CouponPriceAdapter? = null
    private var couponAdapter: CouponsAdapter? = null

    private class CouponTextWatcher(private val actionButton: TextView, private val initialText: String, model: CourseCouponsModel, parent: StudentCouponsAdapter.StudentCouponActionListener, reapply: Boolean) : TextWatcher {
        private val reapply = reapply
        private val parent = parent
        private val model = model
        override fun afterTextChanged(s: Editable?) {
            try {
                // Clearing the input hides the action text and reports the coupon as not applied.
                if(s.isNullOrBlank()) {
                    actionButton.text = ""
                    parent.getStudentCouponApplied(false)
                } else {
                    // Only watchers created with reapply set change the action. Text equal to the
                    // loaded code shows Re-APPLY. Any other text shows APPLY with a listener that
                    // applies it.
                    if(reapply) {
                        if(s.toString() == initialText) {
                            actionButton.text = "Re-APPLY"
                            actionButton.setOnClickListener(LinkClickListener(actionButton, model,parent,false))
                        } else {
                            actionButton.text = "APPLY"
                            actionButton.setOnClickListener(LinkClickListener(actionButton, model,parent,true))
                        }
                    }
                }
            } catch (e:Exception) {
                // Any failure while updating the action is logged and ignored, so typing never
                // crashes the screen.
                Timber.e("Couldn't apply coupon")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private class LinkClickListener(private val actionButton: TextView, private val model: CourseCouponsModel, parent: StudentCouponsAdapter.StudentCouponActionListener, reapply: Boolean) :
            View.OnClickListener {
        private val reapply = reapply
        private val parent = parent
        override fun onClick(v: View?) {
            // The button text doubles as its state. A click while it reads EDIT asks for reapplied
            // coupons instead of applying.
            if(actionButton.text.toString().equals("EDIT", ignoreCase = true)) {
                parent.getReappliedCoupons()
            } else {
                model.let {
                    // This copies whatever is typed into the model before applying. The input is
                    // looked up through the button's grandparent, so it depends on that layout
                    // nesting.
                    it.data?.couponText = (actionButton.parent?.parent as ViewGroup).findViewById<EditText>(R.id.et_coupon_code)?.text.toString()
                }
                if (reapply) {
                    if(actionButton.text.toString().equals("RE-APPLY", ignoreCase = true)) {
                        (actionButton.parent?.parent?.parent as RecyclerView).findViewById<FrameLayout>(
                                R.id.rv_student_coupons_list).visibility = View.GONE
                    }
                    parent.applyCoupon(actionButton, model)
                    // After applying, the label switches to EDIT so that the next click takes the
                    // edit path.
                    actionButton.text = "EDIT"
                }
            }
            // This event is sent on every click, including EDIT clicks and clicks that apply
            // nothing.
            parent.sendCouponApplyEvent()
        }
    }

    override fun showUpcomingLives(clearList: Boolean, upcomingLiveModelList: ArrayList<UpcomingLiveModel>) {
        // The bottom sheet views exist only once the upcoming lives sheet has been opened
        if (this::upcomingProgressBar.isInitialized && this::upcomingBottomSheetLiveAdapter.isInitialized) {
            upcomingProgressBar.visibility = View.GONE
            upcomingBottomSheetLiveAdapter.updateList(clearList, upcomingLiveModelList)
        }
    }

    private class CouponApplyClickListener(private val actionString: String, private val label:CouponLabelModel?, parent:CouponsAdapter.CouponSelectionListener) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A label with blank text has its secondary text cleared before it is handed on.
            if(label?.text.isNullOrBlank()) {
                label?.secondaryText = null
            }
            parent.applySelectedCoupon(actionString, label)
        }

        private val parent:CouponsAdapter.CouponSelectionListener = parent
    }

    override fun showCouponDetails(couponDetails: CourseCouponsModel?) {
        couponDetails?.let {
            it.data?.let {
                courseViewed = true
                // With no label text, the assigned-coupon row is hidden.
                if(it.label?.text == null) {
                    (findChildView(R.id.llCouponAssigned) as RelativeLayout).visibility = View.GONE
                }
                it.label?.let {
                    batchName = it.text
                    batchCode = it.redeemId
                } ?: run {
                    batchCode = null
                    batchName = null
                }
                (findChildView(R.id.tvCouponCode) as TextView).text = it.label?.text
                // With no link text, the action defaults to APPLY.
                val actionString = it.label?.linkText ?: "APPLY"
                ViewUtils.setTextColor(findChildView(R.id.tvCouponAction) as TextView,it.label?.linkTextColor, "#009AE0")
                val secondaryString = it.label?.secondaryText
                if(it.label!=null && secondaryString!=null) {
                    (findChildView(R.id.tvCouponText) as TextView).visibility = View.VISIBLE
                    (findChildView(R.id.tvAnotherCoupon) as TextView).visibility = View.VISIBLE
                    (findChildView(R.id.tvCouponText) as TextView).text = secondaryString
                    ViewUtils.setTextColor(findChildView(R.id.tvCouponText) as TextView,it.label?.secondaryTextColor, "#009AE0")
                    (findChildView(R.id.tvAnotherCoupon) as TextView).text = it.label?.hyperLink
                    ViewUtils.setTextColor(findChildView(R.id.tvAnotherCoupon) as TextView,it.label?.hyperLinkColor, "#009AE0")
                } else {
                    (findChildView(R.id.tvCouponText) as TextView).visibility = View.GONE
                    (findChildView(R.id.tvAnotherCoupon) as TextView).visibility = View.GONE
                }
                (findChildView(R.id.tvCouponAction) as TextView).text = actionString
                (findChildView(R.id.btn_bottom) as Button).text = it.label?.submitButton?.text
                // Only the first coupon's price breakdown is shown.
                val pricingDetails = it.couponsList?.getOrNull(0)?.priceDetails
                if(pricingDetails!=null) {
                    (findChildView(R.id.llStudentPriceDetails) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.llTutorPriceDetails) as LinearLayout).visibility = View.GONE
                    val mArrayList: ArrayList<CouponPriceDetail> = ArrayList()
                    // All entries except the last are listed as breakdown rows; the last is shown
                    // as the amount payable. With 3 entries, rows 0 and 1 go to the adapter and
                    // row 2 fills the payable label and value. The list must hold at least one
                    // entry.
                    for (i in 0 until pricingDetails.size - 1) {
                        mArrayList.add(pricingDetails[i])
                    }
                    val finalPayable = pricingDetails[pricingDetails.size - 1]
                    (findChildView(R.id.tvStudentAmountPayable) as TextView).text = finalPayable.label
                    (findChildView(R.id.tvStudentAmountPayableAmount) as TextView).text = finalPayable.value
                    priceDetailsAdapter?.setPriceDetails(mArrayList)
                }
                (findChildView(R.id.tvCouponAction) as TextView).setOnClickListener(CouponApplyClickListener(actionString, it.label, this))
                it.label?.submitButton?.let {
                    // The listener must already be attached when coupon details arrive; this line
                    // and the two calls below throw otherwise.
                    val couponId = listener?: throw NullPointerException()
                    // A submit button without a value sets course id 0.
                    couponId.setCourseId(it.value ?: 0)
                    (findChildView(R.id.btn_bottom) as Button).text = it.text
                }
                // The status is 1 only when the label carried both text and redeem id. Otherwise
                // it is 0 and both fields become empty strings, so the listener calls below never
                // receive null.
                if(batchCode != null && batchName != null) {
                    couponStatus = 1
                } else {
                    couponStatus = 0
                    batchCode = ""
                    batchName = ""
                }
                val couponCode = listener?: throw NullPointerException()
                couponCode.showMessage(batchCode)
                val couponName = listener?: throw NullPointerException()
                couponName.onActionResult(couponStatus, batchName)
            }
        }
        if(presenter.isLoggedIn()) {
            listener?.onStatusChanged("viewed_one_course", courseViewed)
            // Counts how often this course has been opened
            dataManager.setCourseViewCount(courseId, dataManager.getCourseViewCount(courseId) + 1)
            // From the third response onward, every later one also reports the repeated-view
            // event, not just the third.
            if (dataManager.getCourseViewCount(courseId) >= 3) {
                listener?.onStatusChanged("viewed_course_repeatedly", courseViewed)
            }
        }
    }

    override fun showCourseCoupons(isCourseSelected: Boolean, courseCouponsModel: CourseCouponsModel?) {
        // Loading is cleared first so it resets even when the model is null.
        presenter.setLoading(false)
        courseCouponsModel?.let {
            if(presenter.isGuest()) {
                if(isCourseSelected) {
                    it.data?.label?.let { label ->
                        if (label.text == null) {
                            (findChildView(R.id.llCouponAssigned) as RelativeLayout).visibility = View.GONE
                        } else {
                            ViewUtils.loadImage(findChildView(R.id.ivCouponImage) as ImageView, label.image, R.drawable.ic_promo_code_tag)
                            (findChildView(R.id.tvCouponCode) as TextView).text = label.text
                            (findChildView(R.id.tvCouponAction) as TextView).text = label.linkText
                            ViewUtils.setTextColor(findChildView(R.id.tvCouponAction) as TextView,label.linkTextColor, "#da4d26")
                        }
                    }
                    it.data?.let {
                        it.couponsList?.let { couponsList ->
                            if(couponsList.size == 1) {
                                couponsList[0].coupon?.let { couponAdapter?.setCoupons(couponsList) } ?: run {
                                    (findChildView(R.id.rv_coupon_display) as RecyclerView).visibility = View.GONE
                                    // This returns Unit so both branches of the elvis yield the
                                    // same type.
                                    Unit }
                            } else {
                                couponAdapter?.setCoupons(couponsList)
                            }
                            couponsList[0].priceDetails?.let {
                                (findChildView(R.id.llStudentPriceDetails) as LinearLayout).visibility = View.VISIBLE
                                (findChildView(R.id.llTutorPriceDetails) as LinearLayout).visibility = View.GONE
                                val mArrayList: ArrayList<CouponPriceDetail> = ArrayList()
                                for (i in 0 until it.size - 1) {
                                    mArrayList.add(it[i])
                                }
                                val finalPayable = it[it.size - 1]
                                (findChildView(R.id.tvStudentAmountPayable) as TextView).text = finalPayable.label
                                (findChildView(R.id.tvStudentAmountPayableAmount) as TextView).text = finalPayable.value
                                priceDetailsAdapter?.setPriceDetails(mArrayList)
                            }
                        }
                    }
                } else {
                    // A response that is not for a selected course appends to the existing list
                    // rather than replacing it.
                    couponAdapter?.addCoupons(courseCouponsModel.data?.couponsList)
                }
            } else if(presenter.isLoggedIn()) {
                if(isCourseSelected) {
                    // The edit row shows unless the hidden-coupon count is exactly 0; a null count
                    // also shows it.
                    editCouponLayout?.visibility = VisibilityUtils.toVisibility(courseCouponsModel.data?.inVisibleCouponCount != 0)
                    couponTextView?.text = courseCouponsModel.data?.label?.text
                    couponCodeInput?.setText(courseCouponsModel.data?.label?.code)
                    // This puts the cursor after the prefilled code, or at 0 when there is none.
                    couponCodeInput?.setSelection(courseCouponsModel.data?.label?.code?.length ?: 0)
                    couponActionView?.text = courseCouponsModel.data?.label?.linkText
                    couponActionView?.let { actionView ->
                        ViewUtils.setTextColor(actionView,courseCouponsModel.data?.label?.linkTextColor, "#989898")
                        actionView.setOnClickListener(LinkClickListener(actionView,courseCouponsModel, this, isCourseSelected))
                        // For a null code this yields the string "null", which is what the watcher
                        // compares typed text against.
                        val couponCode = courseCouponsModel.data?.label?.code.toString()
                        couponActionView?.let { watchedView ->
                            couponCodeInput?.addTextChangedListener(CouponTextWatcher(watchedView, couponCode, courseCouponsModel, this, isCourseSelected))
                        }
                    }
                    // Coupons reach the sheet adapter only while the bottom sheet exists;
                    // otherwise they are dropped.
                    bottomSheetDialog?.run {
                        couponsAdapter?.setCoupons(courseCouponsModel.data?.couponsList)
                    }
                } else {
                    bottomSheetDialog?.run {
                        couponsAdapter?.addCoupons(courseCouponsModel.data?.couponsList)
                    }
                }
            }
        }
    }

    @Inject
    lateinit var dataManager: DataManager

    /**
     * This holds 1 when a labelled coupon is assigned and 0 otherwise; it is sent through
     * onActionResult.
     */
    private var couponStatus = 0

    /**
     * This stays -1 until assigned, and the view counter is keyed by this value.
     */
    private var courseId: Int = -1
}
