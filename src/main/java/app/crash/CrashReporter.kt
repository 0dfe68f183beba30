package app.crash

import android.content.Context
import core.error.ClientErrorException
import core.error.ServerErrorException
import core.error.ServiceException
import core.error.UnknownErrorException
import app.ui.util.LogUtil
import com.bugtags.library.Bugtags
import org.json.JSONObject
import q.e_2
import q.i_2
import q.j_2
import q.l_2

/**
 * Collects crash logs and forwards each one to Bugtags as an exception.
 */
object CrashReporter {

    private val loggerLazy = lazy { CrashLogSink }

    fun initCrashHandler(context: Context) {
        val builder = l_2.a()
        builder.a(getAppVersionName(context))

        // capture options and callback of each crash kind
        builder.run {
            b(true)
            c(10)
            a(arrayOf("^main$", "^Binder:.*", ".*Finalizer.*"))
            b(10)
            b(loggerLazy.value)
        }

        builder.run {
            c(true)
            f(10)
            b(arrayOf("^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"))
            e(10)
            c(loggerLazy.value)
        }

        builder.run {
            a(true)
            a(10)
            a(loggerLazy.value)
        }

        builder.run {
            g(3)
            h(512)
            d(1000)
        }

        l_2.a(context, builder)

        // Logs left on disk by earlier runs are sent on a separate thread so startup does not wait
        // on reading them.
        Thread(PendingCrashSender).start()
    }

    object CrashLogSink : e_2 {
        override fun a(logPath: String, content: String?) {
            reportCrash(logPath, content);
        }
    }

    private object PendingCrashSender : Runnable {
        override fun run() {
            // Pending logs pass null content, so the log is read from its path.
            i_2.a().forEach {
                val logPath = it.absolutePath
                reportCrash(logPath, null)
            }
        }

    }

    /**
     * Bulky sections such as stack, registers, memory map and open files are dropped before the
     * message is built.
     */
    fun reportCrash(logPath: String, content: String?) {
        val map = j_2.a(logPath, content) as Map<*, *>
        //Other processing work of Crash filtering.
        val crashJson = JSONObject(map)
        crashJson.remove("stack")
        crashJson.remove("registers")
        crashJson.remove("other threads")
        crashJson.remove("build id")
        crashJson.remove("open files")
        crashJson.remove("memory near")
        crashJson.remove("memory info")
        crashJson.remove("network info")
        crashJson.remove("memory map")
        // get throws JSONException when "Crash type" is absent, and then the log file is not
        // deleted.
        val exceptionType =  crashJson.get("Crash type")

        // The crash type picks the exception class. Any type other than native, java or anr is
        // sent as ServiceException.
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
        i_2.a(logPath);
    }

    /**
     * 获取app版本名称
     */
    fun getAppVersionName(context: Context): String {
        var appVersionName = ""
        try {
            appVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            LogUtil.logError("appVersionName",e)
            // A failed lookup reports "unknown" instead of throwing.
            appVersionName = "unknown"
        }
        return appVersionName
    }
}
