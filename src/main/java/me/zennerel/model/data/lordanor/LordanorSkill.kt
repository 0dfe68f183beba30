/*
 * Carries one skill's id, name, image, integer unit price and charge mode, and is made Parcelable
 * by hand. writeToParcel writes the five fields in declaration order, and Creator reads them back
 * in that same order, so both must change together.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class LordanorSkill(
        var skillId: String? = null,
        var skillName: String? = null,
        var skillImage: String? = null,
        var unitPrice: Int = 0,
        var chargeMode: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skillId)
        parcel.writeString(skillName)
        parcel.writeString(skillImage)
        // unitPrice is non-null, so it goes out as a plain int with no null marker.
        parcel.writeInt(unitPrice)
        parcel.writeString(chargeMode)
    }

    class Creator : Parcelable.Creator<LordanorSkill> {
        override fun createFromParcel(`in`: Parcel): LordanorSkill {
            // Arguments are positional, so this read order must match writeToParcel exactly;
            // swapping two reads silently shifts values between fields.
            return LordanorSkill(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<LordanorSkill?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LordanorSkill> = Creator()
    }
}
