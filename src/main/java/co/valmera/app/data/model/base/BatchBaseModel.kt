/*
 * Short batch record passed between screens as a Parcelable; a new instance has id 0 and null
 * strings until filled.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A batch (class group) in short form; carried in Bundles and Intents. */
class BatchBaseModel() : Parcelable {
    var batchId: Int = 0
    var batchCode: String? = null
    var name: String? = null
    var imageUrl: String? = null

    /**
     * Reads in the same order writeToParcel writes: id, code, name, image URL; changing one side
     * alone shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        batchId = parcel.readInt()
        batchCode = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchId)
        dest.writeString(batchCode)
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchBaseModel> {
            override fun createFromParcel(parcel: Parcel) = BatchBaseModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BatchBaseModel>(size)
        }
    }
}
