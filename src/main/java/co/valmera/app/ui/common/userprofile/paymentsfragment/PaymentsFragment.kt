/*
 * Shows a user's fee instalments on a profile tab and lets the viewer act on a single instalment.
 * The presenter fetches payments for the profile's user id and tab category. It then either calls
 * showPayments, which passes the due, upcoming and paid lists to PaymentsAdapter, or
 * showEmptyState, which fills a placeholder for the viewer's role. Tapping an instalment builds a
 * fresh bottom sheet: paid instalments show receipt details, while unpaid ones show tutor actions
 * or payer actions. Every screen this fragment starts for result uses a request code that
 * onActivityResult turns into a refetch, so the list is reloaded on return.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.fragment_student_payments.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class PaymentsFragment : BaseProfileFragment(), PaymentsView {

    /**
     * Injected in setupPresenter, which runs from onCreateView, so no member may read it before
     * the view is created.
     */
    @Inject
    lateinit var presenter: OverviewPresenter<PaymentsView>

    /**
     * Created in setUp and fed by showPayments; stays null until setUp has run.
     */
    private var adapter: PaymentsAdapter? = null
    /**
     * Built in setUp with the GMT pattern. It is used only to parse due dates into the relative
     * date on the tutor's unpaid sheet.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Both dialogs are rebuilt on every instalment tap. The fields keep the latest one so that its
     * click handlers can dismiss it.
     */
    private var unpaidSheet: BottomSheetDialog? = null
    private var paidSheet: BottomSheetDialog? = null

    /**
     * These view references are shared by both sheets. createUnpaidSheet and createPaidSheet each
     * rebind nameText, installmentText, amountText and notesText to their own inflated views. A
     * fill method is therefore only correct right after its matching create call.
     */
    private var nameText: TextView? = null
    private var editLayout: View? = null
    private var installmentText: TextView? = null
    private var dateText: TextView? = null
    private var amountText: TextView? = null
    private var dueDateText: TextView? = null
    private var notesText: TextView? = null
    private var recordPaymentText: TextView? = null
    private var sendReminderText: TextView? = null
    private var payFeesText: TextView? = null
    private var ezCredLayout: LinearLayout? = null
    private var paymentModeText: TextView? = null
    private var receiptDateText: TextView? = null
    private var downloadReceiptText: TextView? = null
    private var viewRecordText: TextView? = null

    companion object {

        /**
         * Packs the nullable metaData and the tab as parcelables into the arguments bundle, under
         * the keys from BaseProfileFragment.ArgumentKeys.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): PaymentsFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
            args.putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            val fragment = PaymentsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Refetches whenever one of this fragment's request codes comes back, whatever the resultCode,
     * so cancelling a screen also reloads the list. The five codes are the ones passed to
     * startActivityForResult in this class. The user id and the tab category must be present here,
     * as in every fetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4521 || requestCode == 13222 || requestCode == 776 || requestCode == 1234 || requestCode == 991) {
            presenter.fetchPayments(metaData?.userId!!,
                getTab()?.tabCategory!!,
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection and attach happen before inflation, so the presenter is ready before
        // setUp. They pair with onDetach in onDestroyView, once per view lifecycle.
        setupPresenter()
        return inflater.inflate(R.layout.fragment_student_payments, container, false)
    }

    /**
     * The presenter is detached after the view is torn down, which pairs with the attach in
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
    }

    /**
     * A pull gesture already sets the spinner to refreshing, so the check skips a redundant set
     * when loading started from a swipe.
     */
    override fun showLoading() {
        if (!swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    /**
     * Injection must come first because onAttach is called on the injected presenter.
     */
    private fun setupPresenter() {
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Wires the adapter callbacks, the list and pull-to-refresh, then loads once if the tab is
     * visible.
     */
    override fun setUp(view: View) {
        // Due dates are parsed in GMT with the same pattern StringUtils.convertDateFormat is given as its
        // input format, so the relative and absolute dates agree.
        dateFormat = SimpleDateFormat(getString(R.string.date_format_Z_gmt), Locale.ENGLISH)
        dateFormat?.timeZone = TimeZone.getTimeZone("GMT")
        adapter = PaymentsAdapter()
        // Picks a sheet per tap. A paid instalment (isPaid YES) always gets the paid sheet,
        // whatever the role. An unpaid one gets due details with actions for a tutor, and upcoming
        // details with pay options for anyone else.
        adapter?.setOnFeeTransactionClickListener(object : PaymentsAdapter.OnFeeTransactionClickListener {
            override fun onFeeTransactionClicked(feeTransaction: FeeTransaction) {
                try {
                    when {
                        feeTransaction.isPaid == AppConstants.YesNo.YES.value -> {
                            createPaidSheet()
                            showPaidSheet(feeTransaction)
                            paidSheet?.show()
                        }
                        presenter.isTutor() -> {
                            createUnpaidSheet()
                            fillDueDetails(feeTransaction)
                            unpaidSheet?.show()
                        }
                        else -> {
                            createUnpaidSheet()
                            fillUpcomingDetails(feeTransaction)
                            unpaidSheet?.show()
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })
        adapter?.setOnPaymentsListingClickListener(object : PaymentsAdapter.OnPaymentsListingClickListener {
            // Opens the full listing with the tapped section's instalments; its request code leads
            // to a refetch on return.
            override fun onViewAllClicked(dueCount: Int, title: String, instalments: ArrayList<FeeTransaction>) {
                startActivityForResult(PaymentsListingActivity.newIntent(requireContext(), dueCount, title, instalments), 1234)
            }
        })
        rv_payements.adapter = adapter
        rv_payements.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh repeats the same fetch for the same user and tab category.
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.fetchPayments(metaData?.userId!!,
                    getTab()?.tabCategory!!,
                )
            }
        })

        // Load only once the fragment is visible and nothing has been loaded yet
        if (isVisibleToUser && !isDataLoaded()) {
            loadData()
        }
    }

    /**
     * The loaded flag is set as soon as the request is issued, before any response arrives, so
     * setUp's check does not start a second load.
     */
    override fun loadData() {
        presenter.fetchPayments(metaData?.userId!!,
            getTab()?.tabCategory!!,
        )
        setDataLoaded(true)
    }

    /**
     * Null data or a missing list becomes an empty list, so the adapter always receives three
     * non-null lists. The summary is passed through and may be null.
     */
    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        showContent()
        adapter?.update(data?.summary,
            data?.instalmentData?.dueInstalments ?: arrayListOf(),
            data?.instalmentData?.upcomingInstalments ?: arrayListOf(),
            data?.instalmentData?.paidInstalments ?: arrayListOf(),
        )
    }

    /**
     * Makes a new dialog on each call. The layout is inflated without a parent because
     * setContentView attaches it to the dialog.
     */
    private fun createUnpaidSheet() {
        unpaidSheet = BottomSheetDialog(requireContext())
        val sheetView: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)

        nameText = sheetView.findViewById(R.id.tv_name)
        editLayout = sheetView.findViewById(R.id.ll_edit)
        installmentText = sheetView.findViewById(R.id.tv_installment)
        dateText = sheetView.findViewById(R.id.tv_date)
        amountText = sheetView.findViewById(R.id.tv_amount)
        dueDateText = sheetView.findViewById(R.id.tv_due_date)
        notesText = sheetView.findViewById(R.id.tv_notes)
        recordPaymentText = sheetView.findViewById(R.id.tv_record_payment)
        sendReminderText = sheetView.findViewById(R.id.tv_send_reminder)
        payFeesText = sheetView.findViewById(R.id.tv_pay_fees)
        ezCredLayout = sheetView.findViewById(R.id.ll_pay_fees_with_ez_cred)

        unpaidSheet?.setContentView(sheetView)
    }

    /**
     * Tutor view of an unpaid instalment: the student's name, a relative due date, and the edit,
     * record and reminder actions. The amount applies the presenter's taxValue rather than the
     * transaction's own tax value.
     */
    private fun fillDueDetails(feeTransaction: FeeTransaction) {
        nameText?.text = feeTransaction.getStudent().name
        installmentText?.text = String.format(Locale.getDefault(), "%s Installment - %d", feeTransaction.getTransactionName(), feeTransaction.getInstalmentNumber())
        dateText?.let {
            val date: Date? = dateFormat?.parse(feeTransaction.getDueDate())
            // The due date is rendered relative to the current time at day resolution, so an
            // instalment due three days ago reads in whole days rather than hours.
            it.text = DateUtils.getRelativeTimeSpanString(date!!.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
        }
        val amount: Double = StringUtils.calculateAmount(feeTransaction.getDiscountedAmount(), feeTransaction.getTaxType(), presenter.taxValue)
        // Two decimal places after the rupee symbol; for example, an amount of 1500.0 shows as the
        // symbol followed by 1500.00.
        amountText?.text = String.format(Locale.getDefault(), "%s%.2f", getString(R.string.rupee_symbol), amount)
        dueDateText?.text = StringUtils.convertDateFormat(
            feeTransaction.getDueDate(),
            getString(R.string.date_format_Z_gmt),
            getString(R.string.date_format_day_month_year_slash),
        )
        // The notes row is hidden when the remarks are null or empty, and shown with a prefix
        // otherwise.
        if (!TextUtils.isEmpty(feeTransaction.getRemarks())) {
            notesText?.visibility = View.VISIBLE
            notesText?.text = java.lang.String.format(Locale.getDefault(), "%s%s", "Notes: ", feeTransaction.getRemarks())
        } else {
            notesText?.visibility = View.GONE
        }
        // Opens the instalments screen for the parent fee record. That record is built with only
        // its id, taken from getUserFeeId.
        editLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val feeRecord = FeeRecord()
                feeRecord.id = feeTransaction.getUserFeeId()
                startActivityForResult(Intent(activity, PaymentsInstallmentsActivity::class.java)
                    .putExtra("param_fee_record", feeRecord), 13222)
                unpaidSheet?.dismiss()
            }
        })
        recordPaymentText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Recording works only for an active instalment; the sheet closes in either case.
                if (feeTransaction.isActive == AppConstants.YesNo.YES.value) {
                    startActivityForResult(Intent(activity, RecordPaymentActivity::class.java)
                        .putExtra("param_fee_transaction", feeTransaction), 4521)
                } else {
                    onError("Make Instalment active first!")
                }
                unpaidSheet?.dismiss()
            }
        })
        sendReminderText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (feeTransaction.isActive == AppConstants.YesNo.YES.value) {
                    // The reminder is sent through the presenter and opens no screen, so
                    // onActivityResult does not refetch after it.
                    presenter.sendReminder(feeTransaction.getUserFeeId(), feeTransaction.getId(),
                        presenter.getReminderSource())
                } else {
                    onError("Make Instalment active first!")
                }
                unpaidSheet?.dismiss()
            }
        })
        // This sheet has no pay button for tutors.
        payFeesText?.visibility = View.GONE
    }

    /**
     * Payer view of an unpaid instalment: the transaction name, no relative date and no tutor
     * actions. The amount uses the transaction's own tax value.
     */
    private fun fillUpcomingDetails(feeTransaction: FeeTransaction) {
        nameText?.text = feeTransaction.getTransactionName()
        installmentText?.text = java.lang.String.format(Locale.ENGLISH, "Installment - %d", feeTransaction.getInstalmentNumber())
        dateText?.visibility = View.GONE
        val amount: Double = StringUtils.calculateAmount(feeTransaction.getDiscountedAmount(), feeTransaction.getTaxType(), feeTransaction.getTaxValue())
        amountText?.text = java.lang.String.format(Locale.ENGLISH, "%s%.2f", getString(R.string.rupee_symbol), amount)
        dueDateText?.text = StringUtils.convertDateFormat(feeTransaction.getDueDate(), getString(R.string.date_format_Z_gmt), getString(R.string.date_format_day_month_year_slash))
        if (!TextUtils.isEmpty(feeTransaction.getRemarks())) {
            notesText?.visibility = View.VISIBLE
            notesText?.text = String.format(Locale.ENGLISH, "%s%s", "Notes: ", feeTransaction.getRemarks())
        } else {
            notesText?.visibility = View.GONE
        }
        editLayout?.visibility = View.GONE
        recordPaymentText?.visibility = View.GONE
        sendReminderText?.visibility = View.GONE
        // The label is set on every call, and changes to the full-fee wording when EMI payment is
        // enabled for the instalment.
        payFeesText?.text = "Pay Fees"
        if (feeTransaction.getEzEMIActive() == AppConstants.YesNo.YES.value) {
            payFeesText?.text = "Pay Full Fees"
            ezCredLayout?.visibility = View.VISIBLE
            // This handler dismisses the sheet before checking that the instalment is active, and
            // pays through the presenter using the transaction id.
            ezCredLayout?.setOnClickListener {
                unpaidSheet?.dismiss()
                if (feeTransaction.isActive == AppConstants.YesNo.YES.value) {
                    presenter.payWithEzCred(feeTransaction.id)
                } else {
                    onError("You can pay fees for active instalments only!")
                }
            }
        } else {
            ezCredLayout?.visibility = View.GONE
        }

        payFeesText?.visibility = View.VISIBLE
        // Wraps the single instalment in a list for PayFeeActivity; the request code triggers a
        // refetch when that screen returns.
        payFeesText?.setOnClickListener {
            if (feeTransaction.isActive == AppConstants.YesNo.YES.value) {
                val intent = Intent(activity, PayFeeActivity::class.java)
                val transactions: ArrayList<FeeTransaction?> = ArrayList<FeeTransaction?>()
                transactions.add(feeTransaction)
                intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", transactions)
                startActivityForResult(intent, 776)
            } else {
                onError("You can pay fees for active instalments only!")
            }
            unpaidSheet?.dismiss()
        }
    }

    private fun createPaidSheet() {
        // Rebinding the shared fields here leaves fields used only by the unpaid sheet, such as
        // dateText, pointing at the views of the last unpaid sheet.
        paidSheet = BottomSheetDialog(context!!)
        val sheetView: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        nameText = sheetView.findViewById(R.id.tv_name)
        installmentText = sheetView.findViewById(R.id.tv_installment)
        paymentModeText = sheetView.findViewById(R.id.tv_payment_mode)
        amountText = sheetView.findViewById(R.id.tv_amount)
        receiptDateText = sheetView.findViewById(R.id.tv_receipt_date)
        notesText = sheetView.findViewById(R.id.tv_notes)
        downloadReceiptText = sheetView.findViewById(R.id.tv_download_receipt)
        viewRecordText = sheetView.findViewById(R.id.tv_view_record)
        paidSheet?.setContentView(sheetView)
    }

    /**
     * The role decides the title. A tutor sees the student's name with the transaction name and
     * instalment number, while others see only the transaction name. The receipt date is converted
     * from the GMT pattern to day/month/year.
     */
    private fun showPaidSheet(feeTransaction: FeeTransaction) {
        if (!presenter.isTutor()) {
            nameText?.text = feeTransaction.getTransactionName()
            installmentText?.text = java.lang.String.format(Locale.ENGLISH, "Installment - %d", feeTransaction.getInstalmentNumber())
        } else {
            nameText?.text = feeTransaction.getStudent().name
            installmentText?.text = java.lang.String.format(Locale.ENGLISH, "%s Installment - %d", feeTransaction.getTransactionName(), feeTransaction.getInstalmentNumber())
        }
        paymentModeText?.text = java.lang.String.format(Locale.ENGLISH, "Paid by %s", feeTransaction.getPaymentMode())
        val amount: Double = StringUtils.calculateAmount(feeTransaction.getDiscountedAmount(), feeTransaction.getTaxType(), feeTransaction.getTaxValue())
        amountText?.text = java.lang.String.format(Locale.ENGLISH, "%s%.2f", getString(R.string.rupee_symbol), amount)
        receiptDateText?.text = StringUtils.convertDateFormat(
            feeTransaction.getReceiptDate(),
            getString(R.string.date_format_Z_gmt),
            getString(R.string.date_format_day_month_year_slash),
        )
        if (!TextUtils.isEmpty(feeTransaction.getRemarks())) {
            notesText?.visibility = View.VISIBLE
            notesText?.text = java.lang.String.format(Locale.ENGLISH, "%s%s", "Notes: ", feeTransaction.getRemarks())
        } else {
            notesText?.visibility = View.GONE
        }
        downloadReceiptText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                if (presenter.isTutor()) {
                    downloadReceipt(feeTransaction)
                } else {
                    downloadReceipt(feeTransaction)
                }

                paidSheet?.dismiss()
            }
        })

        // Only tutors get View Record, which opens the same instalments screen with the same
        // request code as Edit on the unpaid sheet.
        if (!presenter.isTutor()) {
            viewRecordText?.visibility = View.GONE
        } else {
            viewRecordText?.visibility = View.VISIBLE
            viewRecordText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val feeRecord = FeeRecord()
                    feeRecord.id = feeTransaction.getUserFeeId()
                    startActivityForResult(Intent(activity, PaymentsInstallmentsActivity::class.java)
                        .putExtra("param_fee_record", feeRecord), 13222)
                    paidSheet?.dismiss()
                }
            })
        }
    }


    /**
     * An empty receipt URL gives an error message. Without storage permission, the method asks for
     * it with request code 3 and starts nothing. Otherwise it starts the download service and
     * passes the URL inside a nested bundle.
     */
    private fun downloadReceipt(transaction: FeeTransaction) {
        if (!TextUtils.isEmpty(transaction.receiptUrl)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val intent = Intent(activity, DownloadPaymentReceiptService::class.java)
                val bundle = Bundle()
                bundle.putString("param_download_url", transaction.receiptUrl)
                intent.putExtra("param_bundle", bundle)
                requireActivity().startService(intent)
                showToast("Receipt is being downloaded!!\nCheck notification")
            } else {
                askPermissions(3,
                    *presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        } else {
            onError("Receipt not available currently !!")
        }
    }

    /**
     * Fills the placeholder by role. Tutors get a call to action, parents get a title with a blank
     * subtitle, and everyone else gets only a title.
     */
    override fun showEmptyState() {
        empty_view?.visibility = View.VISIBLE
        rv_payements?.visibility = View.GONE

        if (presenter.isTutor()) {
            empty_view.findViewById<View>(R.id.empty_title_text).let { (it as TextView).text = "No payment records!" }
            empty_view.findViewById<View>(R.id.empty_subtitle_text).let { (it as TextView).text = "It's super easy and convenient to manage payments  online" }
            empty_view.findViewById<View>(R.id.empty_button).let { (it as TextView).visibility = View.VISIBLE }
            empty_view.findViewById<View>(R.id.empty_button).let { (it as TextView).text = "Add Payment Record" }
            // A tap on the placeholder itself only logs an analytics event; the button below does
            // the navigation.
            empty_view.setOnClickListener {
                sendTrackingEvent("Profile_Payment_NewRecord_Click")
            }
            // The record screen opens only for a tutor who has faculty access and is a pro tutor.
            // Without pro status the upgrade sheet appears, and without faculty access an error is
            // shown.
            empty_view.findViewById<View>(R.id.empty_button).setOnClickListener {
                if (presenter.hasFacultyAccess()) {
                    if (presenter.isProTutor()) {
                        val intent = Intent(activity, FeeRecordActivity::class.java)
                        startActivityForResult(intent, 991)
                    } else {
                        UpgradeProTutorFragment().show(childFragmentManager, UpgradeProTutorFragment.TAG)
                    }
                } else {
                    onError(getString(R.string.faculty_access_error))
                }
            }
        } else if (presenter.isParent()) {
            empty_view.findViewById<View>(R.id.empty_title_text).let { (it as TextView).text = "No payment records!" }
            empty_view.findViewById<View>(R.id.empty_subtitle_text).let { (it as TextView).text = "" }
            empty_view.findViewById<View>(R.id.empty_button).let { (it as TextView).visibility = View.GONE }
        } else {
            empty_view.findViewById<View>(R.id.empty_title_text).let { (it as TextView).text = "You don't have any transactions to show" }
            empty_view.findViewById<View>(R.id.empty_button).let { (it as TextView).visibility = View.GONE }
            empty_view.findViewById<View>(R.id.empty_subtitle_text).let { (it as TextView).visibility = View.GONE }
        }
    }

    /**
     * The visibility inverse of showEmptyState; showPayments calls it before updating the adapter.
     */
    private fun showContent() {
        empty_view?.visibility = View.GONE
        rv_payements?.visibility = View.VISIBLE
    }

    /**
     * Sends one ACTION entry, tagged with the profile's user id, or -1 when metaData is null.
     */
    private fun sendTrackingEvent(action: String) {
        val studentId = metaData?.userId ?: -1
        val bundle = HashMap<String, String>()
        bundle["ACTION"] = action
        Analytics.sendEvent(requireContext(), bundle, studentId)
    }
}
