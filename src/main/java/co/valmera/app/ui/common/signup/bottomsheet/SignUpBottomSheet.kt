/*
 * Runs a sign-up prompt as a bottom-sheet fragment. It shows two subtitle lines, checks a typed
 * mobile number, and opens OtpActivity for verification, then reports the verified number, token
 * and session id to the hosting activity. The subtitles and source come from fragment arguments
 * written by newInstance, with built-in fallbacks when they are absent. The host must implement
 * SignUpListener to receive callbacks; it is looked up in onAttach, and every call through it is
 * null-safe. The request code 1354 ties validateAndOpenOtp to onActivityResult, which reads the
 * mobileNumber field rather than the value passed to validateAndOpenOtp.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.AppIds
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.SignUpViewModel
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber
import java.util.HashMap

class SignUpBottomSheet : BottomSheetDialogFragment() {

    internal var source: String? = null
    private lateinit var subtitleText1: CharSequence
    private lateinit var subtitleText2: CharSequence
    internal var mobileNumber: String? = null
    private var listener: SignUpListener? = null
    private lateinit var viewModel: SignUpViewModel

    interface SignUpListener {
        fun onOtpVerified(number: String, otpToken: String, sessionId: Long)
        fun onCloseClicked()
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate, and null values from the model
         * make onCreate use its fallbacks.
         */
        fun newInstance(param1: DeeplinkModel): SignUpBottomSheet {
            val fragment = SignUpBottomSheet()
            val args = Bundle().apply {
                putCharSequence("paramSubtitle1", param1.paramTwo)
                putCharSequence("paramSubtitle2", param1.paramThree)
                putCharSequence("paramSource", param1.paramSource)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * With no student count, the fixed text bolds indices 11 to 15 with an exclusive end, which is
     * "100%". Otherwise the bold span covers exactly the inserted count; for example, "Trusted by
     * 2000 students" bolds indices 11 to 15.
     */
    private fun buildSubtitle2(): CharSequence {
        val studentCount = viewModel.getStudentCount()
        if (studentCount.isNullOrEmpty()) {
            val startIndex = 11
            val endIndex = 15
            return SpannableString("Learn with 100% data privacy").apply {
                setSpan(
                    StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } else {
            return StringBuffer().run {
                append("Trusted by ")
                val startIndex = length
                append(studentCount)
                val endIndex = length
                append(" students")
                SpannableString(this).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? SignUpListener
        if (listener == null) Timber.w(("BottomSheetInteractor Not Implemented"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel is scoped to the activity and assigned before the arguments block, because
        // buildSubtitle2 may read it there.
        activity?.let {
            viewModel = ViewModelProvider(it).get(SignUpViewModel::class.java)
        }
        arguments?.let {
            subtitleText1 = it.getCharSequence("paramSubtitle1")
                ?: "You are currently viewing as a guest. Log in to get full access of the app."
            subtitleText2 = it.getString("paramSubtitle2") ?: buildSubtitle2()
            source = it.getString("paramSource")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_sign_up, container, false)
        root.findViewById<TextView>(AppIds.ViewIds.tv_subtitle1).text = subtitleText1
        root.findViewById<TextView>(AppIds.ViewIds.tv_subtitle2).text = subtitleText2
        root.findViewById<Button>(AppIds.ViewIds.bt_done).setOnClickListener(SubmitClickListener(root,this))
        root.findViewById<ImageView>(AppIds.ViewIds.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               listener?.onCloseClicked()
            }
        })
        return root
    }

    internal fun validateAndOpenOtp(mobileNumber: String?) {
        // Accepts only a non-empty value of exactly 10 characters that ViewUtils.isNumeric
        // accepts. For example, "98765" fails on length and only shows a toast.
        if (mobileNumber.isNullOrEmpty() || mobileNumber.length != 10 || !ViewUtils.isNumeric(mobileNumber)) {
            Toast.makeText(context, "Check entered number!", Toast.LENGTH_SHORT).show()
        } else {
            Intent(activity, OtpActivity::class.java).apply {
                putExtra("param_mobile_number_or_email", mobileNumber)
                putExtra("param_is_retry_via_call_enabled", AppConstants.YesNo.YES.value)
                putExtra("PARAM_LOGIN_TYPE", 0)
                putExtra("param_manual_otp", AppConstants.YesNo.YES.value)
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under the same code.
                startActivityForResult(this, 1354)
            }
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Dismissal is also reported through onCloseClicked, so the host hears about closing
        // whichever way the sheet goes away.
        listener?.onCloseClicked()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1354) {
            val mobNumber = mobileNumber
            // Only a successful result with data and a non-empty stored mobileNumber is handled,
            // so a cancelled OTP screen does nothing.
            if (resultCode == Activity.RESULT_OK && intent != null && ViewUtils.isNotEmpty(mobNumber)) {
                val validMobileNumber = mobNumber!!.trim()
                val otpToken = intent.getStringExtra("param_otp_token")
                val sessionId = intent.getLongExtra("param_session_id", 0L)
                // A blank token, or a session id of 0 (the default when the extra is missing),
                // reopens the OTP screen for the same number instead of reporting success.
                if (!otpToken.isNullOrBlank() && sessionId != 0L) {
                    listener?.onOtpVerified(validMobileNumber, otpToken, sessionId)
                } else validateAndOpenOtp(mobNumber)
            }
        }
    }

    internal fun sendAnalytics(action: String, source: String?) {
        // Any exception while building or sending the event is logged and swallowed, and the
        // source key is added only when it is non-null.
        try {
            val bundle = HashMap<String, Any>().apply {
                put("ACTION", action)
                source?.let {
                    put("source", it)
                }
            }
            AnalyticsTracker.sendEvent(bundle, requireContext())
        } catch (e: Exception) { DrawableUtils.logException(e) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
