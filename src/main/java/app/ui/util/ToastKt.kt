/*
 * Toasts built with Alerter from an inflated layout, whose text goes into R.id.tv_message. Context
 * overloads are centered and last 2000 ms for short or 3500 ms for long. Fragment overloads
 * forward through the fragment's context, so they do nothing and return null when it is detached.
 */
@file:JvmName("ToastKt")

package app.ui.util

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import lib.widget.toast.Alerter
import me.zennerel.core.R

/**
 * A custom res layout must contain a TextView with id tv_message. The message lambda is invoked
 * once, when the toast is built.
 */
fun showToast(context: Context,
              message: () -> String,
              @LayoutRes
              res: Int = R.layout.widget_toast,
              gravity : Int,
              xOffset : Int = 0,
              yOffset : Int = 0,
              duration : Int = 2000) {
    val toast = Alerter.make(context)
    toast.setContentView(View.inflate(context, res, null))
            .setText(R.id.tv_message, message.invoke())
            .setGravity(gravity, xOffset, yOffset)
            .setDuration(duration)
            .show()
}

fun Context.toastShort(value: () -> String) {
    showToast(this, value, gravity = Gravity.CENTER)
}

fun Context.toastShort(@StringRes value: Int) {
    showToast(this, { this.resources.getString(value) }, gravity = Gravity.CENTER)
}

fun Context.toastLong(value: () -> String) {
    showToast(this, value, gravity = Gravity.CENTER, duration = 3500)
}

fun Context.toastLong(@StringRes value: Int) {
    showToast(this, { this.resources.getString(value) }, gravity = Gravity.CENTER, duration = 3500)
}

fun Fragment.toastShort(value: () -> String) =
    this.context?.toastShort(value)

fun Fragment.toastShort(@StringRes res : Int) =
    this.context?.toastShort(res)

/**
 * Unlike the other overloads, this lets the caller choose layout, gravity and vertical offset,
 * keeping the horizontal offset at 0 and the duration at 3500 ms.
 */
fun Fragment.toastLong(@StringRes value: Int, @LayoutRes layout: Int, gravity: Int, yOffset: Int) =
    this.context?.let{
        showToast(it, { it.resources.getString(value) }, layout, gravity, 0, yOffset, 3500)
    }
