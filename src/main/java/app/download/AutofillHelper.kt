/*
 * Turns off autofill and assist capture for a view on Android 9 (API 28) only. The view and its
 * descendants are excluded from autofill, then the hidden setAssistBlocked method is invoked
 * through reflection, and any lookup or invocation failure is swallowed.
 */
package app.download

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import java.lang.reflect.InvocationTargetException

object AutofillHelper {

    /**
     * 关闭自动填充
     */
    @TargetApi(Build.VERSION_CODES.P)
    fun disableAutofill(view: View?) {
        // The check is equality, so every other API level, earlier or later, leaves the view
        // untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            if (view != null) {
                view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                setAssistBlocked(view)
            }
        }
    }

    // setAssistBlocked is not public API, so it is reached through reflection
    fun setAssistBlocked(view: View?, assistBlocked: Boolean = true) {
        try {
            View::class.java.getMethod("setAssistBlocked", Boolean::class.java).invoke(view, assistBlocked)
        } catch (e: NoSuchMethodException) {
        } catch (e: InvocationTargetException) {
        } catch (e: IllegalAccessException) {
        }
    }

}
