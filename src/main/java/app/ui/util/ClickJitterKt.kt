@file:JvmName("ClickJitterKt")

package app.ui.util

import android.view.View

/** The same jitter-guarded click as View.clickJitter, with the view passed first. */
fun clickJitter(view: View, block: (view: View) -> Unit) = view.clickJitter(block = block)
