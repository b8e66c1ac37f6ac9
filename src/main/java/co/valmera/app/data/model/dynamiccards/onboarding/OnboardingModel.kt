/*
 * Holds the onboarding card: a heading with its colour, an emblem, the overall progress, and the
 * steps of the track. The progress is kept in progess, a nullable Int. Each step has its own
 * heading and description colours, an icon, an emblem and a deeplink.
 */
package co.valmera.app.data.model.dynamiccards.onboarding

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class OnboardingModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var headingColor: String? = null
    var emblem: EmblemModel? = null
    /** 0..100 */
    var progess: Int? = null
    var contents: ArrayList<OnboardingTrack>? = null

    /** One step of the onboarding track. */
    class OnboardingTrack {
        var heading: String? = null
        var headingColor: String? = null
        var description: String? = null
        var descriptionColor: String? = null
        var icon: String? = null
        var emblem: EmblemModel? = null
        var deeplink: DeeplinkModel? = null
    }
}
