/*
 * Carries one side of an anonymous match through a Parcel. writeToParcel writes int, string,
 * string, string, int, string, and CREATOR reads the same sequence back into the constructor.
 */
package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

/** One side of an anonymous match: the user's id, shown name and avatar, and what the match tip shows of them. */
data class AnonymousImUser(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var constellation: String? = null,
        var age: Int = 0,
        var city: String? = null
        ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnonymousImUser> {
            // The constructor arguments follow the write order exactly. Moving age or userId on
            // one side alone would read ints from string slots.
            override fun createFromParcel(parcel: Parcel) = AnonymousImUser(parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readString())
            override fun newArray(size: Int): Array<AnonymousImUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(constellation)
        parcel.writeInt(age)
        parcel.writeString(city)
    }
}
