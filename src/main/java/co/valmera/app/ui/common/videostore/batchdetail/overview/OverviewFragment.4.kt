package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.utils.isLiveClassEligibleForUser
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener, UpcomingLiveAdapter.UpcomingLiveListener,
    OverviewView,
    CourseAdapter.CourseListener, CoursePriceAdapter.CoursePriceListener, FacultiesAdapter.FacultiesListener,
    UpcomingLiveAdapter2.UpcomingLiveClickListener {

    /**
     * Analytics is best-effort: any failure is logged and swallowed so the login deeplink below
     * still opens. No event is sent when label is null, but navigation happens either way.
     */
    private fun handleLoginAction(label: String?) {
        try {
            if (label != null) {
                val map: HashMap<String, String?> = HashMap()
                map["ACTION"] = label
                AnalyticsTracker2.shared.trackEvent(requireContext(), map)
            }
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
        // Opens the login/registration screen with paramOne "level_0", whether or not tracking
        // succeeded.
        DeeplinkHandler.instance.openDeeplink(requireContext(), DeeplinkModel().apply {
            this.screen = "UTIL_LOGIN_REGISTRATION"
            this.paramOne = "level_0"
        }, null)
    }

    /**
     * A null card hides the whole ll_zoom_live_new block. Otherwise the thumbnail and start button
     * are shown or hidden from the card's fields.
     */
    private fun setZoomLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            requireView().findViewById<View>(R.id.ll_zoom_live_new).visibility = View.VISIBLE
            val ivThumbnailZoom =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<ImageView>(
                    R.id.iv_thumbnail_zoom
                )
            val tvZoomText =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<TextView>(
                    R.id.tv_zoom_text
                )
            val tvStartZoom =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<TextView>(
                    R.id.tv_start_zoom
                )
            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                ivThumbnailZoom.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnailZoom, liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnailZoom.visibility = View.GONE
            }
            // When cta exists but its text is empty, tvStartZoom keeps whatever visibility it
            // already had, yet it still gets the click listener.
            if (liveCard.cta != null) {
                if (!TextUtils.isEmpty(liveCard.cta!!.text)) {
                    tvStartZoom.visibility = View.VISIBLE
                    tvStartZoom.text = liveCard.cta!!.text
                }
                tvStartZoom.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (liveCard.cta!!.deeplink != null) {
                            DeeplinkHandler.instance.openDeeplink(
                                requireContext(),
                                liveCard.cta!!.deeplink!!,
                                null as Bundle?
                            )
                        }
                    }
                })
            } else {
                tvStartZoom.visibility = View.GONE
            }

            // The card-level click here makes no eligibility check, unlike the live stream card in
            // setLiveCard. It opens the cta deeplink only when both cta and deeplink are non-null.
            requireView().findViewById<View>(R.id.ll_zoom_live)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (liveCard.cta != null) {
                            if (liveCard.cta!!.deeplink != null) {
                                DeeplinkHandler.instance.openDeeplink(
                                    requireContext(),
                                    liveCard.cta!!.deeplink!!,
                                    null as Bundle?
                                )
                            }
                        }
                    }
                })
        } else {
            requireView().findViewById<View>(R.id.ll_zoom_live_new).visibility = View.GONE
        }
    }

    /**
     * A null card hides ll_live_stream. Every child view is looked up inside that container, so
     * ids shared with other layouts cannot clash.
     */
    private fun setLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            requireView().findViewById<View>(R.id.ll_live_stream).visibility = View.VISIBLE
            val leftImage =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                    R.id.iv_thumbnail
                )
            val titleText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_live_text
            )
            val rightText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_go_live
            )
            val bottomText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_bottom_text
            )
            val bottomImg =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                    R.id.iv_bottom_text
                )
            val centerText =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                    R.id.tv_center
                )
            val labelText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_label
            )
            val labelLL =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<LinearLayout>(
                    R.id.llLabel
                )
            val llRightAction =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<LinearLayout>(
                    R.id.ll_right_action
                )
            val ivDots = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                R.id.iv_dots
            )

            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                leftImage.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    leftImage, liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                leftImage.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(liveCard.text)) {
                titleText.visibility = View.VISIBLE
                titleText.text = liveCard.text
            } else {
                titleText.visibility = View.GONE
            }
            if (liveCard.canEdit == AppConstants.YesNo.YES.value) {
                ivDots.visibility = View.VISIBLE
            } else {
                ivDots.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(liveCard.text2)) {
                centerText.visibility = View.VISIBLE
                centerText.text = liveCard.text2
            } else {
                centerText.visibility = View.GONE
            }
            if (liveCard.cta != null) {
                if (!TextUtils.isEmpty(liveCard.cta!!.text)) {
                    rightText.visibility = View.VISIBLE
                    rightText.text = liveCard.cta!!.text
                    if (liveCard.cta!!.deeplink != null) {
                        if (liveCard.cta!!.deeplink!!.screen == "AGORA_SCHEDULED") {
                            // An empty start time is written back into the shared deeplink as "0"
                            // so that toLong() below can parse it. Epoch 0 is always in the past,
                            // so the CTA update then runs after 1 ms.
                            if (TextUtils.isEmpty(liveCard.cta!!.deeplink!!.paramOne)) {
                                liveCard.cta!!.deeplink!!.paramOne = "0"
                            }
                            try {
                                val today = Calendar.getInstance()
                                val todayInMilis = today.timeInMillis
                                // paramOne holds the scheduled start in epoch milliseconds. For
                                // example, a start at now + 90000 gives a 90000 ms delay, and a
                                // start 5000 ms ago gives -5000.
                                val remainingTime =
                                    liveCard.cta!!.deeplink!!.paramOne!!.toLong() - todayInMilis
                                var timeDiff = remainingTime
                                // A start time already passed is clamped to 1 ms, so the
                                // join/go-live text is applied almost at once instead of waiting.
                                if (remainingTime < 0) {
                                    timeDiff = 1L
                                }
                                // Updates the call to action once the scheduled start time is reached
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        rightText.visibility = View.VISIBLE
                                        titleText.visibility = View.VISIBLE
                                        // Joining is checked before going live. If the presenter
                                        // allows neither, both views are made visible but keep
                                        // their current texts.
                                        if (presenter.canJoinLive()) {
                                            rightText.text = getString(R.string.join_now).uppercase(Locale.getDefault())
                                            titleText.text = getString(R.string.click_on_join_now_msg)
                                        } else if (presenter.canGoLive()) {
                                            rightText.text = getString(R.string.go_live).uppercase(Locale.getDefault())
                                            titleText.text =
                                                getString(R.string.click_on_go_live_msg)
                                        }
                                    }
                                }, timeDiff)
                            } catch (ex: Exception) {
                                LogUtils.logException(ex)
                            }
                        }
                    }
                }
                rightText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Eligibility is checked on every click rather than at bind time, so the
                        // current value of isLiveClassEligible decides.
                        if (isLiveClassEligibleForUser(liveCard.isLiveClassEligible)) {
                            if (liveCard.cta!!.deeplink != null) {
                                // This mutates the deeplink object itself. Once set, paramThree
                                // also travels with later clicks on the whole ll_live_stream card,
                                // which opens the same deeplink.
                                if (liveCard.cta!!.isExistingSession == AppConstants.YesNo.YES.value) {
                                    liveCard.cta!!.deeplink!!.paramThree =
                                        liveCard.cta!!.isExistingSession.toString()
                                }
                                DeeplinkHandler.instance.openDeeplink(
                                    requireContext(),
                                    liveCard.cta!!.deeplink!!,
                                    null as Bundle?
                                )
                            }
                        } else {
                            onLiveClassNotEligible(liveCard)
                        }
                    }
                })
            } else {
                rightText.visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.ll_live_stream)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Clicks on the card do nothing at all when cta is null, even for
                        // ineligible users.
                        if (liveCard.cta != null) {
                            if (isLiveClassEligibleForUser(liveCard.isLiveClassEligible)) {
                                if (liveCard.cta!!.deeplink != null) {
                                    DeeplinkHandler.instance.openDeeplink(
                                        requireContext(),
                                        liveCard.cta!!.deeplink!!,
                                        null as Bundle?
                                    )
                                }
                            } else {
                                onLiveClassNotEligible(liveCard)
                            }
                        }
                    }
                })
            // Both the text and a non-empty emblem text are required. An emblem with only an icon
            // shows neither the text nor the image.
            if (liveCard.emblem != null && !TextUtils.isEmpty(liveCard.emblem!!.text)) {
                bottomText.visibility = View.VISIBLE
                bottomText.text = liveCard.emblem!!.text
                if (!TextUtils.isEmpty(liveCard.emblem!!.iconUrl)) {
                    bottomImg.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        bottomImg,
                        liveCard.emblem!!.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    bottomImg.visibility = View.GONE
                }
            } else {
                bottomText.visibility = View.GONE
                bottomImg.visibility = View.GONE
            }
            if (liveCard.emblem2 != null && !TextUtils.isEmpty(liveCard.emblem2!!.text)) {
                labelLL.visibility = View.VISIBLE
                labelText.text = liveCard.emblem2!!.text
                ViewUtils.setTextColor(labelText, liveCard.emblem2!!.color, "#FFFFFF")
                // Color.parseColor throws on a null or malformed bgColor, such as a missing '#'.
                // The exception is logged, and the label stays visible with its existing
                // background.
                try {
                    ViewUtils.setDrawableColor(
                        labelLL.background,
                        Color.parseColor(liveCard.emblem2!!.bgColor)
                    )
                } catch (ex: Exception) {
                    LogUtils.logException(ex)
                }
            } else {
                labelLL.visibility = View.GONE
            }
            // The right-action container is hidden only when editing is not allowed and emblem2 is
            // null. An emblem2 with empty text keeps the container visible even though labelLL
            // itself is gone.
            if (liveCard.canEdit != AppConstants.YesNo.YES.value && liveCard.emblem2 == null) {
                llRightAction.visibility = View.GONE
            } else {
                llRightAction.visibility = View.VISIBLE
            }
            if (liveCard.canEdit == AppConstants.YesNo.YES.value || liveCard.canDelete == AppConstants.YesNo.YES.value || liveCard.canStartnew == AppConstants.YesNo.YES.value) {
                ivDots.visibility = View.VISIBLE
            } else {
                ivDots.visibility = View.GONE
            }
            ivDots.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.ll_live_stream).visibility = View.GONE
        }
    }

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        /**
         * Only courseId is written to the arguments, under PARAM_COURSE_ID.
         */
        fun newInstance(courseId: Int, fromBatchDetail: Boolean): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle().apply {
                putInt(PARAM_COURSE_ID, courseId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Contract a host implements to receive overview results and drive loading, refresh and tab
     * state. Course ids travel as Long here, while newInstance takes an Int.
     */
    interface OverviewCallbacks {
        fun showMessage(message: String)
        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData?, response: GetOverviewModel.OverViewModel?)
        fun onAddToCourse()
        fun onContentClicked()
        fun onFirstAction()
        fun hideCourseDetails()
        fun hideTabs()
        fun setLoading(loading: Boolean)
        fun hideLoading()
        fun disableRefresh()
        fun enableRefresh()
        fun getCourseId(): Long
        fun setCourseId(courseId: Long)
        fun onRefresh()
        fun setCourseName(courseName: String)
        fun onStatusChanged(requestType: String, flag: Boolean)
        fun onActionResult(resultCode: Int, requestType: String)
    }
}
