/*
 * Hosts a survey fragment that another screen prepared beforehand, putting it into the activity's
 * container.
 */
package co.valmera.app.ui.common.surveymonkey

import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity

/**
 * Shows the survey page a screen fetched and parked in [ValmeraApplication.smFeedbackFragment]
 * (extras PARAM_SURVEY_MONKEY_HASH, PARAM_SURVEY_MONKEY_SCREEN name the survey and the screen).
 */
class SMSurveyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sm_survey)
        val survey = ValmeraApplication.smFeedbackFragment
        // With nothing parked there is nothing to show, so the activity closes immediately.
        if (survey == null) {
            finish()
            return
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would only replace the restored copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.sm_survey_container, survey).commit()
        }
    }
}
