/*
 * Shrinks large image files. It decodes the image once through Glide to learn its size, then
 * decodes it again at dimensions reduced by the ratio of the file's size to the limit. The result
 * is re-encoded, written to the app's external Image folder and returned as a path. Small or
 * non-image files come back as their own path. Both Glide get() calls block until decoding
 * finishes.
 */
package app.ui.util

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * These limits cap the first decode, which is only used to read the dimensions.
 */
@JvmField
val MAX_WIDTH = 2160
@JvmField
val MAX_HEIGHT = 3840
/**
 * 压缩图片
 */
fun File.compressImage(context: Context, maxSize: Long): String {
    return if (this.path.isImage() && this.length() >= maxSize) {
        //得到源图片大小
        val scale = Math.sqrt(this.length().toDouble() / maxSize)
        val mDownloadRequest = com.bumptech.glide.Glide.with(context).asBitmap()
        mDownloadRequest.load(this)
        val mDownloadTarget = mDownloadRequest.submit(MAX_WIDTH, MAX_HEIGHT)
        val source = mDownloadTarget.get()
        val photoW = (source.width / scale).toInt()
        val photoH = (source.height / scale).toInt()
        // This releases the first bitmap back to Glide once its width and height have been read.
        com.bumptech.glide.Glide.with(context).clear(mDownloadTarget)
        val mCompressRequest = com.bumptech.glide.Glide.with(context).asBitmap()
        mCompressRequest.load(this)
        val mCompressTarget = mCompressRequest.submit(photoW, photoH)
        var mCompressBm = mCompressTarget.get()
        val baos = ByteArrayOutputStream()
        // The output keeps the source's name, so a PNG stays PNG (lossless, quality ignored) and a
        // JPEG photo stays JPEG, which is far smaller than a PNG of it.
        mCompressBm.compress(if (this.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, baos)
        com.bumptech.glide.Glide.with(context).clear(mCompressTarget)
        val path = context.getExternalFilesDir(null)?.path.stringOrDefault() + "/Image"
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
        // The output keeps the source's name, so it replaces any earlier output with that name.
        val file = File(path, this.name)
        FileOutputStream(file).use { fos ->
            fos.write(baos.toByteArray())
            fos.flush()
        }
        baos.close()
        file.absolutePath
    } else {
        this.absolutePath
    }
}
