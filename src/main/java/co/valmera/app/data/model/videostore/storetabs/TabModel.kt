/*
 * Makes a store tab travel through a Parcel: writeToParcel writes five values in a fixed order,
 * and the private constructor reads them back in that same order. Adding, removing or moving a
 * field therefore means changing both methods together, or every later value is read into the
 * wrong field.
 */
package co.valmera.app.data.model.videostore.storetabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.base.NameId
import java.io.Serializable

/** One tab of the course store: its name, the category the server lists, and its sort options and filters. */
class TabModel() : Parcelable {
    var tabName: String? = null
    var tabCategory: String? = null
    var sortData: ArrayList<SortData>? = null
    var filters: ArrayList<NameId>? = null
    var categories: ArrayList<NameId>? = null

    /** One sort option of a tab. */
    class SortData : Serializable {
        var id: Int? = null
        var name: String? = null
    }

    /**
     * Each list comes back through Java serialization and is cast without a check, so element
     * types are not verified here. A list that was null when written reads back as null, which the
     * nullable cast accepts.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this() {
        tabName = parcel.readString()
        tabCategory = parcel.readString()
        sortData = parcel.readSerializable() as ArrayList<SortData>?
        filters = parcel.readSerializable() as ArrayList<NameId>?
        categories = parcel.readSerializable() as ArrayList<NameId>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tabName)
        parcel.writeString(tabCategory)
        parcel.writeSerializable(sortData)
        parcel.writeSerializable(filters)
        parcel.writeSerializable(categories)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives TabModel a static CREATOR field, which is where the
     * Parcelable machinery looks to rebuild instances and arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<TabModel> {
        override fun createFromParcel(parcel: Parcel): TabModel = TabModel(parcel)

        override fun newArray(size: Int): Array<TabModel?> = arrayOfNulls(size)
    }
}
