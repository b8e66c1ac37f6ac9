/*
 * Declares only the id; all Parcel handling comes from JsonParcelable's JSON round trip.
 */
package co.valmera.app.data.model.payments.feerecord

import co.valmera.app.data.model.studentprofile.JsonParcelable

/** A student's fee record (the instalments of one fee). */
class FeeRecord : JsonParcelable() {
    var id: Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator(FeeRecord::class.java)
    }
}
