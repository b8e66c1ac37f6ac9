/*
 * Holds the fields shared by many card types. Each type reads the subset it shows and leaves the
 * rest null. It has slots for three emblems and three footers, and threeDotMenu lists emblems, so
 * each menu entry has its own text and deeplink. startDate and startTime stay strings.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** The common card item (action tile, event, page of a text carousel, join request...). */
class CardResponseModel {
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var image: String? = null
    var color: String? = null
    var deeplink: DeeplinkModel? = null
    var cta: EmblemModel? = null
    var emblem: EmblemModel? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
    var footer: FooterModel? = null
    var footer1: FooterModel? = null
    var footer2: FooterModel? = null
    var threeDotMenu: List<EmblemModel>? = null
    var statusType: String? = null
    var statusText: String? = null
    /** "yyyy-MM-dd" */
    var startDate: String? = null
    var endDate: String? = null
    /** "HH:mm:ss" */
    var startTime: String? = null
    var endTime: String? = null
}
