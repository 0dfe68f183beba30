package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

/** One side of an anonymous match: the user's id, shown name and avatar. */
data class AnonymousImUser(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null
        ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnonymousImUser> {
            override fun createFromParcel(parcel: Parcel) = AnonymousImUser(parcel.readInt(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<AnonymousImUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }
}
