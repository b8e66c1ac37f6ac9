/*
 * One class slot carried between screens as a Parcelable; its ten fields are written and read back
 * in the same order.
 */
package co.valmera.app.data.model.batch.overview

import android.os.Parcel
import android.os.Parcelable

/** One class of a batch on a day, with its attendance state (AppConstants.YesNo flags). */
class Timing() : Parcelable {
    /**
     * Defaults to -1 rather than 0, unlike the other Int fields, until a real class id is set.
     */
    var classId: Int = -1
    var subjectName: String? = null
    var facultyName: String? = null
    var facultyImageUrl: String? = null
    var start: String? = null
    var end: String? = null
    var canTakeAttendance: Int = 0
    var marked: Int = 0
    /**
     * Present count out of total: for example 18 present of 25 total means 7 absent; nothing here
     * keeps present at or below total.
     */
    var presentStudents: Int = 0
    var totalStudents: Int = 0

    /**
     * Must read in writeToParcel's order; swapping, say, start and end on one side silently swaps
     * the times.
     */
    constructor(parcel: Parcel) : this() {
        classId = parcel.readInt()
        subjectName = parcel.readString()
        facultyName = parcel.readString()
        facultyImageUrl = parcel.readString()
        start = parcel.readString()
        end = parcel.readString()
        canTakeAttendance = parcel.readInt()
        marked = parcel.readInt()
        presentStudents = parcel.readInt()
        totalStudents = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(classId)
        dest.writeString(subjectName)
        dest.writeString(facultyName)
        dest.writeString(facultyImageUrl)
        dest.writeString(start)
        dest.writeString(end)
        dest.writeInt(canTakeAttendance)
        dest.writeInt(marked)
        dest.writeInt(presentStudents)
        dest.writeInt(totalStudents)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Timing> {
            override fun createFromParcel(parcel: Parcel) = Timing(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Timing>(size)
        }
    }
}
