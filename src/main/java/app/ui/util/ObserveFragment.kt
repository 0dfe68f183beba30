package app.ui.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * Observes liveData for as long as the fragment's view lives.
 */
fun <T> Fragment.observeFragment(liveData: LiveData<T>, onChanged: (T) -> Unit) = observeFragment(this, liveData, onChanged)

fun <T> observeFragment(fragment: Fragment, liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(fragment.viewLifecycleOwner) { onChanged(it) }
}
