/*
 * Forwards short and long toasts to the Context extensions; the message lambda is handed on
 * without being called here.
 */
package app.core.base.util

import android.content.Context
import app.ui.util.toastLong
import app.ui.util.toastShort

object ToastUtil {

    fun toastShort(context: Context, message: () -> String) = context.toastShort(message)

    fun toastLong(context: Context, message: () -> String) = context.toastLong(message)
}
