/*
 * Reads the typed mobile number and hands it to SignUpBottomSheet, which handles analytics,
 * validation and the OTP step.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.view.View
import android.widget.EditText
import co.lynde.uknip.R

/** Done on the sign-up sheet: takes the number typed and goes on to OTP. */
class SubmitClickListener(private val root: View, private val sheet: SignUpBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null when the field holds no text; otherwise the text with surrounding spaces removed.
        val number = root.findViewById<EditText>(R.id.et_mobile_number).text?.toString()?.trim()
        // Stored on the sheet before validation, so the sheet keeps it whatever validateAndOpenOtp
        // decides.
        sheet.mobileNumber = number
        sheet.sendAnalytics("SignUp Done Clicked", sheet.source)
        sheet.validateAndOpenOtp(number)
    }
}
