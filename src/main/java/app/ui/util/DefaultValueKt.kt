/*
 * Null-safe fallbacks for common types: each returns the receiver, or the given default when the
 * receiver is null. The orDefault and orFalse names and the plain-function forms all delegate to
 * the typed versions. The file also has a Gson parse that returns null on any exception and a
 * string-to-Int conversion that returns 0 on failure.
 */
package app.ui.util

import android.net.Uri
import com.google.gson.Gson

fun Int?.intOrDefault(default: Int = 0): Int {
    return this ?: default
}

fun Double?.doubleOrDefault(default: Double = 0.0): Double {
    return this ?: default
}

fun Float?.floatOrDefault(default: Float = 0f): Float {
    return this ?: default
}

fun Long?.longOrDefault(default: Long = 0): Long {
    return this ?: default
}

fun Boolean?.booleanOrDefault(default: Boolean = false): Boolean {
    return this ?: default
}

fun String?.stringOrDefault(value: String = ""): String {
    return this ?: value
}

fun Uri?.uriOrDefault(value: Uri = Uri.EMPTY): Uri {
    return this ?: value
}

fun <T> List<T>?.listOrDefault(value: List<T> = emptyList()): List<T> {
    return this ?: value
}

/**
 * The caller must supply the fallback array.
 */
fun <T> Array<T>?.arrayOrDefault(value: Array<T>): Array<T> {
    return this ?: value
}

fun <T> Gson.fromJsonOrNull(json: String?, clazz: Class<T>): T? {
    return try {
        // Any exception, such as malformed JSON, is turned into null.
        this.fromJson(json, clazz)
    } catch (e: Exception) {
        null
    }
}

/**
 * 格式化String为Int，异常返回0
 */
fun String?.toIntOrZero(): Int {
    return try {
        // A null string gives 0 without throwing. Text such as "12a" or " 12" throws
        // NumberFormatException, which is logged, and the result is 0.
        this?.toInt().intOrDefault()
    } catch (e: Exception) {
        LogUtil.logError("Can not format to Number ->$this", e)
        0
    }
}

// The same defaults under the one name that many callers use.
fun String?.orDefault(value: String = ""): String = this.stringOrDefault(value)

fun Int?.orDefault(default: Int = 0): Int = this.intOrDefault(default)

fun Long?.orDefault(default: Long = 0): Long = longOrDefault(default)

fun Boolean?.orDefault(default: Boolean = false): Boolean = this.booleanOrDefault(default)

fun <T> List<T>?.orDefault(value: List<T> = emptyList()): List<T> = this.listOrDefault(value)

// The same defaults called as plain functions, intOrDefault(x), as many callers write them.
@JvmName("intOrDefaultOf")
fun intOrDefault(value: Int?, default: Int = 0): Int = value.intOrDefault(default)

/**
 * The JvmName annotations are needed because these plain functions would otherwise compile to the
 * same JVM signature as the matching extensions, which are static methods taking the receiver as
 * their first parameter.
 */
@JvmName("stringOrDefaultOf")
fun stringOrDefault(value: String?, default: String = ""): String = value.stringOrDefault(default)

@JvmName("booleanOrDefaultOf")
fun booleanOrDefault(value: Boolean?, default: Boolean = false): Boolean = value.booleanOrDefault(default)

fun Boolean?.orFalse(): Boolean = this ?: false
