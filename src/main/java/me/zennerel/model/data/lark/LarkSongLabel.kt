/*
 * Song label made of an id and a name that can be passed through an Android Parcel. The parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package me.zennerel.model.data.lark

import android.os.Parcel
import android.os.Parcelable

data class LarkSongLabel constructor(var labelId: Int = 0, var labelName: String? = null): Parcelable {
    /**
     * The read order must match writeToParcel: the int first, then the string.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labelId)
        parcel.writeString(labelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LarkSongLabel> {
        override fun createFromParcel(parcel: Parcel): LarkSongLabel {
            return LarkSongLabel(parcel)
        }

        override fun newArray(size: Int): Array<LarkSongLabel?> {
            return arrayOfNulls(size)
        }
    }

}
