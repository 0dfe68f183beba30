/*
 * Holds a set of user profile fields and carries them across Android Parcels. writeToParcel writes
 * the seven fields in declaration order, and CREATOR reads them back in that same order. Adding or
 * reordering a field therefore means changing both places together.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class Owner(
        val name: String? = null,
        val gender: Int = -1,
        val userId: Int = -1,
        val voiceLevel: Int = -1,
        val isVIP: Boolean = false,
        val isFresh: Boolean = false,
        val avatar: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(gender)
        dest.writeInt(userId)
        dest.writeInt(voiceLevel)
        // Parcel has no boolean slot here, so each flag travels as an int: 1 for true and 0 for
        // false.
        dest.writeInt(if (isVIP) 1 else 0)
        dest.writeInt(if (isFresh) 1 else 0)
        dest.writeString(avatar)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Owner> = object : Parcelable.Creator<Owner> {
            // Reads happen in write order, and any nonzero int becomes true. For example, a
            // written 1 for isVIP reads back as true.
            override fun createFromParcel(source: Parcel): Owner = Owner(
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString()
            )

            override fun newArray(size: Int): Array<Owner?> = arrayOfNulls(size)
        }
    }
}
