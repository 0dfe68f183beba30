/*
 * Groups three nullable lists of selectable signals; each Signal is Parcelable, written field by
 * field in writeToParcel and rebuilt by CREATOR in the same order.
 */
package me.zennerel.model.data.call

import android.os.Parcel
import android.os.Parcelable

data class GarrotorSignals(var matchSignals: List<Signal>? = null, var extra: List<Signal>? = null, var customSignals: List<Signal>? = null) {

    data class Signal(var id: Int = 0, var name: String? = null, var selected: Boolean = false, var isCustom:Boolean = false) :
            Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeInt(id)
                writeString(name)
                // Booleans travel as ints, 1 for true and 0 for false, since the fields are
                // written with writeInt.
                writeInt(if (selected) 1 else 0)
                writeInt(if(isCustom) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Signal> {
            override fun createFromParcel(parcel: Parcel): Signal {
                // Reads run in write order: id, name, selected, isCustom. Reordering either side
                // shifts every later field, and any nonzero int reads back as true.
                return Signal(parcel.readInt(),parcel.readString(), parcel.readInt() != 0,parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Signal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
