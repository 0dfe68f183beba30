/*
 * Helpers that seed a MutableLiveData with a starting value in chained style and observe it from
 * an Activity or Fragment, skipping null values.
 */
package app.ui.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Uses setValue, so it must run on the main thread.
 */
fun <T> MutableLiveData<T>.default(value: T): MutableLiveData<T> {
    this.value = value
    return this
}

inline fun <T> AppCompatActivity.observe(liveData: MutableLiveData<T>, crossinline block: (T) -> Unit) {
    liveData.observe(this, Observer { it?.also(block) })
}

inline fun <T> Fragment.observe(liveData: MutableLiveData<T>, crossinline block: (T) -> Unit) {
    liveData.observe(this, Observer { it?.also(block) })
}
