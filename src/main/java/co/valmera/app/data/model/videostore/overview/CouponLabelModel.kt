/*
 * Every field is a nullable string except submitButton; each colour is kept as its own string
 * beside the text it styles.
 */
package co.valmera.app.data.model.videostore.overview

/** The coupon row of a course overview: the code offered or applied, its action and the buy button. */
class CouponLabelModel {
    var text: String? = null
    var redeemId: String? = null
    var linkText: String? = null
    var linkTextColor: String? = null
    var secondaryText: String? = null
    var secondaryTextColor: String? = null
    var hyperLink: String? = null
    var hyperLinkColor: String? = null
    var submitButton: SubmitButton? = null
    var image: String? = null
    var code: String? = null

    /** value: the amount payable in paise. */
    class SubmitButton {
        var text: String? = null
        /**
         * A boxed Long, so it is null when absent; for example, 49900 paise is 499.00 rupees.
         */
        var value: Long? = null
    }
}
