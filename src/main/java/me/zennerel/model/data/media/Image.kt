package me.zennerel.model.data.media

import android.os.Parcel
import android.os.Parcelable

/** How a photo cell shows: a photo, or the "add" placeholder at the end of a list. */
enum class ImageStyle { DEFAULT, ADD_HOLDER }

/**
 * A photo: its storage key (name), its address (imageUrl) and, before upload, its local file
 * (filePath, also read as imagePath).
 */
data class Image(
    var name: String? = null,
    var imageUrl: String? = null,
    var filePath: String? = null,
    var style: ImageStyle = ImageStyle.DEFAULT,
    var isSelected: Boolean = false
) : Parcelable {

    var imagePath: String?
        get() = filePath
        set(value) { filePath = value }

    var key: String?
        get() = name
        set(value) { name = value }

    var width: Int = 0
    var height: Int = 0

    /** The address shown while and after uploading, and the upload's state (neither is parcelled). */
    var thumbnailUrl: String? = null
    var uploadState: ImageUploadState = ImageUploadState.DEFAULT
    /** The charm text a placeholder cell shows (not parcelled). */
    var charm: String? = null

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(),
        ImageStyle.values()[parcel.readInt()], parcel.readInt() != 0)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeString(filePath)
        dest.writeInt(style.ordinal)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image = Image(parcel)
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
