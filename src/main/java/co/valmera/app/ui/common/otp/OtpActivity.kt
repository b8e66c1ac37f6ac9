package co.valmera.app.ui.common.otp

import co.valmera.app.ui.base.BaseActivity

/**
 * Verifies a mobile number by OTP (param_mobile_number_or_email, param_is_retry_via_call_enabled,
 * PARAM_LOGIN_TYPE, param_manual_otp); answers with param_otp_token and param_session_id.
 */
class OtpActivity : BaseActivity()
