/*
 * Summary and InstalmentData sit side by side under data.responseData, and each of those levels
 * may be null.
 */
package co.valmera.app.data.model.studentprofile.payments

import co.valmera.app.data.model.payments.transactions.FeeTransaction

/** The payments tab's answer: totals and the instalments by state. */
class PaymentsResponseModel {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var summary: Summary? = null
            var instalmentData: InstalmentData? = null
        }
    }

    /**
     * The amounts are boxed Doubles, so null means no value was given, which is not the same as
     * 0.0.
     */
    class Summary {
        var totalAmount: Double? = null
        var paidAmount: Double? = null
        var dueAmount: Double? = null
    }

    class InstalmentData {
        /**
         * Each list holds FeeTransaction items, and each of them can travel in a Parcel as its own
         * JSON text.
         */
        var dueInstalments: ArrayList<FeeTransaction>? = null
        var upcomingInstalments: ArrayList<FeeTransaction>? = null
        var paidInstalments: ArrayList<FeeTransaction>? = null
    }
}
