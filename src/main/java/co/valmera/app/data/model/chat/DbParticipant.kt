/*
 * Chat participant carried between screens as a Parcelable: userId, name and image URL are written
 * and read in that order.
 */
package co.valmera.app.data.model.chat

import android.os.Parcel
import android.os.Parcelable

/** The other person of a chat conversation; carried to the chat window under "Participant_Parcel". */
class DbParticipant() : Parcelable {
    var userId: Int = 0
    var name: String? = null
    var imageUrl: String? = null

    /**
     * userId uses readInt and cannot be null, unlike name and imageUrl, which readString returns
     * as null when they were written null.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DbParticipant> {
            override fun createFromParcel(parcel: Parcel) = DbParticipant(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DbParticipant>(size)
        }
    }
}
