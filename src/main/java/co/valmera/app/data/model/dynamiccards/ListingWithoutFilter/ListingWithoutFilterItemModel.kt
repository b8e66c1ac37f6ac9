/*
 * Holds one row of a listing without filters: headings, a footer, a status line, and where a tap
 * on the row leads.
 */
package co.valmera.app.data.model.dynamiccards.ListingWithoutFilter

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.FooterModel
import co.valmera.app.data.model.dynamiccards.StatusModel

class ListingWithoutFilterItemModel {
    var heading: String? = null
    var subHeading: String? = null
    var deeplink: DeeplinkModel? = null
    var footer: FooterModel? = null
    var status: StatusModel? = null
}
