/*
 * Carries an Int amount, a Long balance and an optional string array between Android components by
 * flattening them into a Parcel. CREATOR rebuilds instances through the Parcel constructor.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class ReceiveRedEnvelopeResult(var money : Int = 0,
                                    var balance : Long = 0,
                                    var tips : Array<String>? = null) : Parcelable {
    /**
     * Reads must follow writeToParcel's order of Int, then Long, then string array. Swapping any
     * two would misalign every value read after them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
            parcel.createStringArray())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(money)
        dest.writeLong(balance)
        dest.writeStringArray(tips)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReceiveRedEnvelopeResult> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedEnvelopeResult {
            return ReceiveRedEnvelopeResult(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveRedEnvelopeResult?> {
            return arrayOfNulls(size)
        }
    }
}
