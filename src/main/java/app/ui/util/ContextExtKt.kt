/*
 * Helpers built on Android system services. They look up the window manager, show and hide the
 * soft keyboard, read a string from the app's manifest meta-data, and start one-shot or patterned
 * vibration. Every service lookup uses a safe cast, so when the service is missing, the keyboard
 * helpers return null and the vibration helpers do nothing.
 */
package app.ui.util

import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

val Context.windowManager: WindowManager?
    get() {
        // Yields null instead of throwing when the service is not a WindowManager.
        return getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

/**
 * 展开软键盘
 * @param view     编辑框获取焦点
 */
fun Context.showInput(view: View): Boolean? {
    val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
    // Returns null when no InputMethodManager is available; otherwise returns whether the keyboard
    // request was accepted.
    return (systemService as? InputMethodManager)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 隐藏软键盘
 * @param view    编辑框
 */
fun Context.hideInput(view: View): Boolean? {
    val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
    // The window is identified by the view's token, so any view in the same window will do.
    return (systemService as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.hideSoftInput(view: View): Boolean? = hideInput(view)

/** The same, under the argument orders some callers use. */
@JvmName("hideSoftInputOf")
fun hideSoftInput(context: Context, view: View): Boolean? = context.hideSoftInput(view)

/**
 * Takes the view first and the context second; it does the same as the other two keyboard-hiding
 * helpers.
 */
fun hideSoftKeyboard(view: View, context: Context): Boolean? = context.hideSoftInput(view)

/**
 * 获取Manifest中配置的meta-data
 */
fun Context.getManifestMetaData(key: String): String {
    val metaData = packageManager.getApplicationInfo(
        packageName,
        PackageManager.GET_META_DATA
    )
    // Gives "" when the app has no meta-data bundle, when the key is absent, or when its value is
    // not a String.
    return metaData.metaData?.getString(key).stringOrDefault()
}

fun Context.vibrateOneShot(milliseconds:Long) {
    val vibrator = this.getSystemService(Service.VIBRATOR_SERVICE) as? Vibrator
    // On API 26 and later the duration goes through a VibrationEffect at the device's default
    // strength.
    if (Build.VERSION.SDK_INT >= 26) {
        // 创建一个VibrationEffect对象，
        // 并将其传递给Vibrator.vibrate()方法
        vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds,VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
    // 该方法在API26中被弃用
        vibrator?.vibrate(milliseconds)
    }
}


/**
 * 震动震动
 * @param pattern ： 停止开启  停止开启 数组
 */
fun Context.vibrateWave(pattern:LongArray = longArrayOf(100, 500, 100, 500,100, 500, 100, 500,100, 500),repeat: Boolean){
    val vibrator = this.getSystemService(Service.VIBRATOR_SERVICE) as? Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // -1不重复，非-1为从pattern的指定下标开始重复
        // 创建一个VibrationEffect对象，
        // 并将其传递给Vibrator.vibrate()方法
        vibrator?.vibrate(VibrationEffect.createWaveform(pattern,if (repeat){1}else{-1}))
    }else{
        // 该方法在API26中被弃用
        vibrator?.vibrate(pattern, if (repeat){1}else{-1});
    }
}
