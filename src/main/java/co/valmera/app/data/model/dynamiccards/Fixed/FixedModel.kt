/*
 * Carries a fixed footer through fragment arguments as a Parcel: three strings and a nested
 * EmblemModel, which itself nests a DeeplinkModel.
 */
package co.valmera.app.data.model.dynamiccards.Fixed

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.dynamiccards.EmblemModel

/** A footer fixed below a tab's list, or a list card of the same shape. Parcelable: fragment args carry it. */
class FixedModel() : Parcelable {
    var heading: String? = null
    var emblem: EmblemModel? = null
    var imageUrl: String? = null
    var bgColor: String? = null

    /**
     * Reads in the order writeToParcel writes: heading, emblem, imageUrl, then bgColor. Both
     * methods must keep that order.
     */
    private constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        // The emblem is rebuilt through EmblemModel's own CREATOR, found with its class loader. A
        // null emblem stays null.
        emblem = parcel.readParcelable(EmblemModel::class.java.classLoader)
        imageUrl = parcel.readString()
        bgColor = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heading)
        dest.writeParcelable(emblem, flags)
        dest.writeString(imageUrl)
        dest.writeString(bgColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FixedModel> {
        override fun createFromParcel(parcel: Parcel): FixedModel = FixedModel(parcel)
        override fun newArray(size: Int): Array<FixedModel?> = arrayOfNulls(size)
    }
}
