/*
 * Carries one gift asset record and makes it Parcelable: writeToParcel writes the five constructor
 * fields, and the Parcel constructor reads them back in that same order.
 */
package me.zennerel.model.data.gift

import android.os.Parcel
import android.os.Parcelable

data class GiftMaterial(
    var giftId: Int = 0,
    var style: Int = 0,
    var name: String? = null,
    var url: String? = null,
    var version: Int = 0) : Parcelable {
    /**
     * These two paths are not written to the Parcel, so both are null on any copy rebuilt from
     * one.
     */
    var imagePath: String? = null
    var jsonPath: String? = null

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftId)
        parcel.writeInt(style)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftMaterial> {
        override fun createFromParcel(parcel: Parcel): GiftMaterial {
            return GiftMaterial(parcel)
        }

        override fun newArray(size: Int): Array<GiftMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
