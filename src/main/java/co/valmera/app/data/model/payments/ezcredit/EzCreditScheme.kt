/*
 * Fields keep their defaults (0, 0.0 or null) until set; the price limits and processing fee are
 * text, the rest are numbers.
 */
package co.valmera.app.data.model.payments.ezcredit

/** An EzCredit instalment scheme a fee can be paid with. */
class EzCreditScheme {
    var name: String? = null
    var scheme: String? = null
    var effectiveTenure: Int = 0
    var minPrice: String? = null
    var maxPrice: String? = null
    var totalEMI: Int = 0
    var downpayment: Int = 0
    var processingFee: String? = null
    var subventionCharges: Double = 0.0
}
