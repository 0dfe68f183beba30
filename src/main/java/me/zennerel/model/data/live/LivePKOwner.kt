/*
 * Carries a user's profile and status flags and parcels them field by field. It works like the
 * inviter class without that class's leading invite fields, and Creator must read in
 * writeToParcel's order.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePKOwner(var userId: Int = 0,
                       var name: String? = null,
                       var avatar: String? = null,
                       var gender: Int = 0,
                       var status: Int = 0,
                       var isInvited: Boolean = false,
                       var isFresh: Boolean = false,
                       var isVIP: Boolean = false) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(userId)
        writeString(name)
        writeString(avatar)
        writeInt(gender)
        writeInt(status)
        // Each Boolean is stored as an int; on read, 0 becomes false and any other value becomes
        // true.
        writeInt((if (isInvited) 1 else 0))
        writeInt((if (isFresh) 1 else 0))
        writeInt((if (isVIP) 1 else 0))
        return@with
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LivePKOwner> {
        override fun createFromParcel(parcel: Parcel): LivePKOwner = with(parcel) {
            // The two readString calls return null when a null name or avatar was written, which
            // matches the nullable fields.
            LivePKOwner(readInt(), readString(), readString(), readInt(), readInt(),
                    if (readInt() != 0) true else false,
                    if (readInt() != 0) true else false,
                    if (readInt() != 0) true else false)
        }

        override fun newArray(size: Int): Array<LivePKOwner?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePKOwner> = Creator()
    }
}
