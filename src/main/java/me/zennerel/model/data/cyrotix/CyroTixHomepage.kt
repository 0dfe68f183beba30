/*
 * Parcelable record for one homepage entry with its id, name, source, status, image, link and
 * visibility. writeToParcel and the Parcel constructor, reached through CREATOR, must share one
 * field order. Unlike CyroTixCd, source defaults to 0. isAdd is declared outside the constructor,
 * so it is not parcelled, not compared by equals, and is false after unparcelling.
 */
package me.zennerel.model.data.cyrotix

import android.os.Parcel
import android.os.Parcelable

data class CyroTixHomepage(var iduetId: Int = 0,
                            var name: String? = null,
                            var source: Int = 0,
                            var status: Int = 0,
                            var image: String? = null,
                            var link: String? = null,
                            var visible: Int = 0): Parcelable {
    var isAdd = false

    companion object CREATOR : Parcelable.Creator<CyroTixHomepage> {
        override fun createFromParcel(parcel: Parcel): CyroTixHomepage {
            return CyroTixHomepage(parcel)
        }

        override fun newArray(size: Int): Array<CyroTixHomepage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Order must match writeToParcel exactly. Here source and status follow name, unlike
     * CyroTixCd, so the two layouts differ.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    /**
     * Ints and strings alternate here, so writing a field out of turn makes the reader take a
     * string slot as an int and corrupts every field after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iduetId)
        parcel.writeString(name)
        parcel.writeInt(source)
        parcel.writeInt(status)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeInt(visible)
    }

    override fun describeContents(): Int {
        return 0
    }
}
