/*
 * Makes the live-state record Parcelable so it can be passed through an Android Parcel.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

/**
 * 个人直播信息
 */
data class UserLiveInfo(
    var permission: Int = 0,
    var state: Int = 0,
    var background: String? = null,
    var topic: String? = null,
    var liveId: String? = null
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, and reordering either side
     * would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(permission)
        parcel.writeInt(state)
        parcel.writeString(background)
        parcel.writeString(topic)
        parcel.writeString(liveId)
    }

    override fun describeContents():Int = 0

    /**
     * Naming the companion CREATOR provides the static field that Android looks up when
     * unparceling.
     */
    companion object CREATOR: Parcelable.Creator<UserLiveInfo> {
        override fun createFromParcel(parcel: Parcel): UserLiveInfo  = UserLiveInfo(parcel)

        override fun newArray(size: Int): Array<UserLiveInfo?> = arrayOfNulls(size)
    }
}
