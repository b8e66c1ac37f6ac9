package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.BaseActivity

/** Buying SMS or live-class credit (extra "live"); only an intent target here. */
class SmsRechargeActivity : BaseActivity()
