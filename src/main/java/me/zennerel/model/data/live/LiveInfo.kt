/*
 * Holds the data for one live room and flattens it into an Android Parcel field by field. The
 * matching CREATOR reads the fields back in exactly the same order. Nullable numbers and the
 * nested LiveGuest, Lordanor and Extensions objects are preceded by a 1/0 presence marker and
 * written inline by their own writeToParcel. The nested Extensions writes a count followed by each
 * UserWord. Any change to a field's position or encoding must be made in both the writer and the
 * matching CREATOR, or every later field will be read from the wrong place.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveInfo(
    var liveId: String? = null,
    var name: String? = null,
    var state: Int = 0,
    var label: LiveLabelBrief? = null,
    var promotion: LivePromotion? = null,
    var coverUrl: String? = null,
    var background: String? = null,
    var banWords: String? = null,
    var giftValue: Long = 0,
    var liveType: Int = 0,
    var topic: String? = null,
    var owner: LiveGuest? = null,
    var relationship: Int = 0,
    var isVoted: Boolean = false,
    var guestNumber: Int = 0,
    var pkId: Int = 0,
    var pkLiveId: String? = null,
    var isPK: Boolean = false,
    var notice: String? = null,
    var lordanorLevel: Int? = null,
    var lordanor: Lordanor? = null,
    var roomType: Int? = null,
    var linkLimit: Int? = null,
    var extensions: Extensions? = null,
    var source: String? = null,
    var isFollowMessageSent: Boolean = false,
    var listPosition: Int = -1
) : Parcelable {
    /**
     * True only when roomType is exactly 1; a null roomType gives false.
     */
    fun isGameRoom(): Boolean = roomType != null && roomType == 1

    /**
     * The sequence of writes below is the wire format: each write pairs with the constructor
     * argument at the same position in CREATOR.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(liveId)
            writeString(name)
            writeInt(state)
            // writeParcelable stores the class name with the object so readParcelable can locate
            // its creator through LiveInfo's class loader, and Parcel itself handles a null label
            // or promotion.
            writeParcelable(label, flags)
            writeParcelable(promotion, flags)
            writeString(coverUrl)
            writeString(background)
            writeString(banWords)
            writeLong(giftValue)
            writeInt(liveType)
            writeString(topic)
            // The owner is written inline behind a 1/0 marker instead of through writeParcelable,
            // so no class name is stored and the reader calls LiveGuest.CREATOR directly after
            // checking the marker.
            if (owner != null) {
                writeInt(1)
                owner!!.writeToParcel(this, 0)
            } else
                writeInt(0)
            writeInt(relationship)
            // Booleans travel as ints, and the reader treats any nonzero value as true.
            writeInt(if (isVoted) 1 else 0)
            writeInt(guestNumber)
            writeInt(pkId)
            writeString(pkLiveId)
            writeInt(if (isPK) 1 else 0)
            writeString(notice)

            // A nullable Int takes one or two slots: lordanorLevel = 5 writes 1 then 5, while null
            // writes only 0, so the reader must read the second int only when the marker is
            // nonzero.
            if (lordanorLevel != null) {
                writeInt(1)
                writeInt(lordanorLevel!!)
            } else
                writeInt(0)


            if (lordanor != null) {
                writeInt(1)
                lordanor!!.writeToParcel(this, 0)
            } else
                writeInt(0)

            if (roomType != null) {
                writeInt(1)
                writeInt(roomType!!)
            } else
                writeInt(0)

            if (linkLimit != null) {
                writeInt(1)
                writeInt(linkLimit!!)
            } else
                writeInt(0)

            if (extensions != null) {
                writeInt(1)
                extensions!!.writeToParcel(this, 0)
            } else
                writeInt(0)

            writeString(source)
            writeInt(if (isFollowMessageSent) 1 else 0)
            // listPosition is a plain int whose default of -1 survives the round trip unchanged.
            writeInt(listPosition)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveInfo> = object : Parcelable.Creator<LiveInfo> {
            // Kotlin evaluates these arguments left to right, in constructor parameter order, so
            // each read consumes the next value the writer produced.
            override fun createFromParcel(parcel: Parcel): LiveInfo = LiveInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(LiveInfo::class.java.classLoader),
                parcel.readParcelable(LiveInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0)
                    LiveGuest.CREATOR.createFromParcel(parcel)
                else
                    null,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else
                    null,
                if (parcel.readInt() != 0)
                    Lordanor.CREATOR.createFromParcel(parcel)
                else
                    null,
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else
                    null,
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else
                    null,
                if (parcel.readInt() != 0)
                    Extensions.CREATOR.createFromParcel(parcel)
                else
                    null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt()
            )

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<LiveInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * A list of avatar strings plus an optional count, using the same presence-marker scheme as
     * LiveInfo.
     */
    data class Lordanor(
        var avatars: List<String>? = null,
        var number: Int? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // writeStringList marks a null list separately from an empty one, and
                // createStringArrayList on the reading side returns null in that case.
                writeStringList(avatars)
                if (number != null) {
                    writeInt(1)
                    writeInt(number!!)
                } else
                    writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Lordanor> = object : Parcelable.Creator<Lordanor> {
                override fun createFromParcel(parcel: Parcel): Lordanor = Lordanor(
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0)
                        parcel.readInt()
                    else
                        null
                )

                override fun newArray(size: Int): Array<Lordanor?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Four fields with no presence markers, written in a fixed order; only words may be null, and
     * writeString handles that.
     */
    data class UserWord(
        val userId: Int = -1,
        val words: String? = null,
        val type: Int = -1,
        val newVersion: Boolean = false
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(userId)
                writeString(words)
                writeInt(type)
                writeInt(if (newVersion) 1 else 0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserWord> = object : Parcelable.Creator<UserWord> {
                override fun createFromParcel(parcel: Parcel): UserWord = UserWord(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<UserWord?> = arrayOfNulls(size)

            }
        }
    }

    /**
     * Type and expire values followed by an optional list of UserWord entries that is written
     * element by element.
     */
    data class Extensions(
        var type: Int = 0,
        var expire: Int = 0,
        var userWords: List<UserWord>? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(type)
                writeInt(expire)
                // The layout is a marker, a count, then each UserWord inline: two entries write 1,
                // 2, then four fields for each entry. An empty list writes 1, 0 and reads back as
                // an empty list rather than null.
                if (userWords != null) {
                    writeInt(1)
                    writeInt(userWords!!.size)
                    userWords!!.forEach {
                        it.writeToParcel(parcel, 0)
                    }
                } else
                    writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Extensions> = object : Parcelable.Creator<Extensions> {
                override fun createFromParcel(parcel: Parcel): Extensions = Extensions(
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = mutableListOf<UserWord>()
                        // Runs size times, counting down to 1; a size of 0 gives an empty list.
                        for (i in size downTo 1)
                            list.add(UserWord.CREATOR.createFromParcel(parcel))
                        list
                    } else
                        null
                )

                override fun newArray(size: Int): Array<Extensions?> = arrayOfNulls(size)

            }
        }
    }
}
