/*
 * Parcels a skill's details in a fixed field order. It uses three encodings: plain reads and
 * writes for non-null values, writeValue for nullable boxed numbers and lists, and a 1/0 flag
 * before each nullable nested Parcelable. Creator.createFromParcel reads the same sequence back
 * into the constructor, so the two methods must change together.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * One skill of a lordanor user, as the skill detail screens read it. Nullable parcelables are
 * written after a 1/0 presence flag.
 */
@SuppressLint("ParcelCreator")
data class Skill(var skillId: String? = null,
                 var name: String? = null,
                 var charge: Charge? = null,
                 var count: Int? = null,
                 var rating: Double? = null,
                 var coins: Int? = null,
                 var serverTime: String? = null,
                 var description: String? = null,
                 var rank: String? = null,
                 var rankId: Int = 0,
                 var maximum: Int = -1,
                 var zones: List<String>? = null,
                 var advantages: List<String>? = null,
                 var tags: List<String>? = null,
                 var audio: Audio? = null,
                 var images: List<String> = ArrayList(),
                 var otherImages: List<String> = ArrayList()) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skillId)
        parcel.writeString(name)
        // The flag tells the reader whether Charge's fields follow. A 0 means nothing more is
        // written for charge, and the reader yields null.
        parcel.writeInt(if (charge != null) 1 else 0)
        charge?.writeToParcel(parcel, flags)
        // writeValue writes a type tag before the value, so count, rating and coins come back as
        // null or as their boxed value.
        parcel.writeValue(count)
        parcel.writeValue(rating)
        parcel.writeValue(coins)
        parcel.writeString(serverTime)
        parcel.writeString(description)
        parcel.writeString(rank)
        parcel.writeInt(rankId)
        parcel.writeInt(maximum)
        // Lists go through writeValue so a null list survives, and the reader casts them back
        // unchecked.
        parcel.writeValue(zones)
        parcel.writeValue(advantages)
        parcel.writeValue(tags)
        parcel.writeInt(if (audio != null) 1 else 0)
        audio?.writeToParcel(parcel, flags)
        // images and otherImages are non-null. The reader still falls back to an empty list if
        // createStringArrayList returns null.
        parcel.writeStringList(images)
        parcel.writeStringList(otherImages)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Skill> = Creator()
    }

    class Creator : Parcelable.Creator<Skill> {
        // Reads the fields in the order writeToParcel writes them.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Skill {
            // The loader is handed to readValue for the nullable number and list fields.
            val loader = Skill::class.java.classLoader
            return Skill(parcel.readString(), parcel.readString(),
                    if (parcel.readInt() != 0) Charge.CREATOR.createFromParcel(parcel) else null,
                    parcel.readValue(loader) as Int?, parcel.readValue(loader) as Double?, parcel.readValue(loader) as Int?,
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(),
                    parcel.readValue(loader) as List<String>?, parcel.readValue(loader) as List<String>?, parcel.readValue(loader) as List<String>?,
                    if (parcel.readInt() != 0) Audio.CREATOR.createFromParcel(parcel) else null,
                    parcel.createStringArrayList() ?: ArrayList(), parcel.createStringArrayList() ?: ArrayList())
        }

        override fun newArray(size: Int): Array<Skill?> {
            return arrayOfNulls(size)
        }
    }
}
