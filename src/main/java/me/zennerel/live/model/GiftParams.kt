/*
 * Carries the room id, owner, sender and sender's name and avatar of a gift session through a
 * Parcel. The secondary constructor and writeToParcel mirror each other field by field, and the
 * CREATOR companion rebuilds an instance from a Parcel.
 */
package me.zennerel.live.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Who sends gifts and in which room, handed from the room screen to each gift page.
 */
class GiftParams() : Parcelable {
    var roomId: String? = null
    var ownerId: Int = 0
    var userId: Int = 0
    var name: String? = null
    var avatar: String? = null

    /**
     * Reads a string, two ints, then two strings, the same order writeToParcel uses. Reordering
     * only one side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        roomId = parcel.readString()
        ownerId = parcel.readInt()
        userId = parcel.readInt()
        name = parcel.readString()
        avatar = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        dest.writeInt(ownerId)
        dest.writeInt(userId)
        dest.writeString(name)
        dest.writeString(avatar)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR exposes the static field that Parcelable reading needs.
     */
    companion object CREATOR : Parcelable.Creator<GiftParams> {
        override fun createFromParcel(parcel: Parcel) = GiftParams(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GiftParams>(size)
    }
}
