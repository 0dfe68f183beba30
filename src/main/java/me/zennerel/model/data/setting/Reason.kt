/*
 * Carries a reason with a text id, description and report flag, and is Parcelable so it can pass
 * between Android components.
 */
package me.zennerel.model.data.setting

import android.os.Parcel
import android.os.Parcelable

data class Reason(var textId: Int = 0,
                  var desc: String? = null,
                  var isReport: Boolean = false) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other scrambles the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textId)
        parcel.writeString(desc)
        // The Boolean is stored as a byte, 1 for true, and any nonzero byte reads back as true.
        parcel.writeByte(if (isReport) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reason> {
        override fun createFromParcel(parcel: Parcel): Reason {
            return Reason(parcel)
        }

        override fun newArray(size: Int): Array<Reason?> {
            return arrayOfNulls(size)
        }
    }

}
