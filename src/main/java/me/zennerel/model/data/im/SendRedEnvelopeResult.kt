/*
 * Holds an Int id and a Long balance, and parcels them as an Int followed by a Long.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class SendRedEnvelopeResult(var rpId : Int = 0 ,
                                 var balance: Long = 0) : Parcelable{
    /**
     * Reads Int then Long to mirror writeToParcel. The empty body adds nothing beyond the primary
     * constructor.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rpId)
        dest.writeLong(balance)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SendRedEnvelopeResult> {
        override fun createFromParcel(parcel: Parcel): SendRedEnvelopeResult {
            return SendRedEnvelopeResult(parcel)
        }

        override fun newArray(size: Int): Array<SendRedEnvelopeResult?> {
            return arrayOfNulls(size)
        }
    }
}
