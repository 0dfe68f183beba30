/*
 * Holds a charge mode and an integer unit price, and moves both through a Parcel in
 * string-then-int order.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Charge(val chargeMode: String? = null,     //计费类型
                  val unitPrice: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match Creator.createFromParcel: chargeMode first, then unitPrice.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chargeMode)
        parcel.writeInt(unitPrice)
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Charge> = Creator()
    }

    class Creator : Parcelable.Creator<Charge> {
        override fun createFromParcel(parcel: Parcel): Charge {
            return Charge(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Charge?> {
            return arrayOfNulls(size)
        }
    }
}
