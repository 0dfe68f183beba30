/*
 * Holds one playlist-style record and lets Android pass it between components through a Parcel.
 * writeToParcel writes the ten constructor fields in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order. isAdd
 * is declared in the class body, so it is not parcelled and is left out of equals, hashCode and
 * copy; it is false after unparcelling.
 */
package me.zennerel.model.data.cyrotix

import android.os.Parcel
import android.os.Parcelable

data class CyroTixCd(var iduetId: Int = 0,
                      var cdId: String? = null,
                      var name: String? = null,
                      var cdName: String? = null,
                      var songNum: Int = 0,
                      var image: String? = null,
                      var link: String? = null,
                      var visible: Int = 0,
                      var status: Int = 0,
                      var source: Int = CyroTixSource.MUSIC_163.value): Parcelable {
    var isAdd = false

    companion object CREATOR : Parcelable.Creator<CyroTixCd> {
        override fun createFromParcel(parcel: Parcel): CyroTixCd {
            return CyroTixCd(parcel)
        }

        override fun newArray(size: Int): Array<CyroTixCd?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must keep the exact types and order of writeToParcel, because a single swap shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iduetId)
        parcel.writeString(cdId)
        parcel.writeString(name)
        parcel.writeString(cdName)
        parcel.writeInt(songNum)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeInt(visible)
        parcel.writeInt(status)
        parcel.writeInt(source)
    }

    /**
     * Returning 0 flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
