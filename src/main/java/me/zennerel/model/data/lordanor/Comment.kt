/*
 * Holds one user's comment with author details, a rating and an anonymity flag, and copies all
 * eight fields into and out of a Parcel in one fixed order.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * anonymous defaults to -1 rather than 0, so an unset flag stays distinct from a 0 that the data
 * may hold.
 */
@SuppressLint("ParcelCreator")
data class Comment(val userId: Int = 0,
                   val name: String? = null,
                   val gender: Int = 0,
                   val avatar: String? = null,
                   val rating: Double = 0.0,
                   val createTime: String? = null,
                   val content: String? = null,
                   val anonymous: Int = -1) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The field order here is the contract with Creator: int, string, int, string, double, string,
     * string, int. Any mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId);
        parcel.writeString(name);
        parcel.writeInt(gender);
        parcel.writeString(avatar);
        parcel.writeDouble(rating);
        parcel.writeString(createTime);
        parcel.writeString(content);
        parcel.writeInt(anonymous);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }

    class Creator : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            // Reads each field with the same typed call in the same order writeToParcel used, so
            // rating comes back from the fifth read as a double.
            return Comment(parcel.readInt(), parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readDouble(), parcel.readString(),
                    parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
