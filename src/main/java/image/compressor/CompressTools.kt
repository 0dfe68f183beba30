/*
 * Decodes an image from a Uri at a reduced size, corrects its EXIF rotation and writes it to a
 * file, and also offers helpers for encoding bitmaps and listing gallery images.
 * compressImageToFile builds the output path with buildFilePath and then calls
 * decodeSampledBitmap. That method reads the bounds first, picks a target size, asks
 * calculateInSampleSize for a decode step, scales the decoded bitmap onto the target and rotates
 * it. All members sit in the companion and keep no state between calls. queryGalleryPaths wraps a
 * MediaStore query in an RxJava Observable that emits one list.
 */
package image.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import app.download.FileUtils
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class CompressTools {

  companion object {
    /** The forms its callers use for this companion. */
    val helper: Companion get() = this
    val instance: Companion get() = this

    fun compressImageToFile(
      context: Context,
      imageUri: Uri,
      maxWidth: Float,
      maxHeight: Float,
      compressFormat: Bitmap.CompressFormat,
      bitmapConfig: Bitmap.Config,
      quality: Int,
      parentPath: String,
      fileName: String
    ): File {
      // The format name, lowercased, becomes the file extension, so JPEG gives "jpeg" and PNG
      // gives "png".
      val extension = compressFormat.name.lowercase(Locale.getDefault())
      val filePath = buildFilePath(context, parentPath, imageUri, extension, fileName)
      var fileOutputStream: FileOutputStream? = null
      try {
        fileOutputStream = FileOutputStream(filePath)
        // The output stream is opened before decoding. A null bitmap becomes an IOException that,
        // unlike FileNotFoundException, passes up without being logged here.
        val decodedBitmap = decodeSampledBitmap(context, imageUri, maxWidth, maxHeight, bitmapConfig)
          ?: throw IOException("cannot decode $imageUri")
        // The Boolean result of compress is not checked, so the File returned below is built from
        // the path whatever compress reports.
        decodedBitmap.compress(compressFormat, quality, fileOutputStream)
      } catch (e1: FileNotFoundException) {
        LogUtil.logError(stringOrDefault(e1.message), e1)
        throw e1
      } finally {
        try {
          // Close errors are logged and swallowed, so they never replace an exception already
          // propagating from the try block.
          fileOutputStream?.close()
        } catch (e: IOException) {
          LogUtil.logError(stringOrDefault(e.message), e)
        }
      }
      return File(filePath)
    }

    /**
     * Creates the destination directory if needed and joins it with the name and extension. An
     * empty or null imgName falls back to the first element of the split source file name, cut to
     * its last path segment by File.name. For example, name "photo" with extension "jpeg" yields
     * dir/photo.jpeg.
     */
    private fun buildFilePath(context: Context, destinationPath: String, uri: Uri, extension: String, imgName: String?): String {
      val directory = File(destinationPath)
      if (!directory.exists()) {
        directory.mkdirs()
      }
      
      var fileName = imgName
      if (TextUtils.isEmpty(fileName)) {
        val split = FileUtils.splitFileName(FileUtils.getFileName(context, uri))
        fileName = split[0]
        fileName = fileName?.let { File(it).name }
      }
      
      return directory.absolutePath + File.separator + fileName + "." + extension
    }

    fun decodeSampledBitmap(
      context: Context,
      imageUri: Uri,
      maxWidth: Float,
      maxHeight: Float,
      config: Bitmap.Config?
    ): Bitmap? {
      try {
        val filePath = FileUtils.getRealPath(context, imageUri)
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        var height = options.outHeight
        var width = options.outWidth
        // Negative sizes mean the bounds pass failed, so a full decode is tried instead. If that
        // also returns null, the assignment to a non-null Bitmap throws, and the outer catch turns
        // this into a null result.
        if (width < 0 || height < 0) {
          val fullBitmap: Bitmap = BitmapFactory.decodeFile(filePath)
          width = fullBitmap.width
          height = fullBitmap.height
        }
        val imgRatio = width.toFloat() / height.toFloat()
        val actualHeight: Int
        val actualWidth: Int
        // The aspect ratio is kept: portrait images (ratio below 1) are fitted to maxHeight and
        // all others to maxWidth. For example, 4000x3000 with 3000x3000 limits gives ratio 1.333
        // and a target of 3000x2250, while 3000x4000 gives 2250x3000. Images within both limits
        // keep their size.
        if (height > maxHeight || width > maxWidth) {
          if (imgRatio < 1) {
            actualWidth = (imgRatio * maxHeight).toInt()
            actualHeight = maxHeight.toInt()
          } else {
            actualHeight = (maxWidth / imgRatio).toInt()
            actualWidth = maxWidth.toInt()
          }
        } else {
          actualHeight = height
          actualWidth = width
        }

        // Sampling first shrinks the decode by a whole factor; the exact target size is then
        // reached by the matrix scale below.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)

        var bitmap: Bitmap? = BitmapFactory.decodeFile(filePath, options)
        // If decoding by path returns null, a second attempt reads the same file through a
        // FileInputStream with the same options.
        if (bitmap == null) {
          val inputStream = FileInputStream(filePath)
          bitmap = BitmapFactory.decodeStream(inputStream, null, options)
          inputStream.close()
        }

        if (bitmap == null) return null

        // The output takes the resized dimensions; the sampled bitmap is scaled onto it
        val scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, config)
        // After a real decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios map it onto the target. For example, an unsampled 4000-pixel width with a
        // 3000-pixel target gives 3000 / 4000 = 0.75.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, 0f, 0f)

        val canvas: Canvas? = scaledBitmap?.let { Canvas(it) }
          ?: throw NullPointerException()
        canvas!!.setMatrix(scaleMatrix)
        canvas.drawBitmap(bitmap, 0F, 0F, Paint(Paint.FILTER_BITMAP_FLAG))

        // Rotate according to the EXIF orientation
        val exif = ExifInterface(filePath)
        // A missing tag reads as 0. Only 6, 3 and 8 add a rotation of 90, 180 and 270 degrees; any
        // other value leaves the identity matrix, so the copy below is unrotated.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        val matrix = Matrix()
        if (orientation == 6) {
          matrix.postRotate(90.toFloat())
        } else if (orientation == 3) {
          matrix.postRotate(180.toFloat())
        } else if (orientation == 8) {
          matrix.postRotate(270.toFloat())
        }
        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true) // rotating bitmap
      } catch (e: Exception) {
        LogUtil.logError(stringOrDefault(e.message), e)
      }
      return null
    }

    /**
     * 计算样本规模大小
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
      val height = options.outHeight
      val width = options.outWidth
      var inSampleSize = 1
      if (height > reqHeight || width > reqWidth) {
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
      }
      val totalPixels = (width * height).toFloat()
      val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()
      while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
      }
      return inSampleSize
    }

    /**
     * 创建输出文件
     */
    fun createOutputFile(fileName: String?, parentFolder: File): File {
      // Formatting with %s turns a null fileName into the text "null", so the file is then named
      // null.
      val name = String.format(Locale.getDefault(), "%s", fileName)
      return File(parentFolder, name)
    }

    /**
     * 位图转字节
     *
     * @param bitmap 源位图
     * @return 字节数组
     */
    fun bitmapToBytes(bitmap: Bitmap?): ByteArray? {
      // A null bitmap gives null; otherwise the result is the bitmap encoded as JPEG at quality
      // 95, held in memory.
      if (null == bitmap) {
        return null
      }
      try {
        val os = ByteArrayOutputStream()
        val format = Bitmap.CompressFormat.JPEG
        val quality = 95
        bitmap.compress(format, quality, os)
        val buffer = os.toByteArray()
        os.close()
        return buffer
      } catch (ex: IOException) {
        return null
      }
    }

    /**
     * 保存位图
     *
     * @param bitmap   源位图
     * @param path     保存路径
     * @param quality  质量
     * @param format   格式
     */
    fun saveBitmap(
      bitmap: Bitmap?,
      path: String,
      quality: Int = 90,
      format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Boolean {
      // A false result means a null bitmap, an empty path or an IOException while writing; a true
      // result does not depend on what compress returns.
      if (bitmap == null) return false
      if (TextUtils.isEmpty(path)) return false

      val file = File(path)
      try {
        val os = FileOutputStream(file)
        bitmap.compress(format, quality, os)
        os.flush()
        os.close()
      } catch (ex: IOException) {
        return false
      }
      return true
    }

    /**
     * The query runs on each subscription, on the subscribing thread unless a scheduler is
     * applied. A null context is reported through onError rather than thrown.
     */
    fun queryGalleryPaths(context: Context?, deleteEnable: Boolean, skipPath: String): Observable<List<String>> {
      return Observable.create { emitter: ObservableEmitter<List<String>> ->
        if (context == null) {
          emitter.onError(Throwable("context is null"))
          return@create
        }
        try {
          val paths: MutableList<String> = ArrayList()
          val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.SIZE
          )
          var sort: String = projection[1] + " DESC"
          // With deleteEnable set, the sort string also carries a LIMIT of 50, so only the 50 most
          // recently added images are read.
          if (deleteEnable) {
            sort += " LIMIT 50"
          }
          // Rows need a positive SIZE and one of the six MIME values in selectionArgs. Each case
          // spelling is listed separately because the match uses =.
          val selection: String =
            projection[3] + " > 0 AND (" + projection[2] + " = ? OR " + projection[2] + " = ? OR " + projection[2] + " = ? OR " + projection[2] + " = ? OR " + projection[2] + " = ? OR " + projection[2] + " = ?)"
          val selectionArgs = arrayOf("image/jpeg", "image/JPEG", "image/jpg", "image/JPG", "image/png", "image/PNG")
          val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sort)
          if (cursor != null) {
            while (cursor.moveToNext()) {
              val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
              if (!TextUtils.isEmpty(imagePath)) {
                // The skip test ignores case. An empty skipPath is contained in every path, so in
                // that case nothing is added.
                if (!imagePath.contains(skipPath, true)) {
                  paths.add(imagePath)
                }
              }
            }
            cursor.close()
          }
          // The single list is emitted and the stream completed only if the subscriber is still
          // attached.
          if (!emitter.isDisposed) {
            emitter.onNext(paths)
            emitter.onComplete()
          }
        } catch (e: Exception) {
          if (!emitter.isDisposed) {
            emitter.onError(e)
          }
        }
      }
    }
  }

}
