package app.ui.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.cache.ui.HighlightDialogBuilder

fun dialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

@JvmName("contextDialogBuilder")
fun Context.dialogBuilder(): AlertDialog.Builder = dialogBuilder(this)

/** A builder whose item equal to [highlight] shows in the highlight colour. */
fun dialogBuilder(context: Context, highlight: String): AlertDialog.Builder = HighlightDialogBuilder(context, highlight)

fun Context.toastShortRes(@StringRes res: Int) = toastShort(res)

fun Fragment.toastShortRes(@StringRes res: Int) = toastShort(res)

@JvmName("toastShortResOf")
fun toastShortRes(context: Context, @StringRes res: Int) = context.toastShort(res)

fun toastLongRes(context: Context, @StringRes res: Int) = context.toastLong(res)

/**
 * Sets the value and returns the same LiveData, so it can end a builder chain. Like setValue, it
 * must run on the main thread.
 */
fun <T> MutableLiveData<T>.withValue(value: T): MutableLiveData<T> {
    this.value = value
    return this
}

/** Shows the message as a short toast; nothing shows while the fragment has no context. */
fun Fragment.toastShortForFragment(value: () -> String) {
    toastShort(value)
}

@JvmName("toastShortForFragmentOf")
fun toastShortForFragment(fragment: Fragment, value: () -> String) = fragment.toastShortForFragment(value)
