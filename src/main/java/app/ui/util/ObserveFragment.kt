package app.ui.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes liveData for as long as the fragment's view lives.
 */
fun <T> Fragment.observeFragment(liveData: LiveData<T>, onChanged: (T) -> Unit) = observeFragment(this, liveData, onChanged)

@JvmName("observeFragmentOf")
fun <T> observeFragment(fragment: Fragment, liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(fragment.viewLifecycleOwner) { onChanged(it) }
}

/** Observes liveData for as long as the owner (an activity) lives. */
fun <T> LifecycleOwner.observeActivity(liveData: LiveData<T>, onChanged: (T) -> Unit) = observeActivity(this, liveData, onChanged)

@JvmName("observeActivityOf")
fun <T> observeActivity(owner: LifecycleOwner, liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(owner) { onChanged(it) }
}

/** The same as observeActivity, under the name the label screens use. */
fun <T> LifecycleOwner.observeResult(liveData: LiveData<T>, onChanged: (T) -> Unit) = observeActivity(this, liveData, onChanged)

/** Observes liveData for as long as the owner lives, skipping null values. */
fun <T> LifecycleOwner.observeNonNull(liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(this) { if (it != null) onChanged(it) }
}
