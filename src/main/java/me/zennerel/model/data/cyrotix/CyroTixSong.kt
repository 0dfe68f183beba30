/*
 * Carries a song's id, name, singer names and visibility flag, and lets Android pass it between
 * components through a Parcel.
 */
package me.zennerel.model.data.cyrotix

import android.os.Parcel
import android.os.Parcelable

data class CyroTixSong(var songId: Int = 0,
                        var name: String? = null,
                        var singer: Array<String>? = null,
                        var visible: Int = 0): Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them (int, string, string array,
     * int), since a Parcel has no field names; changing one side without the other misreads every
     * later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.createStringArray(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(songId)
        parcel.writeString(name)
        parcel.writeStringArray(singer)
        parcel.writeInt(visible)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field Android looks up when it rebuilds a
     * CyroTixSong from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CyroTixSong> {
        override fun createFromParcel(parcel: Parcel): CyroTixSong {
            return CyroTixSong(parcel)
        }

        override fun newArray(size: Int): Array<CyroTixSong?> {
            return arrayOfNulls(size)
        }
    }
}
