package app.ui.util

/**
 * The object form of the log functions in LogUtil.kt, for callers that write LogUtil.logInfo(...);
 * each member hands on to the top-level function of the same name.
 */
object LogUtil {

    @JvmStatic
    @JvmOverloads
    fun logInfo(message: String, exception: Throwable? = null) = app.ui.util.logInfo(message, exception)

    @JvmStatic
    @JvmOverloads
    fun logTrace(message: String, exception: Throwable? = null) = app.ui.util.logTrace(message, exception)

    @JvmStatic
    @JvmOverloads
    fun logError(message: String, exception: Throwable? = null) = app.ui.util.logError(message, exception)

    @JvmStatic
    @JvmOverloads
    fun logWarning(message: String, exception: Throwable? = null) = app.ui.util.logWarning(message, exception)

    @JvmStatic
    fun logException(exception: Throwable?) = app.ui.util.logException(exception)

    @JvmStatic
    fun logInfoWithDefaults(message: String) = logInfo(message)

    @JvmStatic
    @JvmOverloads
    fun d(message: String, exception: Throwable? = null) = logTrace(message, exception)

    @JvmStatic
    @JvmOverloads
    fun w(message: String, exception: Throwable? = null) = logWarning(message, exception)

    @JvmStatic
    @JvmOverloads
    fun e(message: String, exception: Throwable? = null) = logError(message, exception)
}
