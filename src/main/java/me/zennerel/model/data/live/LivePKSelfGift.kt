/*
 * Carries a mode and a group and makes them Parcelable, so they can pass between Android
 * components through a Parcel.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePKSelfGift(
        var mode: Int = 0,
        var group: String? = null
) : Parcelable{

    /**
     * Reads the int mode and then the string group, the same order writeToParcel uses. Changing
     * one order without the other would mix up the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
        parcel.writeString(group)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR. newArray returns an array of nulls for the
     * caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<LivePKSelfGift> {
        override fun createFromParcel(parcel: Parcel): LivePKSelfGift {
            return LivePKSelfGift(parcel)
        }

        override fun newArray(size: Int): Array<LivePKSelfGift?> {
            return arrayOfNulls(size)
        }
    }
}
