/*
 * Dialog helpers: one turns off autofill on a dialog's window and returns the same dialog for
 * chaining, and two build a delete-confirmation builder with the default or a caller-given text.
 */
package app.ui.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.download.AutofillHelper
import app.cache.ui.HighlightDialogBuilder
import me.zennerel.core.R

/**
 * 关闭自动填充和Assist功能
 */
fun AlertDialog.disableAssistAndAutoFill(): AlertDialog {
    // When the dialog has no window yet, null is passed on.
    AutofillHelper.disableAutofill(window?.decorView)
    return this
}

fun createDeleteDialog(context: Context): AlertDialog.Builder {
    return HighlightDialogBuilder(context, context.getString(R.string.base_delete))
}

fun createDeleteDialog(context: Context, deleteString: String): AlertDialog.Builder {
    return HighlightDialogBuilder(context, deleteString)
}
