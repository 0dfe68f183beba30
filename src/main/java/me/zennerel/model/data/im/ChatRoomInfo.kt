/*
 * Holds one chat room's details and passes them between Android components as a Parcelable.
 * writeToParcel writes twelve fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any of the strings may be null and round-trips as
 * null. isSelected is declared outside the primary constructor, so it is never parceled and is
 * left out of equals, hashCode, copy and toString.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomInfo(var roomId: String? = null,
                        var name: String? = null,
                        var icon: String? = null,
                        var notice: String? = null,
                        var ownerId: Int = 0,
                        var memberType: Int = 0,
                        var memberTotal: Int = 0,
                        var msg1: String? = null,
                        var msg2: String? = null,
                        var isAuditing: Boolean = false,
                        var auditName: String? = null,
                        var auditIcon: String? = null): Parcelable {
    /**
     * Comes back as false after every unparcel and every copy(), because only primary-constructor
     * properties are carried over.
     */
    var isSelected: Boolean = false

    /**
     * Each read must match the write order in writeToParcel, since reordering either side shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(notice)
        parcel.writeInt(ownerId)
        parcel.writeInt(memberType)
        parcel.writeInt(memberTotal)
        parcel.writeString(msg1)
        parcel.writeString(msg2)
        // The Boolean is stored as one byte, 1 or 0, which the constructor turns back with != 0.
        parcel.writeByte(if (isAuditing) 1 else 0)
        parcel.writeString(auditName)
        parcel.writeString(auditIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomInfo> {
        override fun createFromParcel(parcel: Parcel): ChatRoomInfo {
            return ChatRoomInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
