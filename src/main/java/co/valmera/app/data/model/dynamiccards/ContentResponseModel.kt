/*
 * Holds one continue-learning page. progress is a non-null Int that starts at 0, so a page sent
 * without it shows 0.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One page of the continue-learning card. */
class ContentResponseModel {
    var heading: String? = null
    var subHeading: String? = null
    var progress: Int = 0
    var icon: String? = null
    var imageUrl: String? = null
    var deeplink: DeeplinkModel? = null
}
