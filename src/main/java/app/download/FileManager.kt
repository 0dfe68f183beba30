/*
 * Resolves the app's storage folders and offers small file helpers. Most folder getters go through
 * getExternalDir, which creates the named subfolder under the app-specific external files
 * directory of the AppContextHolder context only when external storage is mounted; otherwise it
 * logs and returns null. The lottie and theme getters use the passed context's filesDir and always
 * return a File. copyFileAsync wraps the private FileCopier in an Observable that copies on
 * subscribe.
 */
package app.download

import android.content.Context
import android.os.Environment
import app.callstate.AppContextHolder
import app.ui.util.LogUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

object FileManager {

    fun getTempDir(): File? {
        return getExternalDir("temp")
    }

    fun getAudioDir(): File? {
        return getExternalDir("audio")
    }

    fun getMomentAudioDir(): File? {
        return getExternalDir("audio/moment")
    }

    @JvmStatic
    fun getChatAudioDir(): File? {
        return getExternalDir("audio/chat")
    }

    @JvmStatic
    fun getVideoDir(): File? {
        return getExternalDir("video")
    }

    fun getImageDir(): File? {
        return getExternalDir("image")
    }

    fun getShareImageDir(): File? {
        return getExternalDir("image/share")
    }

    /**
     * Each type value gets its own folder, e.g. type 3 gives image/setting/3 under the external
     * files directory.
     */
    fun getSettingImageDir(type: Int): File? {
        return getExternalDir("image/setting/$type")
    }

    fun getTimLogDir(): File? {
        return getExternalDir("logs/tim")
    }

    fun getTwoLogDir(): File? {
        return getExternalDir("logs/two")
    }

    fun getLiveBgmDir(): File? {
        return getExternalDir("live_bgm")
    }

    /**
     * Returns the shared public Downloads folder, not an app-specific one; it is null when storage
     * isn't mounted and, unlike getExternalDir, is neither created nor logged.
     */
    fun getDownloadDir(): File? {
        var dir: File? = null
        if (isSdCardMounted()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        }
        return dir
    }

    fun isSdCardMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun getLottieDir(context: Context): File {
        val dir = File(context.filesDir, "lottie_dir")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getLottieFile(context: Context, fileName: String): File {
        val lottieDir = getLottieDir(context)
        val file = File(lottieDir, fileName)
        if (!file.exists()) {
            try {
                // A failed creation is swallowed and the File is still returned, so the result
                // alone does not show whether the file exists on disk.
                file.createNewFile()
            } catch (e: IOException) {
            }
        }
        return file
    }

    fun getThemeDir(context: Context): File {
        val dir = File(context.filesDir, "theme_dir")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    fun getThemeFile(context: Context, fileName: String): File {
        val themeDir = getThemeDir(context)
        val file = File(themeDir, fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
            }
        }
        return file
    }

    fun toFileUri(path: String): String {
        return "file://$path"
    }

    fun isFileExists(path: String?): Boolean {
        if (path == null || path.isEmpty()) {
            return false
        }
        return File(path).exists()
    }

    /**
     * dirName is relative to getExternalFilesDir(null), and mkdirs builds nested names like
     * audio/chat in one call; the File is returned even if mkdirs fails.
     */
    fun getExternalDir(dirName: String?): File? {
        if (isSdCardMounted()) {
            val rootDir = AppContextHolder.getContext().getExternalFilesDir(null)
            val dir = File(rootDir, dirName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
        LogUtil.logError("FileManager: SD card is not available", null)
        return null
    }

    fun getAgoraLogFile(name: String?): String {
        // If getExternalDir returns null, File(null, name) treats name as a relative path; the
        // absolute path is returned whether or not createNewFile succeeded.
        val file = File(getExternalDir("logs/agora"), name)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                //ignore
            }
        }
        return file.absolutePath
    }

    /**
     * Runs the copy synchronously inside subscribe, emitting a single true and completing on
     * success, or the IOException on failure.
     */
    private class FileCopier(private val sourceFile: File, private val targetFile: File) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            try {
                fis = FileInputStream(sourceFile)
                fos = FileOutputStream(targetFile)
                val inChannel = fis.channel
                val toChannel = fos.channel
                // One channel transfer from position 0 over the source's size at that moment, with
                // no read/write loop in this code.
                inChannel.transferTo(0, inChannel.size(), toChannel)
                // A subscriber that has already disposed receives no signal, but both streams are
                // still closed in finally.
                if (!emitter.isDisposed()) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            } catch (e: IOException) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e)
                }
            } finally {
                closeQuietly(fis)
                closeQuietly(fos)
            }
        }

        /**
         * Close errors are ignored so that closing fos still runs after closing fis fails.
         */
        private fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                //ignore
            }

        }
    }

    /**
     * The Observable is cold: each subscription repeats the copy, on the subscribing thread unless
     * a scheduler is applied.
     */
    fun copyFileAsync(sourceFile: File, targetFile: File): Observable<Boolean> {
        return Observable.create(FileCopier(sourceFile, targetFile))
    }

    /**
     * Sums file lengths only two levels deep: files directly in dir plus files directly inside its
     * immediate subfolders; deeper levels are not counted.
     */
    fun getFolderSize(dir: File): Long {
        var size: Long = 0
        val files = try {
            dir.listFiles()
        } catch (e: Exception) {
            // A failed listing, or a null result for a missing or non-directory path, yields 0.
            return size
        }
        if (files == null) {
            return size
        }
        val count = files.size
        for (i in 0 until count) {
            try {
                val file = files[i]
                if (file.isFile) {
                    size += file.length()
                } else if (file.isDirectory) {
                    val dirFiles = file.listFiles()
                        ?: continue
                    for (sub in dirFiles) {
                        if (sub.isFile) {
                            size += sub.length()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any error stops the scan and returns the partial sum gathered so far.
                break
            }
        }
        return size
    }

    /**
     * 格式化文件大小
     *
     * @return K M G ...
     */
    fun formatFileSize(size: Long): String {
        // Divides by 1024 per unit and rounds half up to two decimals: 500 gives 500B, 1536 gives
        // 1.50KB, and 1048576 gives 1.00MB because mb equals 1 and is not below it.
        val kb = size / 1024.0
        if (kb < 1) {
            return "" + size + "B"
        }
        val mb = kb / 1024.0
        if (mb < 1) {
            val bd = BigDecimal(kb.toString())
            return "${bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}KB"
        }
        val gb = mb / 1024.0
        if (gb < 1) {
            val bd = BigDecimal(mb.toString())
            return "${bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}MB"
        }
        val tb = gb / 1024.0
        if (tb < 1) {
            val bd = BigDecimal(gb.toString())
            return "${bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}GB"
        }
        val bd = BigDecimal(tb)
        return "${bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}TB"
    }
}
