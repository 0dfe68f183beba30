/*
 * User id, name and avatar, made Parcelable by hand so it can be written to and rebuilt from an
 * Android Parcel.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class IMUser (
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null
        ): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IMUser> {
            // Reads in the order writeToParcel writes: the int id, then name, then avatar;
            // changing one order without the other mixes up the fields.
            override fun createFromParcel(parcel: Parcel) = IMUser(parcel.readInt(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<IMUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }
}
