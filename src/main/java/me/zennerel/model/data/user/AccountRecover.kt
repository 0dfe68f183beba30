/*
 * Holds an optional list of Result entries and a user id, and can be passed through an Android
 * Parcel. A leading flag keeps a null list apart from an empty one. userId defaults to -1.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class AccountRecover(
        val result: List<Result>? = null,
        val userId: Int = -1
) : Parcelable {
    // Parcel layout: presence flag, then the item count and the items, then userId
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                // The count read here sets both the list's starting capacity and how many items
                // are decoded, so it must match what writeToParcel wrote.
                val size = parcel.readInt()
                ArrayList<Result>(size).apply {
                    repeat(size) { add(Result.CREATOR.createFromParcel(parcel)) }
                }
            } else {
                null
            },
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val result = this.result
        if (result != null) {
            parcel.writeInt(1)
            parcel.writeInt(result.size)
            for (item in result) {
                // Items are written in list order, so the constructor rebuilds the list in the
                // same order.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountRecover> {
        override fun createFromParcel(parcel: Parcel): AccountRecover {
            return AccountRecover(parcel)
        }

        override fun newArray(size: Int): Array<AccountRecover?> {
            return arrayOfNulls(size)
        }
    }

}
