/*
 * Subclasses only add fields and a CREATOR built as Creator(theirOwnClass); writing and reading
 * are then one Gson string in each direction.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A Gson model that travels in a Bundle as its own JSON text. */
abstract class JsonParcelable : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    /** The CREATOR of a JsonParcelable type. */
    class Creator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        /**
         * type tells Gson which class to build, because the JSON string carries no class name.
         */
        override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}
