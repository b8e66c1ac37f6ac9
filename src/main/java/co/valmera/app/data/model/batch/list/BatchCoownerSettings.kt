/*
 * Co-owner permission flags for a batch, carried as a Parcelable; both are nullable Ints and are
 * written and read in the same order.
 */
package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable

/** What a co-owner of a batch may do (AppConstants.YesNo values); all zero for the owner. */
class BatchCoownerSettings() : Parcelable {
    var studentManagementPermission: Int? = null
    var attendancePermission: Int? = null

    constructor(parcel: Parcel) : this() {
        // readValue restores the type-tagged value that writeValue stored, so a null flag stays
        // null instead of turning into 0.
        studentManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        attendancePermission = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(studentManagementPermission)
        dest.writeValue(attendancePermission)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchCoownerSettings> {
            override fun createFromParcel(parcel: Parcel) = BatchCoownerSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BatchCoownerSettings>(size)
        }
    }
}
