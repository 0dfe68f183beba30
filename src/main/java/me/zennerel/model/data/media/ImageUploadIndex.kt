package me.zennerel.model.data.media

/**
 * Description:This is ImageUploadIndex
 */

data class ImageUploadIndex (var key :String = "",var filePath :String = "")
