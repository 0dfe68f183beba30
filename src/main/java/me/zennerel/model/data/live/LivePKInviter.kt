/*
 * Holds one PK invitation entry and passes it between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, and the nested Creator rebuilds the object
 * by reading the fields back in that same order.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePKInviter(var pkId: Int = 0,
                         var inviteType: Int = 0,
                         var createTime: Long = 0,
                         var isOutOfTime: Boolean = false,
                         var userId: Int = 0,
                         var name: String ?= null,
                         var avatar: String ?= null,
                         var gender: Int = 0,
                         var status: Int = 0,
                         var isInvited: Boolean = false,
                         var isFresh: Boolean = false,
                         var isVIP: Boolean = false) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(pkId)
        writeInt(inviteType)
        writeLong(createTime)
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // int as true.
        writeInt((if (isOutOfTime) 1 else 0))
        writeInt(userId)
        writeString(name)
        writeString(avatar)
        writeInt(gender)
        writeInt(status)
        writeInt((if (isInvited) 1 else 0))
        writeInt((if (isFresh) 1 else 0))
        writeInt((if (isVIP) 1 else 0))
        return@with
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LivePKInviter> {
        override fun createFromParcel(parcel: Parcel): LivePKInviter = with(parcel) {
            // Reads must follow writeToParcel's order exactly, because a Parcel stores no field
            // names. Adding or moving a field means changing both places.
            LivePKInviter(readInt(), readInt(), readLong(), if (readInt() != 0) true else false, readInt(),
                    readString(), readString(), readInt(), readInt(),
                    if (readInt() != 0) true else false,
                    if (readInt() != 0) true else false,
                    if (readInt() != 0) true else false)
        }

        override fun newArray(size: Int): Array<LivePKInviter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePKInviter> = Creator()
    }
}
