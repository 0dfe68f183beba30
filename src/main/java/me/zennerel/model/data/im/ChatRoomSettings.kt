/*
 * Holds chat room settings as a Parcelable. It writes the nickname, then the show-nickname flag as
 * a 1 or 0 byte, then memberType, and the Parcel constructor reads them back in that order.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

/**
 * nickname has no default, so callers must always pass it, even if only as null, while memberType
 * defaults to 2.
 */
data class ChatRoomSettings(var nickname: String?,
                            var isShowNickname: Boolean = false,
                            var memberType: Int = 2): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeByte(if (isShowNickname) 1 else 0)
        parcel.writeInt(memberType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomSettings> {
        override fun createFromParcel(parcel: Parcel): ChatRoomSettings {
            return ChatRoomSettings(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomSettings?> {
            return arrayOfNulls(size)
        }
    }
}
