/*
 * Wraps a nullable list of LiveRedEnvelopeMaterial for Parcel transport; writeTypedList and
 * createTypedArrayList hand each element to that class's own writeToParcel and CREATOR.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveRedEnvelopeMaterialList(
        var themes: List<LiveRedEnvelopeMaterial>? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(LiveRedEnvelopeMaterial.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null themes list is written as a null marker and read back as null, not as an empty
        // list.
        parcel.writeTypedList(themes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRedEnvelopeMaterialList> {
        override fun createFromParcel(parcel: Parcel): LiveRedEnvelopeMaterialList {
            return LiveRedEnvelopeMaterialList(parcel)
        }

        override fun newArray(size: Int): Array<LiveRedEnvelopeMaterialList?> {
            return arrayOfNulls(size)
        }
    }
}
