/*
 * Shows a profile tab that lists a user's courses in a pull-to-refresh RecyclerView, loaded
 * through an injected presenter using the user id from the profile metadata and the tab's
 * category. onCreateView injects and attaches the presenter. setUp then wires the adapter and
 * refresh listener, and loads only when the tab is visible and not yet loaded. The view callbacks
 * switch between the list, an empty state and the refresh spinner. Tapping a course's options
 * opens a reused bottom sheet whose single option downloads that course's receipt through a
 * service, once storage permission is held.
 */
package co.valmera.app.ui.common.userprofile.course

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.AppIds
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

class StudentCoursesFragment : BaseProfileFragment(), CoursesView
{
    // Injected in setupPresenter. The click listeners and load paths all read it, so
    // setupPresenter must run before them.
    @Inject
    lateinit var presenter : BasePresenter2<CoursesView>
    // Created on the first receipt request and reused for every later one. Other classes can read
    // it but only this class assigns it.
    var bottomSheetDialog: BottomSheetDialog? = null
        private set
    private var cancelTextView: TextView? = null
    private var receiptOptionView: TextView? = null

    // Null until setUp runs, so showCourses before that updates nothing because of the safe call.
    private var coursesAdapter: CourseListAdapter? = null

    override fun setUp(view: View) {
        // Starts with an empty list; showCourses replaces its contents with each response.
        coursesAdapter = CourseListAdapter(requireContext(), ArrayList(), object : CourseListAdapter.CourseClickListener{
            override fun onCourseClick(courseBaseModel: CourseModel) {
                // In student view, a course tap is ignored and no detail screen opens.
                if (presenter.isStudentView()) {
                    return
                }

                val intent = Intent(context, OnlineBatchDetailActivity::class.java)
                    .putExtra("PARAM_COURSE_NAME", courseBaseModel.name)
                    .putExtra("PARAM_COURSE_ID", courseBaseModel.id)
                startActivity(intent)
            }

            override fun onCourseOptionsClick(courseBaseModel: CourseModel) {
                val url = courseBaseModel.receiptUrl
                showReceiptBottomSheet(url)
            }
        })

        requireView().findViewById<RecyclerView>(AppIds.ViewIds.rv_courses).apply {
            adapter = coursesAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Sends the same request as loadData but does not call showLoading, because the swipe
        // gesture already shows the spinner.
        requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).setOnRefreshListener {
            getMetaData()?.let {
                presenter.loadCourses(it.userId, getTab()?.tabCategory)
            }
        }

        // Loads only once, while visible; if the tab is hidden or already loaded, nothing is
        // requested here.
        if (isVisibleToUser && !isDataLoaded())
            loadData()
    }

    override fun loadData() {
        // Without metadata, no request is sent and no spinner is shown.
        getMetaData()?.let {
            presenter.loadCourses(it.userId, getTab()?.tabCategory)
            showLoading()
        }
    }

    override fun showCourses(data: CoursesTabResponse.Data.ResponseData?) {
        showCoursesList()
        // A null response or null course list is passed straight to the adapter, yet the list view
        // is still made visible.
        coursesAdapter?.setCourses(data?.courses)
    }

    private fun showReceiptBottomSheet(receiptUrl: String?) {
        // The first call inflates the sheet, styles the receipt option and wires cancel. Later
        // calls skip straight to rebinding the receipt listener and showing the sheet.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(requireContext())

            val contentView = layoutInflater.inflate(
                R.layout.layout_bottomsheet_chats_new,
                null
            )

            receiptOptionView = contentView.findViewById(R.id.tv_option_1)
            receiptOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            receiptOptionView?.text = "Download Receipt"
            receiptOptionView?.visibility = View.VISIBLE

            cancelTextView = contentView.findViewById(R.id.tv_cancel)
            cancelTextView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    trackClick("ProfileCancelClick")
                    bottomSheetDialog?.dismiss()
                }
            })
            bottomSheetDialog?.setContentView(contentView)
        }
        // The receipt URL changes per course, so the listener is rebound on every show
        receiptOptionView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                trackClick("ProfileCourseReceipt")
                bottomSheetDialog?.dismiss()
                // Uses the URL captured by this particular call, not one stored on the fragment.
                downloadReceipt(receiptUrl)
            }
        })
        bottomSheetDialog?.show()
    }

    // Opposite of showEmptyView: exactly one of the empty view and the list is visible after
    // either call.
    private fun showCoursesList() {
        view?.findViewById<View>(AppIds.ViewIds.courses_empty_view)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(AppIds.ViewIds.rv_courses)?.visibility = View.VISIBLE
    }

    override fun showEmptyView() {
        view?.findViewById<View>(AppIds.ViewIds.courses_empty_view)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(AppIds.ViewIds.rv_courses)?.visibility = View.GONE

        // The tutor check comes first, so it wins if both the tutor and student checks would be
        // true. The title embeds the metadata name, and the subtitle and store button are hidden.
        if(presenter.isTutorView()) {
            val studentName = getMetaData()?.name
            val emptyText = "$studentName has not purchased any courses yet"
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.courses_empty_title_text).text = emptyText
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.courses__empty_subtitle_text).visibility = View.GONE
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.empty_button).visibility = View.GONE
            return
        }

        // In student view the title is a fixed text and the subtitle and button are hidden.
        if(presenter.isStudentView()) {
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.courses_empty_title_text).text = "No course purchased"
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.courses__empty_subtitle_text).visibility = View.GONE
            requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.empty_button).visibility = View.GONE
            return
        }

        // Reached only when neither view check matches. The image and heading are set explicitly,
        // and the button, which the other branches hide, is shown again.
        requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<ImageView>(R.id.courses_empty_imageView).setBackgroundResource(R.drawable.store_no_course)
        requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.courses_empty_title_text).setText(R.string.student_courses_empty_heading)

        requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
        // Tapping the button opens the store screen through this deeplink. It does nothing if the
        // fragment has no activity.
        val deeplink = DeeplinkModel().apply {
            screen = "SCREEN_STORE"
        }

        requireView().findViewById<View>(AppIds.ViewIds.courses_empty_view).findViewById<TextView>(R.id.empty_button).setOnClickListener {
            activity?.let {
                DeeplinkHandler.openDeeplink(it, deeplink, null)
            }
        }
    }

    private fun downloadReceipt(receiptUrl: String?) {
        // Catches both null and "" URLs, showing a toast instead of starting a download.
        if (TextUtils.isEmpty(receiptUrl)) {
            showToast("Receipt not generated yet!")
            return
        }

        // When the permission is missing, it only requests it with request code 69; this call
        // starts no download, so the service does not run in that case.
        if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val permissionArray = presenter.getPermissionRequests("android.permission.WRITE_EXTERNAL_STORAGE")
            askPermissions(69, *permissionArray)
        } else {
            // The URL is nested in a Bundle under "param_download_url", and that Bundle is passed
            // as the "param_bundle" extra.
            val bundle = Bundle()
            bundle.putString("param_download_url", receiptUrl)
            requireContext().startService(Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                .putExtra("param_bundle", bundle))
            showToast("Receipt is being downloaded!!\nCheck notification")
        }
    }

    private fun trackClick(action: String) {
        val metaData = getMetaData()
        // Events are still sent without metadata, tagged with user id -1.
        val userId = metaData?.userId ?: -1

        // Each event carries only the ACTION key, for example "ProfileCancelClick" or
        // "ProfileCourseReceipt".
        val map = HashMap<String, Any>()
        map["ACTION"] = action
        Analytics.sendEvent(
            requireContext(),
            map,
            userId
        )
    }

    override fun showLoading() {
        // Sets refreshing only when it is not already on, so repeated calls change nothing.
        if(!requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing = true
        }
    }

    override fun hideLoading() {
        // Mirrors showLoading, turning the spinner off only if it is currently on.
        if(requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing = false
        }
    }

    // Runs from onCreateView before the layout is inflated. This attaches the presenter before
    // setUp's listeners can use it.
    fun setupPresenter() {
        getFragmentComponent().inject(this)
        presenter.onAttach(this)
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?) : View? {
        setupPresenter()
        return inflater.inflate(
            R.layout.fragment_student_courses,
            container, false
        )
    }

    companion object {
        /**
         * metaData may be null, which makes loadData and the refresh listener skip the request.
         * Both values are stored under the base class's argument keys.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): StudentCoursesFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
            args.putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            val fragment = StudentCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
