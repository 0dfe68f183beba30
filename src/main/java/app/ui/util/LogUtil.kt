@file:Suppress("unused")

package app.ui.util

import android.util.Log

/**
 * Off by default; while false, every log function returns at once.
 */
var enabled = false

fun logInfo(message: String, exception: Throwable? = null) {
    if (!enabled) return
    // Only resolves the caller location; nothing is written to the log.
    callerLocation(Throwable().stackTrace)
}

fun logTrace(message: String, exception: Throwable? = null) {
    if (!enabled) return
    // Only resolves the caller location; nothing is written to the log.
    callerLocation(Throwable().stackTrace)
}

fun logError(message: String, exception: Throwable? = null) {
    if (!enabled) return
    Log.e(callerLocation(Throwable().stackTrace), message, exception)
}

fun logException(exception: Throwable?) {
    if (!enabled) return
    // The caller location is used as both the tag and the message.
    Log.e(callerLocation(Throwable().stackTrace), callerLocation(Throwable().stackTrace), exception)
}

fun logWarning(message: String, exception: Throwable? = null) {
    if (!enabled) return
    Log.w(callerLocation(Throwable().stackTrace), message, exception)
}

/**
 * Reads file and line from frame 2 of the trace. A trace shorter than three frames throws.
 */
private fun callerLocation(elements: Array<StackTraceElement>): String = "(${elements[2].fileName}:${elements[2].lineNumber})"
