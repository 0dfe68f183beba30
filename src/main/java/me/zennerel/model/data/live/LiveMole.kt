/*
 * Wraps an optional Extensions value for Parcel transfer and writes a 1 or 0 flag before it, so
 * the reader knows whether to call Extensions.CREATOR.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveMole(var extensions: Extensions? = null) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (extensions != null) {
			parcel.writeInt(1)
			// The !! is needed because extensions is a mutable var, so the null check above does
			// not smart-cast it.
			extensions!!.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = Creator()
	}

	class Creator : Parcelable.Creator<LiveMole> {
		override fun createFromParcel(parcel: Parcel): LiveMole {
			return LiveMole(if (parcel.readInt() != 0) Extensions.CREATOR.createFromParcel(parcel) else null)
		}

		override fun newArray(size: Int): Array<LiveMole?> {
			return arrayOfNulls(size)
		}
	}
}
