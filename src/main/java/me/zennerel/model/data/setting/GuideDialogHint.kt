/*
 * Carries a guide dialog's image, message and author as nullable strings that can be passed
 * between components through a Parcel.
 */
package me.zennerel.model.data.setting

import android.os.Parcel
import android.os.Parcelable

/**
 * 引导弹窗hint
 */
data class GuideDialogHint(var image:String?=null, var message:String?=null, var author:String?=null): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideDialogHint> = Creator()
    }

    class Creator : Parcelable.Creator<GuideDialogHint> {
        /**
         * Reads must follow the write order in writeToParcel (image, message, author); changing
         * either side alone swaps the fields.
         */
        override fun createFromParcel(source: Parcel): GuideDialogHint =
                GuideDialogHint(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<GuideDialogHint?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image)
        writeString(message)
        writeString(author)
    }
}
