/*
 * Test summary carried between screens as a Parcelable, from id and question count to per-answer
 * marks and attachment files; the Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.notices.history.Attachment

/** A batch's practice test: its question paper's marking scheme and files. */
class TestBaseModel() : Parcelable {
    var id: Int = 0
    var name: String? = null
    var batchCode: String? = null
    var totalQuestions: Int = 0
    /**
     * Marks are doubles, so fractional values such as 0.25 per answer survive parceling unchanged.
     */
    var correctMarks: Double = 0.0
    var incorrectMarks: Double = 0.0
    var maxMarks: Double = 0.0
    var attachments: ArrayList<Attachment>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        batchCode = parcel.readString()
        totalQuestions = parcel.readInt()
        correctMarks = parcel.readDouble()
        incorrectMarks = parcel.readDouble()
        maxMarks = parcel.readDouble()
        // Reads the list written by writeTypedList, rebuilding each Attachment through its
        // CREATOR; a null list comes back null and an empty one empty.
        attachments = parcel.createTypedArrayList(Attachment.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(batchCode)
        dest.writeInt(totalQuestions)
        dest.writeDouble(correctMarks)
        dest.writeDouble(incorrectMarks)
        dest.writeDouble(maxMarks)
        dest.writeTypedList(attachments)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TestBaseModel> {
            override fun createFromParcel(parcel: Parcel) = TestBaseModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TestBaseModel>(size)
        }
    }
}
