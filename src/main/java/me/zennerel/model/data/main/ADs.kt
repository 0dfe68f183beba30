/*
 * Wraps an optional list of ads for passing through Android parcels. The outer type writes its
 * list as a typed list of AD entries, and each AD writes its link, image, id and title. Reading
 * rebuilds both through their companion CREATOR objects in the same order.
 */
package me.zennerel.model.data.main

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:This is ADs
 */

data class ADs constructor(var ads:ArrayList<AD>? = null):Parcelable {

    /**
     * Rebuilds the list with AD's CREATOR, so it must match the writeTypedList call in
     * writeToParcel; a list written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(AD)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(ads)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class AD constructor(var link:String? = null,var image:String? = null,var adsId:Int = 0,var title :String? = null):Parcelable{
        /**
         * The read order here must mirror writeToParcel below: string, string, int, string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(link)
            parcel.writeString(image)
            parcel.writeInt(adsId)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AD> {
            override fun createFromParcel(parcel: Parcel): AD {
                return AD(parcel)
            }

            override fun newArray(size: Int): Array<AD?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ADs> {
        override fun createFromParcel(parcel: Parcel): ADs {
            return ADs(parcel)
        }

        override fun newArray(size: Int): Array<ADs?> {
            return arrayOfNulls(size)
        }
    }

}
