/*
 * Supplies a lambda that builds a fresh MutableLiveData per call, seeded through withValue with a
 * default LoadStatus.
 */
package app.moments

import androidx.lifecycle.MutableLiveData
import app.base.LoadStatus
import app.ui.util.withValue

class LoadStateFactory2 {
    companion object {
        val instance: () -> MutableLiveData<LoadStatus> = {
            MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
        }
    }
}
