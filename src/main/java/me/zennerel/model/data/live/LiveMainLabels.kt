/*
 * Wraps an optional list of Label and parcels it by hand: a presence flag first, then the count,
 * then each Label written by its own writeToParcel and read back through Label.CREATOR.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveMainLabels(val labels: List<Label>? = null) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (labels != null) {
			parcel.writeInt(1)
			parcel.writeInt(labels.size)
			labels.forEach { it.writeToParcel(parcel, 0) }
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

	class Creator : Parcelable.Creator<LiveMainLabels> {
		override fun createFromParcel(parcel: Parcel): LiveMainLabels {
			var label: ArrayList<Label>? = null
			// A zero flag means the list was written as null, so the result keeps labels null
			// rather than empty.
			if (parcel.readInt() != 0) {
				var size = parcel.readInt()
				label = ArrayList(size)
				while (size != 0) {
					label.add(Label.CREATOR.createFromParcel(parcel))
					size--
				}
			}
			return LiveMainLabels(label)
		}

		override fun newArray(size: Int): Array<LiveMainLabels?> {
			return arrayOfNulls(size)
		}
	}
}
