/*
 * Describes a PK start message and converts it to and from an Android Parcel. The message holds
 * ids, a stage, start and end times, a flag and three optional nested Parcelable objects. The
 * secondary constructor reads values in exactly the order writeToParcel writes them, so the two
 * must change together. LivePKInviter is a nested Parcelable with its own CREATOR. The outer
 * constructor passes each nested type's class loader so that readParcelable can rebuild it.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePKStart(
        var msgType: Int = 0,
        var pkId: Int = 0,
        var stage: Int = 0,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var isPK: Boolean = false,
        var pkObject: LivePKStart.LivePKInviter? = null,
        var selfGift: LivePKSelfGift? = null,
        var stageDuration: LivePKDuration? = null
) : Parcelable {

    /**
     * Reads in this order: int msgType, int pkId, int stage, long startTime, long endTime, a byte
     * for isPK, then the three nested objects. Reading a long as an int, or skipping a field,
     * would shift every later read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(LivePKInviter::class.java.classLoader),
            parcel.readParcelable(LivePKSelfGift::class.java.classLoader),
            parcel.readParcelable(LivePKDuration::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(msgType)
        parcel.writeInt(pkId)
        parcel.writeInt(stage)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        // isPK is written as byte 1 or 0. The constructor turns any nonzero byte back into true.
        parcel.writeByte(if (isPK) 1 else 0)
        // writeParcelable accepts a null value and readParcelable returns null for it, so the
        // nullable pkObject, selfGift and stageDuration survive the round trip.
        parcel.writeParcelable(pkObject, flags)
        parcel.writeParcelable(selfGift, flags)
        parcel.writeParcelable(stageDuration, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class LivePKInviter(
            var userId: Int = 0,
            var liveId: String? = null,
            var avatar: String? = null
    ) : Parcelable{

        /**
         * Reads userId, liveId and avatar in the same order that writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(userId)
            parcel.writeString(liveId)
            parcel.writeString(avatar)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LivePKInviter> {
            override fun createFromParcel(parcel: Parcel): LivePKInviter {
                return LivePKInviter(parcel)
            }

            override fun newArray(size: Int): Array<LivePKInviter?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android looks up the outer class's creator by the name CREATOR. createFromParcel hands the
     * Parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<LivePKStart> {
        override fun createFromParcel(parcel: Parcel): LivePKStart {
            return LivePKStart(parcel)
        }

        override fun newArray(size: Int): Array<LivePKStart?> {
            return arrayOfNulls(size)
        }
    }
}
