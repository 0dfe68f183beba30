/*
 * Pairs an achievement name with a url, both nullable, and parcels them as two strings.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class UserAchievement(
    var name: String? = null,
    var url: String? = null
) : Parcelable {
    /**
     * Reads name then url, matching the order writeToParcel writes them; CREATOR delegates to this
     * constructor.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAchievement> {
        override fun createFromParcel(parcel: Parcel): UserAchievement {
            return UserAchievement(parcel)
        }

        override fun newArray(size: Int): Array<UserAchievement?> {
            return arrayOfNulls(size)
        }
    }

}
