/*
 * Carries a label id, optional name and check flag through Android parcels: writeToParcel writes
 * them as int, string, int, and the nested Creator, exposed as the static CREATOR field, reads
 * them back in that same order.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:This is Bad
 */
data class Bad constructor(var labelId: Int = -1
                           , var name: String? = null
                           , var check: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labelId)
        parcel.writeString(name)
        // The boolean travels as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (check) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Bad> {
        override fun createFromParcel(parcel: Parcel): Bad {
            return Bad(parcel.readInt(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Bad?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bad> = Creator()
    }


}
