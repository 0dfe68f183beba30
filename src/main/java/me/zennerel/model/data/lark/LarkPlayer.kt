/*
 * Describes a player as a data class that Android can pass between components by flattening it
 * into a Parcel. writeToParcel writes the thirteen constructor fields in constructor order, and
 * the Parcel constructor reads them back in that same order. The CREATOR companion lets the
 * platform rebuild single instances and arrays.
 */
package me.zennerel.model.data.lark

import android.os.Parcel
import android.os.Parcelable

data class LarkPlayer(var userId: Int = 0,
                      var name: String? = null,
                      var gender: Int = 0,
                      var avatar: String? = null,
                      var gameStatus: Int = 0, // 玩家游戏状态
                      var energy: Int = 0,
                      var isLink: Boolean = false,
                      var role: Int = 0,
                      var rank: Int = 0,
                      var passingTotal: Int = 0,
                      var motto: String? = null,
                      var isReal: Boolean = false,
                      var playStatus: Int = 0 // 玩家单局游戏状态
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, so adding or moving a field on
     * only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeInt(gender)
        parcel.writeString(avatar)
        parcel.writeInt(gameStatus)
        parcel.writeInt(energy)
        // Each Boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (isLink) 1 else 0)
        parcel.writeInt(role)
        parcel.writeInt(rank)
        parcel.writeInt(passingTotal)
        parcel.writeString(motto)
        parcel.writeByte(if (isReal) 1 else 0)
        parcel.writeInt(playStatus)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LarkPlayer> {
        override fun createFromParcel(parcel: Parcel): LarkPlayer {
            return LarkPlayer(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LarkPlayer?> {
            return arrayOfNulls(size)
        }
    }
}
