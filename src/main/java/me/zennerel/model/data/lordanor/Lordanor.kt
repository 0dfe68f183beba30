/*
 * Describes a user by id, name, avatar and gender, and passes those four values through an Android
 * Parcel.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class Lordanor(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var gender: Int = 0) : Parcelable{

    /** Read by the skill page's online badge; not parcelled. */
    var isOnline: Boolean = false

    /**
     * Used by CREATOR; it reads an int, a string, a string and an int in the order writeToParcel
     * writes them, so isOnline stays false after unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's Parcel
     * reading looks for.
     */
    companion object CREATOR : Parcelable.Creator<Lordanor> {
        override fun createFromParcel(parcel: Parcel): Lordanor {
            return Lordanor(parcel)
        }

        override fun newArray(size: Int): Array<Lordanor?> {
            return arrayOfNulls(size)
        }
    }
}
