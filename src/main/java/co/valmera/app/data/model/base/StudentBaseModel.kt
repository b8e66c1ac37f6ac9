/*
 * Short student record carried between screens as a Parcelable, with a nullable id; fields are
 * parceled id, name, image URL in that order.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A student in short form; carried in Intents. */
class StudentBaseModel() : Parcelable {
    var studentId: Int? = null
    var name: String? = null
    var imageUrl: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue store a type tag with the value, so a null studentId comes back
        // null; readInt could not represent a missing id.
        studentId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(studentId)
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudentBaseModel> {
            override fun createFromParcel(parcel: Parcel) = StudentBaseModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StudentBaseModel>(size)
        }
    }
}
