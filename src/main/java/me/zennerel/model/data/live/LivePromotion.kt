/*
 * Holds a promotion's content, url and enable flag and sends it through an Android Parcel. The
 * secondary constructor must read the fields in the same order that writeToParcel writes them.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePromotion(var content: String? = null,
                         var url: String? = null,
                         var enable: Boolean = false) : Parcelable {

    /**
     * Reads content, then url, then the flag byte; any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(url)
        // The Boolean is stored as a single byte, 1 or 0.
        parcel.writeByte(if (enable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static field Android reads to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LivePromotion> {
        override fun createFromParcel(parcel: Parcel): LivePromotion {
            return LivePromotion(parcel)
        }

        override fun newArray(size: Int): Array<LivePromotion?> {
            return arrayOfNulls(size)
        }
    }

}
