/*
 * Two nullable label lists that flatten into a Parcel and rebuild from it. Each list is written as
 * a presence flag, then its size and each entry; createFromParcel reads own and then like in that
 * same order, so both methods must change together.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class UserLabels(
        var own: ArrayList<UserLabelModel>? = null,
        var like: ArrayList<UserLabelModel>? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 1 marks a non-null list and a null list writes only 0, so null and empty (flag 1,
        // then size 0) stay distinct after a round trip.
        if (this.own != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.own!!.size)
            for (userLabelModel in this.own!!) {
                userLabelModel.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (this.like != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.like!!.size)
            for (userLabelModel2 in this.like!!) {
                userLabelModel2.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserLabels> {
        override fun createFromParcel(parcel: Parcel): UserLabels {
            val like: ArrayList<UserLabelModel>?
            val own: ArrayList<UserLabelModel>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<UserLabelModel>(size).apply {
                    // Counts down only to repeat size times; with size 0 the loop is skipped and
                    // an empty list results.
                    for (i in size downTo 1) {
                        this.add(UserLabelModel.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            // Read only after all of own's entries are consumed, matching the write order.
            like = if (parcel.readInt() != 0) {
                val size2 = parcel.readInt()
                ArrayList<UserLabelModel>(size2).apply {
                    for (i in size2 downTo 1) {
                        this.add(UserLabelModel.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return UserLabels(own, like)
        }

        override fun newArray(size: Int): Array<UserLabels?> {
            return arrayOfNulls(size)
        }
    }
}
