/*
 * Carries one emblem through Parcels. Four strings and a nested DeeplinkModel are written in a
 * fixed order, and the private constructor reads them back in that order, so the two must change
 * together.
 */
package co.valmera.app.data.model.dynamiccards

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A label, button or link on a card: its text, colours, icon and where a tap leads. Cards also
 * send their "view all" link and their call to action in this shape. Parcelable because a fixed
 * footer (FixedModel) carries one in a Bundle.
 */
class EmblemModel() : Parcelable {
    var text: String? = null
    var color: String? = null
    var bgColor: String? = null
    var icon: String? = null
    var deeplink: DeeplinkModel? = null

    private constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        color = parcel.readString()
        bgColor = parcel.readString()
        icon = parcel.readString()
        // readParcelable needs DeeplinkModel's class loader to rebuild it. A null deeplink written
        // by writeParcelable reads back as null.
        deeplink = parcel.readParcelable(DeeplinkModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(color)
        dest.writeString(bgColor)
        dest.writeString(icon)
        dest.writeParcelable(deeplink, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<EmblemModel> {
        override fun createFromParcel(parcel: Parcel): EmblemModel = EmblemModel(parcel)
        override fun newArray(size: Int): Array<EmblemModel?> = arrayOfNulls(size)
    }
}
