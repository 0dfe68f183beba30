package me.zennerel.model.data.media

/** Where a photo's upload stands, as the photo list shows it. */
enum class ImageUploadState { DEFAULT, UPLOADING, COMPLETE, FAILED }
