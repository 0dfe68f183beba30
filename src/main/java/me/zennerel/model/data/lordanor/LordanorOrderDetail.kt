/*
 * Holds one order's details and carries them across Android Parcels, so createFromParcel must read
 * the fields in exactly the order that writeToParcel writes them. Most nested nullable objects are
 * preceded by a 1/0 int and rebuilt through their own CREATOR, while user goes through
 * writeParcelable/readParcelable.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LordanorOrderDetail(
        var orderId: String? = null,

        var status: Int = 0,

        var buyerId: Int = 0,

        var sellerId: Int = 0,

        var user: Lordanor? = null,

        var skill: LordanorSkill? = null,

        var quantity: Int = 0,

        var createTime: Long = 0,

        var serverTime: Long = 0,

        var note: String? = null,

        var refund: LordanorRefund? = null,

        var cancel: LordanorCancel? = null,

        var comment: LordanorComment? = null,

        var canComment: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LordanorOrderDetail> {
        /**
         * Example: for a null skill the reader sees a 0 flag and yields null without reading any
         * skill fields; a 1 flag means LordanorSkill's own fields follow at once.
         */
        override fun createFromParcel(parcel: Parcel) = LordanorOrderDetail(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(LordanorOrderDetail::class.java.classLoader),
                if (parcel.readInt() != 0) LordanorSkill.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) LordanorRefund.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LordanorCancel.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LordanorComment.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<LordanorOrderDetail>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeInt(status)
        parcel.writeInt(buyerId)
        parcel.writeInt(sellerId)
        // This call writes the object's class name as well, which is why the read side passes a
        // class loader.
        parcel.writeParcelable(user, flags)
        // Nullable nested parcelables are prefixed with a 1/0 presence flag
        skill?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(quantity)
        // Both timestamps go as longs, so the reader must use readLong for each in this order.
        parcel.writeLong(createTime)
        parcel.writeLong(serverTime)
        parcel.writeString(note)
        refund?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        cancel?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        comment?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // The boolean goes as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (canComment) 1 else 0)
    }
}
