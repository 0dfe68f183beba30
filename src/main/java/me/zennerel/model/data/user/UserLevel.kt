/*
 * Three nullable Level values carried through a Parcel. writeToParcel writes them with
 * writeParcelable in the order krypton, voice, active. The Parcel constructor reads them back in
 * that order using Level's class loader, and CREATOR delegates to that constructor.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class UserLevel(
        var krypton: Level? = null,
        var voice: Level? = null,
        var active: Level? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Level::class.java.classLoader),
            parcel.readParcelable(Level::class.java.classLoader),
            parcel.readParcelable(Level::class.java.classLoader)) {
    }

    /**
     * Null fields are passed to writeParcelable as they are; it records the null, so
     * readParcelable gives null back in the same slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(krypton, flags)
        parcel.writeParcelable(voice, flags)
        parcel.writeParcelable(active, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Level(
            var level: Int = 0,
            var isHide: Boolean = false
    ) : Parcelable {
        /**
         * isHide is read from a single byte, and any nonzero byte becomes true.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(level)
            // Written as one byte: 1 for true, 0 for false.
            parcel.writeByte(if (isHide) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Level> {
            override fun createFromParcel(parcel: Parcel): Level {
                return Level(parcel)
            }

            override fun newArray(size: Int): Array<Level?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UserLevel> {
        override fun createFromParcel(parcel: Parcel): UserLevel {
            return UserLevel(parcel)
        }

        override fun newArray(size: Int): Array<UserLevel?> {
            return arrayOfNulls(size)
        }
    }
}
