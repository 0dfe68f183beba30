/*
 * Describes one chat room member and makes it Parcelable. writeToParcel writes userId, three
 * nullable strings and memberType in that order, and the Parcel constructor, used by CREATOR,
 * reads them back in the same order.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomMember(var userId: Int = 0,
                          var name: String? = null,
                          var avatar: String? = null,
                          var nickname: String? = null,
                          var memberType: Int = 0): Parcelable {
    /**
     * The reads must follow the write order in writeToParcel exactly, or values land in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeInt(memberType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomMember> {
        override fun createFromParcel(parcel: Parcel): ChatRoomMember {
            return ChatRoomMember(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomMember?> {
            return arrayOfNulls(size)
        }
    }
}
