/*
 * hash is a nullable string that stays null until set.
 */
package co.valmera.app.data.model.survey

/** The in-app survey a user is due to see on a screen; a blank hash when none is pending. */
class SurveyHashModel {
    var hash: String? = null
}
