/*
 * Holds one friend's profile and call and payment figures, and moves it across Android Parcels.
 * writeToParcel writes nineteen primary-constructor fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two lists must change together. isFresh,
 * isVIP, isAdded and clickable are not written, so they come back with their defaults.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

/**
 * 好友信息实体类
 */
data class Friend(
    var userId: Int = 0, var name: String? = null, var avatar: String? = null, var frameUrl: String? = null,
    var gender: Int = 0, var motto: String? = null, var birthday: String? = null, var constellation: String? = null,
    var city: String? = null, var province: String? = null, var countryCode: String? = null, var note: String? = null,
    var price: String? = null, var callPrice: Int = 0, var callDuration: Int = 0, var moneyPaid: Int = 0,
    var loginTime: String? = null, var syncId: Long = 0L,
    var relationship: Int = 0,
    var isFresh: Boolean = false, var isVIP: Boolean = false) : Parcelable {

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, and it is
     * not parcelled.
     */
    var isAdded: Boolean = false

    /**
     * Starts as true and, like isAdded, is body state that equality and parcelling ignore.
     */
    var clickable: Boolean = true

    /**
     * Serves as the Parcelable creator and also holds the ordering constants.
     */
    companion object CREATOR : Parcelable.Creator<Friend> {

        const val ORDER_TYPE_BUILD_TIME = 0

        const val ORDER_TYPE_SIGNIN_TIME = 1

        const val ORDER_TYPE_CALL_DURATION = 3

        const val ORDER_TYPE_MONEY_PAID = 4

        override fun createFromParcel(parcel: Parcel): Friend {
            return Friend(parcel)
        }

        override fun newArray(size: Int): Array<Friend?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read must match writeToParcel in order and type; one misplaced read would shift every
     * later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt())

    /**
     * Nullable strings are passed straight to writeString, which accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(frameUrl)
        parcel.writeInt(gender)
        parcel.writeString(motto)
        parcel.writeString(birthday)
        parcel.writeString(constellation)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(countryCode)
        parcel.writeString(note)
        parcel.writeString(price)
        parcel.writeInt(callPrice)
        parcel.writeInt(callDuration)
        parcel.writeInt(moneyPaid)
        parcel.writeString(loginTime)
        parcel.writeLong(syncId)
        parcel.writeInt(relationship)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
