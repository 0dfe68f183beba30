/*
 * Carries eight numeric fields across Android Parcel boundaries. writeToParcel writes them in
 * declaration order, and the Parcel constructor reads them back in that same order with matching
 * Int and Long widths. This lets CREATOR rebuild an equal record on the receiving side.
 */
package me.zennerel.live.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 红包历史记录
 */
class LiveRedEnvelopeRecord(
        val type: Int,
        val total: Int,
        val balance: Long,
        val count: Int,
        val time: Long,
        val rpId: Int,
        val themeId: Int,
        val waitTime: Int
) : Parcelable { override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The order and types here must mirror the Parcel constructor exactly. Reordering a field, or
    // mixing up Int and Long, shifts every later read.
    parcel.writeInt(type)
    parcel.writeInt(total)
    parcel.writeLong(balance)
    parcel.writeInt(count)
    parcel.writeLong(time)
    parcel.writeInt(rpId)
    parcel.writeInt(themeId)
    parcel.writeInt(waitTime)
}

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    )

    /**
     * Returns 0 because no field is a file descriptor or another special parcel object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRedEnvelopeRecord> {
        override fun createFromParcel(parcel: Parcel): LiveRedEnvelopeRecord {
            return LiveRedEnvelopeRecord(parcel)
        }

        override fun newArray(size: Int): Array<LiveRedEnvelopeRecord?> {
            return arrayOfNulls(size)
        }
    }

}
