/*
 * Describes a guest in a live room as a data class that Android can pass inside a Parcel.
 * writeToParcel writes the constructor properties in declaration order, and the Creator reads them
 * back in that same order to rebuild the object, so both sides must change together. Booleans
 * travel as ints of 1 or 0, and the nullable seq is preceded by a presence flag. The body fields
 * alpha, mole, sortKey and isSelected are not written, so they return to their defaults after a
 * round trip.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

import me.zennerel.model.data.user.UserLevel

data class LiveGuest(

        var userId: Int = 0,
        var name: String? = null,
        var gender: Int = 0,
        var avatar: String? = null,
        var frameUrl: String? = null,
        var relationship: Int = 0,
        var level: UserLevel? = null,
        var cpLevel: Int = 0,
        var isFresh: Boolean = false,
        var isVIP: Boolean = false,
        var isGuard: Boolean = false,
        var isFame: Boolean = false,
        var isBanGift: Boolean = false,
        var isMute: Boolean = false,
        var isManager: Boolean = false,
        var isLink: Boolean = false,
        var rank: Int = 0,
        var isOwner: Boolean = false,
        var linkTime: Int = 0,
        var seq: Int? = null,
        var cardImage: String? = null

) : Parcelable {

    var alpha = 0f //透明度
    var mole: Mole? = null //已关联的mole
    var sortKey = 0
    var isSelected = false //麦下用户是否已选

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeInt(gender)
        parcel.writeString(avatar)
        parcel.writeString(frameUrl)
        parcel.writeInt(relationship)
        // level is written as a nested Parcelable, which createFromParcel reads back using this
        // class's class loader.
        parcel.writeParcelable(level, flags)
        parcel.writeInt(cpLevel)
        parcel.writeInt(if (isFresh) 1 else 0)
        parcel.writeInt(if (isVIP) 1 else 0)
        parcel.writeInt(if (isGuard) 1 else 0)
        parcel.writeInt(if (isFame) 1 else 0)
        parcel.writeInt(if (isBanGift) 1 else 0)
        parcel.writeInt(if (isMute) 1 else 0)
        parcel.writeInt(if (isManager) 1 else 0)
        parcel.writeInt(if (isLink) 1 else 0)
        parcel.writeInt(rank)
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(linkTime)
        // seq is copied to a local because it is a mutable property; for example seq=5 writes 1
        // then 5, while null writes only 0.
        val tmpSeq = seq
        tmpSeq?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(cardImage)
    }

    /**
     * Returns 0 because no special objects such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveGuest> {
        override fun createFromParcel(parcel: Parcel): LiveGuest {
            return LiveGuest(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readParcelable(LiveGuest::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    if (parcel.readInt()!=0)parcel.readInt() else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LiveGuest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveGuest> = Creator()
    }
}
