/*
 * Wraps an optional list of gift materials so the whole list can be parcelled, leaving each
 * element's parcelling to GiftMaterial.
 */
package me.zennerel.model.data.gift

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class GiftMaterialList(
    var gifts: ArrayList<GiftMaterial>? = null): Parcelable {
    /**
     * createTypedArrayList passes GiftMaterial's CREATOR to rebuild each element written by
     * writeTypedList in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(GiftMaterial)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(gifts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftMaterialList> {
        override fun createFromParcel(parcel: Parcel): GiftMaterialList {
            return GiftMaterialList(parcel)
        }

        override fun newArray(size: Int): Array<GiftMaterialList?> {
            return arrayOfNulls(size)
        }
    }
}
