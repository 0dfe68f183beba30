/*
 * Carries a main and a sub label, each as an id with an optional name, so Android can pass it
 * through a Parcel. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLabelBrief(var mainId: Int = 0, var mainName: String? = null, var subId: Int = 0, var subName: String? = null) : Parcelable {
	constructor(parcel: Parcel) : this(
			parcel.readInt(),
			parcel.readString(),
			parcel.readInt(),
			parcel.readString())

	/**
	 * The order is int, string, int, string, so changing it here without changing the constructor
	 * makes reads land in the wrong fields.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(mainId)
		parcel.writeString(mainName)
		parcel.writeInt(subId)
		parcel.writeString(subName)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LiveLabelBrief> {
		override fun createFromParcel(parcel: Parcel): LiveLabelBrief {
			return LiveLabelBrief(parcel)
		}

		override fun newArray(size: Int): Array<LiveLabelBrief?> {
			return arrayOfNulls(size)
		}
	}

}
