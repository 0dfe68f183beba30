/*
 * Holds a user id, a text, a type code and a flag, and carries them across Android Parcels. Fields
 * are written and read in the same fixed order. The boolean travels as an int, with 1 for true and
 * 0 for false.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class UserWord(
        val userId: Int = -1,
        val words: String? = null,
        val type: Int = -1,
        val newVersion: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(words)
        dest.writeInt(type)
        dest.writeInt(if (newVersion) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserWord> = object : Parcelable.Creator<UserWord> {
            override fun createFromParcel(source: Parcel): UserWord = UserWord(
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readInt() != 0
            )

            override fun newArray(size: Int): Array<UserWord?> = arrayOfNulls(size)
        }
    }
}
