package me.zennerel.model.data.media

/**
 * One album folder for the photo picker: the first image found in it, its name and the image paths it holds.
 */
data class AlbumImage(
    var topImagePath: String? = null,
    var folderName: String? = null,
    var childs: ArrayList<String>? = null
)
