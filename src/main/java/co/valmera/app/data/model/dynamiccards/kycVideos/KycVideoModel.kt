/*
 * Holds the KYC video card: header fields (heading, subheading, image and emblem1), then the
 * videos and a call to action. showHeader and type are both nullable Ints. Each video carries its
 * own deeplink in deeplinkModel.
 */
package co.valmera.app.data.model.dynamiccards.kycVideos

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class KycVideoModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var showHeader: Int? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var emblem1: EmblemModel? = null
    /** 1: horizontal list. */
    var type: Int? = null
    var contents: ArrayList<KycVideoData>? = null
    var cta: EmblemModel? = null

    /** One video of the list. */
    class KycVideoData {
        var icon: String? = null
        var title: String? = null
        var emblem1: EmblemModel? = null
        var emblem2: EmblemModel? = null
        var deeplinkModel: DeeplinkModel? = null
    }
}
