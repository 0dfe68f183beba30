/*
 * Sets up xCrash to capture Java, native and ANR crashes and routes every captured log through
 * CrashLogSink to reportCrash. After init, a background thread sends any tombstone files still on
 * disk. reportCrash parses a log into a map, removes bulky sections, wraps the remaining JSON in
 * an exception class picked by crash type, sends it to Bugtags, and deletes the file.
 */
package app.crash

import android.content.Context
import core.error.ClientErrorException
import core.error.ServerErrorException
import core.error.ServiceException
import core.error.UnknownErrorException
import app.ui.util.LogUtil
import com.bugtags.library.Bugtags
import org.json.JSONObject
import xcrash.ICrashCallback
import xcrash.TombstoneManager
import xcrash.TombstoneParser
import xcrash.XCrash

object CrashReporter {

    /**
     * The lazy value is the same CrashLogSink object, registered as the Java, native and ANR
     * callback.
     */
    private val loggerLazy = lazy { CrashLogSink }

    fun initCrashHandler(context: Context) {
        val builder = XCrash.InitParameters()
        builder.setAppVersion(getAppVersionName(context))

        // capture options and callback of each crash kind
        builder.run {
            // Each crash kind keeps at most 10 log files and dumps at most 10 other threads,
            // limited to threads whose names match the whitelist patterns.
            setJavaRethrow(true)
            setJavaLogCountMax(10)
            setJavaDumpAllThreadsWhiteList(arrayOf("^main$", "^Binder:.*", ".*Finalizer.*"))
            setJavaDumpAllThreadsCountMax(10)
            setJavaCallback(loggerLazy.value)
        }

        builder.run {
            setNativeRethrow(true)
            setNativeLogCountMax(10)
            setNativeDumpAllThreadsWhiteList(arrayOf("^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"))
            setNativeDumpAllThreadsCountMax(10)
            setNativeCallback(loggerLazy.value)
        }

        builder.run {
            setAnrRethrow(true)
            setAnrLogCountMax(10)
            setAnrCallback(loggerLazy.value)
        }

        builder.run {
            // Three placeholder files of 512 KB each are kept, and log file maintenance starts
            // after a 1000 ms delay.
            setPlaceholderCountMax(3)
            setPlaceholderSizeKb(512)
            setLogFileMaintainDelayMs(1000)
        }

        XCrash.init(context, builder)

        // Started after XCrash.init so TombstoneManager reads the files of the initialised log
        // folder, off the calling thread.
        Thread(PendingCrashSender).start()
    }

    object CrashLogSink : ICrashCallback {
        override fun onCrash(logPath: String, content: String?) {
            reportCrash(logPath, content);
        }
    }

    private object PendingCrashSender : Runnable {
        override fun run() {
            TombstoneManager.getAllTombstones().forEach {
                val logPath = it.absolutePath
                try {
                    reportCrash(logPath, null)
                } catch (e: Exception) {
                    // A failure on one file is logged and the loop moves on to the next file.
                    LogUtil.logError("pendingCrash", e)
                }
            }
        }

    }

    fun reportCrash(logPath: String, content: String?) {
        val map = TombstoneParser.parse(logPath, content) as Map<*, *>
        //Other processing work of Crash filtering.
        val crashJson = JSONObject(map)
        // Stack, registers, other threads, memory and file sections are removed so that only the
        // summary fields go into the message.
        crashJson.remove("stack")
        crashJson.remove("registers")
        crashJson.remove("other threads")
        crashJson.remove("build id")
        crashJson.remove("open files")
        crashJson.remove("memory near")
        crashJson.remove("memory info")
        crashJson.remove("network info")
        crashJson.remove("memory map")
        val exceptionType =  crashJson.get("Crash type")

        // native maps to UnknownErrorException, java to ClientErrorException, anr to
        // ServerErrorException and any other type to ServiceException.
        if(exceptionType == "native") {
            Bugtags.sendException(UnknownErrorException("xCrash native : \n crash message: \n $crashJson"))
        } else if(exceptionType == "java") {
            Bugtags.sendException(ClientErrorException("xCrash java : \n crash message: \n $crashJson"))
        } else if(exceptionType == "anr") {
            Bugtags.sendException(ServerErrorException("xCrash anr : \n crash message: \n $crashJson"))
        } else {
            Bugtags.sendException(ServiceException("xCrash other : \n crash message: \n $crashJson"))
        }

        //delete the crash file, prevent being reported repeatedly.
        TombstoneManager.deleteTombstone(logPath);
    }

    /**
     * 获取app版本名称
     */
    fun getAppVersionName(context: Context): String {
        // Returns the package's versionName, or "unknown" when the lookup throws.
        var appVersionName = ""
        try {
            appVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            LogUtil.logError("appVersionName",e)
            appVersionName = "unknown"
        }
        return appVersionName
    }
}
