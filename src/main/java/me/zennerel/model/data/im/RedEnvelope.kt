/*
 * Holds an Int id, an optional description, an optional icon array and a selectedIcon set after
 * construction, and parcels all four.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class RedEnvelope(var rpId : Int = 0,
                       var desc : String? = null,
                       var icons: Array<String>? = null) : Parcelable {

    /**
     * This is declared in the body, so the data class equals, hashCode, toString and copy ignore
     * it.
     */
    var selectedIcon : String? = null

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.createStringArray()) {
        // selectedIcon is not a constructor parameter, so it is read here after the three
        // constructor fields. This matches its last position in writeToParcel.
        selectedIcon = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rpId)
        dest.writeString(desc)
        dest.writeStringArray(icons)
        dest.writeString(selectedIcon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RedEnvelope> {
        override fun createFromParcel(parcel: Parcel): RedEnvelope {
            return RedEnvelope(parcel)
        }

        override fun newArray(size: Int): Array<RedEnvelope?> {
            return arrayOfNulls(size)
        }
    }
}
