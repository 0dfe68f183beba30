/*
 * Resolves names and paths for URIs, splits file names, and extracts zip archives. getFileName and
 * getRealPath query the ContentResolver and fall back to the URI path when the query yields
 * nothing. extractZipAsync returns a cold Observable whose ZipExtractor streams each entry into
 * targetDir on subscribe, checks every path with entryFile, and finally emits the first directory
 * entry's name and completes.
 */
package app.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class FileUtils {

    companion object {

        fun getFileName(context: Context?, uri: Uri): String {
            if (context == null) {
                // Without a context the whole URI path is returned, not just its last segment; a
                // path-less URI gives an empty string.
                return uri.path ?: ""
            }
            var fileName: String? = null
            val scheme = uri.scheme
            if (scheme == ContentResolver.SCHEME_CONTENT) {
                val cursor = context.getContentResolver().query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                } catch (ex: Exception) {
                    // Any lookup failure is logged and leaves fileName null, so the path fallback
                    // below still applies.
                    LogUtil.logError(ex.message.stringOrDefault(), ex)
                } finally {
                    cursor?.close()
                }
            }

            if (fileName != null) {
                return fileName
            }

            // A URI without a path throws here; otherwise the text after the last separator is
            // used, e.g. /x/y/clip.mp4 gives clip.mp4.
            val filePath = uri.path ?: throw NullPointerException()
            var cut = filePath.lastIndexOf(File.separator)
            if (cut != -1) {
                fileName = filePath.substring(cut + 1)
            } else {
                fileName = filePath
            }
            return fileName
        }

        /**
         * Reads the DATA column of the first row and falls back to the URI path when the
         * query returns no cursor, no rows or no DATA column.
         */
        fun getRealPath(context: Context?, uri: Uri): String {
            if (context == null) {
                return uri.path ?: ""
            }
            val cursor = context.getContentResolver().query(uri, null, null, null, null)
            val localPath: String
            if (null == cursor) {
                localPath = uri.path ?: ""
            } else {
                localPath = try {
                    // Reads the DATA column named by MediaStore.Video.Media; the cursor is closed
                    // in finally even if reading throws.
                    val index = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                    if (cursor.moveToFirst() && index != -1) cursor.getString(index) else uri.path ?: ""
                } finally {
                    cursor.close()
                }
            }
            return localPath
        }

        /**
         * 将文件名分开成文件名、后缀名
         * @param fileName 文件名
         * @return Array<out String>
         */
        fun splitFileName(fileName: String): Array<out String> {
            // Splits at the last dot and keeps the dot in the extension: a.tar.gz gives a.tar and
            // .gz, readme gives readme and an empty string.
            val splitIndex = fileName.lastIndexOf(".")
            var name: String = fileName
            var ext: String = ""
            if (splitIndex != -1) {
                name = fileName.substring(0, splitIndex)
                ext = fileName.substring(splitIndex)
            }
            return arrayOf(name, ext)
        }

        fun extractZipAsync(zipFilePath: String, targetDir: String): Observable<String> {
            return Observable.create(ZipExtractor(zipFilePath, targetDir))
        }

        private class ZipExtractor(private val zipFilePath: String, private val targetDir: String) : ObservableOnSubscribe<String> {

            override fun subscribe(emitter: ObservableEmitter<String>) {
                val zipFile = File(zipFilePath)
                if (!zipFile.exists()) {
                    emitter.onError(Throwable("zipFile is not exists, filePath ->$zipFilePath"))
                    return
                }
                // Holds the name of the first directory entry, or stays empty when the archive has
                // none; its text is the single value emitted on completion.
                val decompressDirName = StringBuilder()
                var zin: ZipInputStream? = null
                try {
                    // The ZipInputStream constructor taking a Charset exists from API 24, so entry
                    // names are decoded as GBK there and with the one-argument constructor's UTF-8
                    // default below it.
                    zin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ZipInputStream(FileInputStream(zipFilePath), Charset.forName("GBK"))
                    } else {
                        ZipInputStream(FileInputStream(zipFilePath))
                    }
                    var entry: ZipEntry? = null
                    while (zin.nextEntry.also({ entry = it }) != null) {
                        val fileName = entry!!.name
                        if (entry!!.isDirectory) {
                            // Directory entry names end in a separator, which is cut off, e.g.
                            // pack/ creates targetDir/pack.
                            entryFile(targetDir + File.separator + fileName.substring(0, fileName.length - 1)).apply {
                                if (!exists()) mkdirs()
                                if (decompressDirName.isEmpty()) {
                                    // name is the last path segment, so a first entry pack/sub/
                                    // records sub.
                                    decompressDirName.append(name)
                                }
                            }
                        } else {
                            try {
                                //输出文件路径信息
                                val file = entryFile("$targetDir${File.separator}$fileName")
                                // Parent folders are created here because a file entry may arrive
                                // before, or without, its directory entry.
                                file.parentFile?.mkdirs()
                                if (!file.exists()) file.createNewFile()
                                FileOutputStream(file).use {
                                    val buffer = ByteArray(1024)
                                    var len = -1
                                    // read returns -1 at the end of the current entry, not of the
                                    // archive, so this copies just one entry in 1 KB chunks.
                                    while (zin.read(buffer).also { len = it } != -1) {
                                        it.write(buffer, 0, len)
                                        it.flush()
                                    }
                                }
                            } catch (e: IOException) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(e)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                } finally {
                    // Success is signalled from finally; after an onError the create emitter
                    // reports itself disposed, so the name is not emitted on top of an error.
                    try {
                        zin?.close()
                        if (!emitter.isDisposed) {
                            emitter.onNext(decompressDirName.toString())
                            emitter.onComplete()
                        }
                    } catch (e: IOException) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                    }
                }
            }

            /**
             * Resolves both paths canonically, so .. segments and symlinks are followed before
             * comparing, and throws if the entry lands outside targetDir; e.g. with targetDir
             * /d/out, entry ../x resolves to /d/x and is rejected.
             */
            private fun entryFile(path: String): File {
                val base = File(targetDir + File.separator).canonicalFile
                // The trailing separator keeps a sibling such as /d/output from passing as inside
                // /d/out.
                val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
                val file = File(path)
                val canonical = file.canonicalFile
                if (canonical != base && !canonical.path.startsWith(prefix)) {
                    throw IOException("zip entry is outside target directory: $path")
                }
                return file
            }
        }
    }
}
