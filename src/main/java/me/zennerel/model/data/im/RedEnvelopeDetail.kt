/*
 * Holds a red envelope's id, status, two texts, a total and an optional nested User, and parcels
 * them. writeToParcel writes the five plain fields and then hands user to its own writeToParcel.
 * The Parcel constructor reads everything back in the same order and uses User's class loader to
 * reach User's CREATOR.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class RedEnvelopeDetail(var redEnvelopeId : Int = 0,
                             var status : Int = 0,
                             var content: String? = null,
                             var tips : String? = null,
                             var total : Int = 0,
                             var user : User? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(User::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(redEnvelopeId)
        dest.writeInt(status)
        dest.writeString(content)
        dest.writeString(tips)
        dest.writeInt(total)
        // Passes the caller's flags on to the nested User's writeToParcel.
        dest.writeParcelable(user, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RedEnvelopeDetail> {
        override fun createFromParcel(parcel: Parcel): RedEnvelopeDetail {
            return RedEnvelopeDetail(parcel)
        }

        override fun newArray(size: Int): Array<RedEnvelopeDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Nested value parceled as an Int id followed by two nullable strings, in the order its Parcel
     * constructor reads them back.
     */
    data class User(var userId : Int = 0,
                    var name: String? = null,
                    var avatar: String? = null) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString())

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(userId)
            dest.writeString(name)
            dest.writeString(avatar)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                return User(parcel)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
