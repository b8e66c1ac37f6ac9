/*
 * Shows the batches a profile user belongs to as one tab of a profile screen, with a presenter
 * doing the loading and calling back into the view methods here. onAttach injects the presenter
 * and attaches it, requiring the host to implement BatchProgressListener; setUp then wires
 * swipe-to-refresh, the list adapter and, for students, a batch-code dialog. loadData asks the
 * presenter for batches using the profile's userId and the tab's category, and the presenter
 * answers with showBatches, showEmptyView or the notify methods, which reload and broadcast on the
 * application's rx bus. The role flags on the presenter (student, parent, tutor) decide the
 * empty-view text, what the floating button does, where a batch card leads and which options the
 * bottom sheet offers. Tutors add a student to batches through a picker activity whose result
 * returns under request code 1234.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.utils.listeners.InputListener
import co.valmera.app.ui.common.utils.dialogs.InputDialogFragment
import co.valmera.app.ui.common.utils.dialogs.MessageDialog
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.studentattendance.StudentAttendanceActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.rxbus.LoaderEvent
import co.valmera.app.utils.rxbus.RefreshEvent
import co.lynde.uknip.R
import java.util.Locale
import javax.inject.Inject

class BatchProgressFragment : BaseProfileFragment(), BatchProgressView {

    @Inject
    lateinit var presenter: BatchProgressPresenter<BatchProgressView>

    private var adapter: BatchProgressAdapter? = null
    private var listener: BatchProgressListener? = null
    private var bottomSheet: BottomSheetDialog? = null
    private var attendanceOption: TextView? = null
    private var statusOption: TextView? = null
    private var deleteOption: TextView? = null
    private var cancelOption: TextView? = null
    private var batchCodeDialog: InputDialogFragment? = null
    /**
     * Read from the fragment arguments in onAttach; only newInstanceWithBatchCode puts it there,
     * so fragments made by newInstance leave it null.
     */
    var batchCode: String? = null
        private set

    override fun getCountryZipCode(): String {
        return StringUtils.getCountryZipCode(requireContext())
    }

    /**
     * Switches to the list view before launching the multi-select picker; the result comes back in
     * onActivityResult under the same request code 1234.
     */
    override fun openBatchPicker(batchesList: ArrayList<BatchBaseModel>) {
        showProgressList()

        val intent = Intent(requireContext(), SelectMultiItemActivity::class.java)
        intent.putParcelableArrayListExtra(
            "param_selectable_list",
            batchesList
        )
        startActivityForResult(intent, 1234)
    }

    interface BatchProgressListener {
        fun setLoading(loading: Boolean)
    }

    /**
     * The isInitialized guard returns quietly when the presenter has not been injected yet, which
     * happens in onAttach. Students get the batch-code dialog; tutors reach presenter.addToBatch
     * only when canAddToBatch is true; any other role does nothing. Analytics uses -1 as the user
     * id when metaData or its userId is null.
     */
    fun onFabClicked() {
        if (!::presenter.isInitialized) return
        if (presenter.isStudent) {
            Analytics.sendEvent(
                requireContext(),
                HashMap<String, Any?>().apply {
                    put("ACTION", "Request To Join Clicked")
                },
                metaData?.userId ?: -1
            )
            // The dialog exists only for students, since setUp builds it. The isAdded check
            // keeps an already shown dialog from being added a second time.
            if (batchCodeDialog != null && batchCodeDialog?.isAdded == false) {
                batchCodeDialog?.show(childFragmentManager, InputDialogFragment.TAG)
            }
        } else if (presenter.isTutor && presenter.canAddToBatch) {
            Analytics.sendEvent(
                requireContext(),
                HashMap<String, Any?>().apply {
                    put("ACTION", "Add To Batch Button FAB Tutor Clicked")
                },
                metaData?.userId ?: -1
            )
            presenter.addToBatch()
        }
    }

    /**
     * Hides the list and shows the empty view, with title and button text chosen by role: tutor,
     * then parent, then everyone else, who gets the request-to-join wording.
     */
    override fun showEmptyView() {
        view?.findViewById<View>(R.id.batches_empty_view)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rv_batch_progress)?.visibility = View.GONE
        view?.findViewById<View>(R.id.batches_empty_view)
            ?.findViewById<TextView>(R.id.empty_batches_subtitle_text)?.visibility = View.GONE
        listener?.setLoading(true)
        if (presenter.isTutor) {
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_title_text).text =
                "${metaData?.name} is not added to any batch!"
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_button).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_button).text = "Add To Batch"
        } else if (presenter.isParent) {
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_title_text).text =
                "Your ward is not added to any batch!"
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_button).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_title_text).text =
                "You are not added to any batch!"
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_button).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.batches_empty_view)
                .findViewById<TextView>(R.id.empty_batches_button).text = "Request To Join"
        }

        // The empty-view button reuses onFabClicked, so the same role and canAddToBatch checks
        // decide what a click does.
        requireView().findViewById<View>(R.id.batches_empty_view)
            .findViewById<TextView>(R.id.empty_batches_button).setOnClickListener {
            this.onFabClicked()
        }

    }

    /**
     * The inverse of showEmptyView, used before showing batches and before opening the picker.
     */
    private fun showProgressList() {
        view?.findViewById<View>(R.id.batches_empty_view)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_batch_progress)?.visibility = View.VISIBLE
        listener?.setLoading(false)
    }

    /**
     * Must run before anything reads presenter, which is why onAttach calls it ahead of
     * presenter.onAttach.
     */
    private fun injectDependencies() {
        fragmentComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batch_progress, container, false)
    }

    /**
     * Order matters here: the host check throws a RuntimeException for a context that does not
     * implement BatchProgressListener, and injection must finish before presenter.onAttach can be
     * called.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        batchCode = arguments?.getString(BaseProfileFragment.ArgumentKeys.batchCodeKey)

        if (context is BatchProgressListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        injectDependencies()
        presenter.onAttach(this)
    }

    /**
     * Returns before any wiring when there is no tab, so the refresh listener, the adapter and the
     * first load are all skipped.
     */
    override fun setUp(view: View) {
        // Without a tab nothing is wired. loadData would also do nothing, since it needs
        // tab.tabCategory.
        if (tab == null) {
            return
        }

        if (presenter.isStudent) {
            showBatchCodeDialog()
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            setOnRefreshListener {
                loadData()
            }
        }

        // The student flag is read once for the adapter's constructor, while the click handler
        // below reads the role flags again at click time.
        val isStudent = presenter.isStudent

        adapter = BatchProgressAdapter(isStudent)
        adapter?.setListener(object : BatchProgressAdapter.BatchClickListener {
            override fun onBatchAction(hasAccess: Boolean, batchCode: String) {
                Analytics.sendEvent(
                    requireContext(),
                    HashMap<String, Any?>().apply {
                        put("ACTION", "Batches Card Clicked")
                        put("batchCode", batchCode)
                    },
                    metaData?.userId ?: -1
                )
                // Students and parents always open the student details screen, whatever hasAccess
                // says. Other roles open the tutor screen only with access or when the card's code
                // matches the argument code ignoring case; for example, argument "AB12" and card
                // "ab12" match. Otherwise the click only sends analytics.
                if (presenter.isStudent || presenter.isParent) {
                    val intent = Intent(requireContext(), StudentBatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                } else if (hasAccess || this@BatchProgressFragment.batchCode.equals(
                        batchCode,
                        ignoreCase = true
                    )
                ) {
                    val intent = Intent(requireContext(), BatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                }
            }

            override fun onBatchOptionsClick(
                batchId: Int,
                batchCode: String,
                status: Int,
                createdDate: String
            ) {
                // metaData?.studentId may be null here; the options sheet then skips the
                // attendance screen, and the status and delete calls pass null on to the
                // presenter.
                showOptionsSheet(metaData?.studentId, batchCode, status, createdDate, batchId)
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_batch_progress).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        view.findViewById<RecyclerView>(R.id.rv_batch_progress).adapter = adapter

        // Loads at once only when the tab is visible and has not loaded yet; other tabs wait until
        // their own loadData call.
        if (isVisibleToUser && !isDataLoaded()) {
            loadData()
        }
    }

    override fun onRetry() {
        loadData()
    }

    /**
     * Fetches only when both userId and tabCategory are present; if either is missing, neither the
     * request nor the loading indicator happens. The loading indicator is shown after the fetch
     * call has been made.
     */
    override fun loadData() {
        metaData?.userId?.let { userId ->
            tab?.tabCategory?.let { tabName ->
                presenter.fetchBatches(userId, tabName)
                showLoading()
            }
        }
    }

    /**
     * Reloads this list, then posts a loader start, a loader stop and a RefreshEvent on the
     * application-wide bus so other subscribers refresh too. The cast requires the application
     * class to be ValmeraApplication, or it throws a ClassCastException.
     */
    override fun notifyBatchChanged() {
        loadData()
        val context = requireContext().applicationContext as ValmeraApplication
        context.rxBus.post(LoaderEvent(true))
        context.rxBus.post(LoaderEvent(false))
        context.rxBus.post(RefreshEvent())
    }

    /**
     * Does the same reload and bus broadcast as notifyBatchChanged, used after a batch is added.
     */
    override fun notifyBatchAdded() {
        loadData()
        val context = requireContext().applicationContext as ValmeraApplication
        context.rxBus.post(LoaderEvent(true))
        context.rxBus.post(LoaderEvent(false))
        context.rxBus.post(RefreshEvent())
    }

    /**
     * Only request code 1234, the batch picker, is handled. The student is added only with
     * RESULT_OK, a data intent, and a non-empty name and mobile in metaData; any other result is
     * ignored without feedback. The selected list is read from PARAM_SELECTED_ITEMS and is null if
     * that extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK && data != null && metaData != null && !TextUtils.isEmpty(
                    metaData?.name
                ) && !TextUtils.isEmpty(metaData?.mobile)
            ) {
                presenter.addStudent(
                    metaData?.name!!,
                    metaData?.mobile!!,
                    data.getParcelableArrayListExtra(SelectMultiItemActivity.PARAM_SELECTED_ITEMS)
                )
            }
        }
    }

    /**
     * Replaces whatever the adapter showed before with the new list.
     */
    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        showProgressList()
        adapter?.setBatches(batches)
    }

    /**
     * Sets the spinner only when it is not already refreshing; requireView throws if the view has
     * been destroyed.
     */
    override fun showRefreshing() {
        if (
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing
                .not()
        ) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                true
        }
    }

    override fun hideRefreshing() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                false
        }
    }

    /**
     * Mirrors onAttach so the presenter drops its reference to this view.
     */
    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    /**
     * Created once per setUp and reused for every FAB click. The input is cleared on both
     * cancel and OK, so the next opening starts empty.
     */
    private fun showBatchCodeDialog() {
        batchCodeDialog = InputDialogFragment.newInstance(
            "Enter batch code", "Cancel", "OK", "Batch Code", false, null,
        )
        batchCodeDialog?.setListener(object : InputListener {
            override fun onCancel(text: String) {
                Analytics.sendEvent(
                    requireContext(),
                    HashMap<String, Any?>().apply {
                        put("ACTION", "Request To Join Cancel Clicked")
                    },
                    metaData?.userId ?: -1
                )
                batchCodeDialog?.setInputText("")
                batchCodeDialog?.dismiss()
            }

            // An empty code shows a toast and leaves the dialog open with its text. A non-empty
            // code clears the field, hides the keyboard, logs the code as typed and sends it
            // lowercased, so "AB12" goes out as "ab12". studentId may be null.
            override fun onOk(text: String) {
                if (TextUtils.isEmpty(text)) {
                    showToast("Batch code cannot be empty!")
                } else {
                    batchCodeDialog?.setInputText("")
                    hideKeyboard()
                    Analytics.sendEvent(
                        requireContext(),
                        HashMap<String, Any?>().apply {
                            put("ACTION", "Request To Join Ok Clicked")
                            put("batchCode", text)
                        },
                        metaData?.userId ?: -1
                    )
                    presenter.requestToJoin(text.lowercase(Locale.getDefault()), metaData?.studentId)
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Builds a new BottomSheetDialog on every call and stores it in bottomSheet, so the cancel and
     * option handlers dismiss the sheet just shown. Attendance history is offered to every role;
     * the status and delete options are filled in and made visible only for tutors.
     */
    private fun showOptionsSheet(
        studentId: Int?,
        batchCode: String,
        status: Int,
        createdDate: String,
        batchId: Int
    ) {
        bottomSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        attendanceOption = view.findViewById(R.id.tv_option_1)
        attendanceOption?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_calendar_outline,
            0,
            0,
            0
        )
        attendanceOption?.text = "View Attendance History"
        attendanceOption?.visibility = View.VISIBLE

        if (presenter.isTutor) {
            statusOption = view.findViewById(R.id.tv_option_2)
            statusOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive, 0, 0, 0)
            // YES offers to make the student inactive and NO offers to make them active; any other
            // status value leaves the layout's own text on the option.
            if (status == AppConstants.YesNo.YES.value) {
                statusOption?.text = "Make Inactive in Batch"
            } else if (status == AppConstants.YesNo.NO.value) {
                statusOption?.text = "Make Active in Batch"
            }
            statusOption?.visibility = View.VISIBLE
            deleteOption = view.findViewById(R.id.tv_option_3)
            deleteOption?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_chat_delete_new,
                0,
                0,
                0
            )
            deleteOption?.text = "Delete from Batch"
            deleteOption?.visibility = View.VISIBLE
        }
        cancelOption = view.findViewById(R.id.tv_cancel)
        cancelOption?.setOnClickListener {
            bottomSheet?.dismiss()
        }
        bottomSheet?.setContentView(view)
        attendanceOption?.setOnClickListener {
            bottomSheet?.dismiss()
            // The sheet closes in every case, but the attendance screen opens only when a
            // studentId is known.
            if (studentId != null) {
                Analytics.sendEvent(
                    requireContext(),
                    HashMap<String, Any?>().apply {
                        put("ACTION", "View Attendance History")
                        if (studentId != -1) {
                            put("studentId", studentId)
                        }
                    },
                    metaData?.userId ?: -1
                )
                val intent = Intent(context, StudentAttendanceActivity::class.java)
                intent.putExtra("PARAM_BATCH_CODE", batchCode)
                intent.putExtra("PARAM_BATCH_ID", batchId)
                intent.putExtra("PARAM_BATCH_CREATED_DATE", createdDate)
                // The attendance screen gets a student model with only studentId set, along with
                // the batch code, id and created date as separate extras.
                val mStudentModel = StudentBaseModel()
                mStudentModel.studentId = studentId
                intent.putExtra("PARAM_STUDENT", mStudentModel)
                startActivity(intent)
            }
        }
        statusOption?.setOnClickListener {
            bottomSheet?.dismiss()
            // The icon, title and question all follow the current status, using the same YES test
            // as the option label.
            val dialog = MessageDialog(
                requireContext(),
                1,
                if (status == AppConstants.YesNo.YES.value) R.drawable.ic_unpublish_course else R.drawable.ic_publish_course,
                if (status == AppConstants.YesNo.YES.value) "Make Inactive" else "Make Active",
                "Are you sure you want to ${
                    if (status == AppConstants.YesNo.YES.value) {
                        "make ${metaData?.name ?: ""} inactive in batch?"
                    } else {
                        "make ${metaData?.name ?: ""} active in batch?"
                    }
                }",
                "OKAY",
                object : MessageDialog.OnMessageDialogListener {
                    override fun onConfirm(position: Int) {
                        Analytics.sendEvent(
                            requireContext(),
                            HashMap<String, Any?>().apply {
                                put("ACTION", "Student Make Inactive")
                                put("batchCode", batchCode)
                                if (studentId != -1) {
                                    // studentId is nullable, so a null id passes the != -1 test
                                    // and is logged as -1; an id of -1 is left out of the event
                                    // altogether.
                                    put("studentId", studentId ?: -1)
                                }
                                put("status", status)
                            },
                            metaData?.userId ?: -1
                        )
                        // Passes the batch's current status as shown on the card, not the status
                        // being switched to.
                        presenter.updateStatus(studentId, batchCode, status)
                    }

                    override fun onCancel(position: Int) {
                    }
                },
                false,
                ""
            )
            dialog.show()
        }
        deleteOption?.setOnClickListener {
            bottomSheet?.dismiss()
            val dialog = MessageDialog(
                requireContext(),
                1,
                R.drawable.ic_delete_dialog,
                "Delete",
                "Are you sure you want to delete ${metaData?.name ?: ""} from batch?",
                "OKAY",
                object : MessageDialog.OnMessageDialogListener {
                    override fun onConfirm(position: Int) {
                        Analytics.sendEvent(
                            requireContext(),
                            HashMap<String, Any?>().apply {
                                put("ACTION", "Student Removed From Batch")
                                put("batchCode", batchCode)
                                if (studentId != -1) {
                                    put("studentId", studentId ?: -1)
                                }
                            },
                            metaData?.userId ?: -1
                        )
                        // Called only after the user confirms in the dialog; cancelling the dialog
                        // does nothing.
                        presenter.removeFromBatch(studentId, batchCode)
                    }

                    override fun onCancel(position: Int) {
                    }
                },
                false,
                ""
            )
            dialog.show()
        }
        bottomSheet?.show()
    }

    companion object {

        /**
         * Stores metaData and tab under the base class argument keys. With no batch code, tutors
         * can open a batch only when the card grants access.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): BatchProgressFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
            args.putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            val fragment = BatchProgressFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Adds the current batch code as well, which lets a tutor open that batch's details even
         * when the card reports no access.
         */
        fun newInstanceWithBatchCode(
            metaData: MetaData?,
            tab: Tab,
            currentBatchCode: String?
        ): BatchProgressFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
            args.putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            args.putString(BaseProfileFragment.ArgumentKeys.batchCodeKey, currentBatchCode)
            val fragment = BatchProgressFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
