/*
 * Holds compression settings as process-wide state in a companion object and runs
 * CompressTools.compressImageToFile with them on a File or a Uri. The setters change that shared
 * state and return the companion, so calls can be chained before one of the Observable methods is
 * subscribed.
 */
package image.compressor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.rxjava3.core.Observable
import java.io.File

class ImageCompressor {

  companion object {
    /**
     * The defaults are 3000-pixel bounds, quality 90, JPEG output and ARGB_8888 decoding; format,
     * config and the bounds have no setter.
     */
    private var maxWidth = 3000.0f
    private var maxHeight = 3000.0f
    private var quality = 90
    var fileName: String? = null
    var destinationPath: String? = null
    private var format = Bitmap.CompressFormat.JPEG
    private var config = Bitmap.Config.ARGB_8888

    /**
     * defer postpones compression until subscription, so the settings used are those current at
     * that moment, and any exception thrown reaches the subscriber through onError.
     */
    fun compressToFileObservable(context: Context, sourceFile: File): Observable<File> {
      return Observable.defer { Observable.just(compressToFile(context, sourceFile)) }
    }

    fun compressUriObservable(context: Context, uri: Uri): Observable<File> {
      return Observable.defer { Observable.just(compressUriToFile(context, uri)) }
    }

    private fun compressToFile(context: Context, sourceFile: File): File {
      // destinationPath must be set first. A null fileName passes an empty name, so the output
      // takes the source's name, while a name once set stays in use for all later calls.
      return CompressTools.compressImageToFile(
        context, Uri.fromFile(sourceFile), maxWidth, maxHeight, format, config, quality,
        destinationPath ?: throw RuntimeException("null dest path"), fileName ?: ""
      )
    }

    private fun compressUriToFile(context: Context, uri: Uri): File {
      return CompressTools.compressImageToFile(
        context, uri, maxWidth, maxHeight, format, config, quality,
        destinationPath ?: throw RuntimeException("null dest path"), fileName ?: ""
      )
    }

    fun setQuality(quality: Int): Companion {
      ImageCompressor.quality = quality
      return this
    }

    fun setFileName(fileName: String): Companion {
      ImageCompressor.fileName = fileName
      return this
    }

    fun setDestinationPath(destPath: String): Companion {
      ImageCompressor.destinationPath = destPath
      return this
    }
  }

}
