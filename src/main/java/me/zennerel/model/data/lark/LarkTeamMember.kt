/*
 * Holds one team member's profile and voice state and lets Android move it between components as a
 * Parcelable. writeToParcel writes eight fields in a fixed order, and the Parcel constructor reads
 * them back in exactly that order, so any field added or reordered must change in both places.
 */
package me.zennerel.model.data.lark

import android.os.Parcel
import android.os.Parcelable

data class LarkTeamMember(var userId: Int = 0,
                          var name: String? = null,
                          var gender: Int = 0,
                          var avatar: String? = null,
                          var gameStatus: Int = 0,
                          var role: Int = 0,
                          var isSpeaker: Boolean = false,
                          var isMuteAudio: Boolean = false,
                          var type: UserType? = null) : Parcelable{
    enum class UserType{
        DEFAULT,
        ADDUSER
    }

    // type is not parcelled and stays null after unparcelling
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeInt(gender)
        parcel.writeString(avatar)
        parcel.writeInt(gameStatus)
        parcel.writeInt(role)
        // Each Boolean travels as a single byte, 1 for true and 0 for false, and the reader treats
        // any non-zero byte as true.
        parcel.writeByte(if (isSpeaker) 1 else 0)
        parcel.writeByte(if (isMuteAudio) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion as CREATOR to rebuild instances, and newArray returns an array
     * of the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<LarkTeamMember> {
        override fun createFromParcel(parcel: Parcel): LarkTeamMember {
            return LarkTeamMember(parcel)
        }

        override fun newArray(size: Int): Array<LarkTeamMember?> {
            return arrayOfNulls(size)
        }
    }
}
