/*
 * Holds three integer durations, cavass, pking and punish, each defaulting to zero, and parcels
 * them as three plain ints.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LivePKDuration(var cavass: Int = 0, var pking: Int = 0, var punish: Int = 0) : Parcelable {
	/**
	 * Reads the ints in the same order writeToParcel writes them, since position alone decides
	 * which field each value lands in.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readInt(),
			parcel.readInt(),
			parcel.readInt())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(cavass)
		parcel.writeInt(pking)
		parcel.writeInt(punish)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LivePKDuration> {
		override fun createFromParcel(parcel: Parcel): LivePKDuration {
			return LivePKDuration(parcel)
		}

		override fun newArray(size: Int): Array<LivePKDuration?> {
			return arrayOfNulls(size)
		}
	}

}
