package app.databinding

import app.download.FileManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Captured when constructed: the handler installed before this one, which uncaughtException
     * chains to.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    fun writeCrashLog(throwable: Throwable?) {
        val t = throwable ?: return
        // The log is written on the calling thread, so it is finished before uncaughtException
        // passes on or kills the process.
        CrashLogWriter(t).run()
    }

    fun setDefaultUncaughthandler(handler: Thread.UncaughtExceptionHandler?) {
        defaultHandler = handler
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable?) {
        writeCrashLog(throwable)
        if (defaultHandler != null) {
            defaultHandler!!.uncaughtException(thread, throwable)
        } else {
            // With no previous handler, the process is killed directly.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    private class CrashLogWriter(private val throwable: Throwable) : Runnable {
        override fun run() {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH)
                // The name has one-second resolution and the file is opened for append. Two
                // crashes in the same second share a file.
                val file = File(FileManager.getTwoLogDir(), "crash-" + sdf.format(Date()) + ".log")
                if (!file.exists()) {
                    file.createNewFile()
                }
                val fos = FileOutputStream(file, true)
                fos.write((throwable.toString() + "\n").toByteArray())
                for (element in throwable.stackTrace) {
                    fos.write(("\tat " + element.toString() + "\n").toByteArray())
                }
                fos.flush()
                fos.close()
            } catch (ignored: Exception) {
            }

        }
    }

}
