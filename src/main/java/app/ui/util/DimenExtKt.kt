@file:JvmName("DimenExtKt")

package app.ui.util

import app.callstate.AppContextHolder

/**
 * Reads dimen "length_<n>", e.g. 12 reads length_12. An unknown name throws, is logged and gives
 * 0.
 */
fun Int.getLengthDimen(): Int {
    return try {
        val resources = AppContextHolder.getContext().resources
        val dimenPixelSize =
            resources.getDimensionPixelSize(resources.getIdentifier("length_$this", "dimen", AppContextHolder.getContext().packageName))
        dimenPixelSize
    } catch (e: Exception) {
        LogUtil.logError("length_$this is not exist", e)
        null
    }.intOrDefault()
}

/** The same, called as getLengthDimen(n). */
@JvmName("lengthDimenOf")
fun getLengthDimen(length: Int): Int = length.getLengthDimen()

/**
 * Same as getLengthDimen, but reads "font_<n>".
 */
fun Int.getFontDimen(): Int {
    return try {
        val resources = AppContextHolder.getContext().resources
        val dimenPixelSize =
            resources.getDimensionPixelSize(resources.getIdentifier("font_$this", "dimen", AppContextHolder.getContext().packageName))
        dimenPixelSize
    } catch (e: Exception) {
        LogUtil.logError("font_$this is not exist", e)
        null
    }.intOrDefault()
}

/** The same as getLengthDimen(), as a property. */
val Int.lengthDimension: Int get() = getLengthDimen()

/** dp to whole pixels at the screen density. */
fun dpToPx(dp: Int): Int = (dp * AppContextHolder.getContext().resources.displayMetrics.density + 0.5f).toInt()

/** getLengthDimen() under the name that most callers write, as a function and as a property. */
fun Int.lengthDimen(): Int = getLengthDimen()

@get:JvmName("lengthDimenValue")
val Int.lengthDimen: Int get() = getLengthDimen()

/** dpToPx(n) as n.dp. */
val Int.dp: Int get() = dpToPx(this)
