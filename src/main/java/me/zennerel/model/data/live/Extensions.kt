/*
 * Holds an integer type, an expiry, an optional list of UserWord items and a game duration, and
 * flattens them into an Android Parcel in a fixed order that CREATOR reads back in the same order.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * Only these constructor properties are parcelled; gameDuration defaults to 15.
 */
data class Extensions(
        val type : Int = 0,
        val expire : Int = 0,
        var userWords : MutableList<UserWord>? = null,
        // 默认游戏时长
        var gameDuration : Int = 15
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(expire)
        // A null userWords list is written as a -1 length marker, and createTypedArrayList turns
        // that back into null.
        dest.writeTypedList(userWords)
        dest.writeInt(gameDuration)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Extensions> = object : Parcelable.Creator<Extensions> {
            // The reads must follow writeToParcel exactly: int, int, typed list, int; any
            // reordering shifts every later field.
            override fun createFromParcel(source: Parcel): Extensions = Extensions(
                    source.readInt(),
                    source.readInt(),
                    source.createTypedArrayList(UserWord.CREATOR),
                    source.readInt()
            )

            override fun newArray(size: Int): Array<Extensions?> = arrayOfNulls(size)
        }
    }
}
