/*
 * Supplies a lambda that creates a new MutableLiveData on each call, seeded through withValue with
 * a default LoadStatus.
 */
package app.moments

import androidx.lifecycle.MutableLiveData
import app.base.LoadStatus
import app.ui.util.withValue

class EmptyLoadStateFactory {
    companion object {
        val instance: () -> MutableLiveData<LoadStatus> = {
            MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
        }
    }
}
