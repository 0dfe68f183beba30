/*
 * Returns the host activity's ViewModelStore on demand. It throws if it is invoked while the
 * fragment is detached.
 */
package app.moments.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
