package app.moments

import androidx.lifecycle.MutableLiveData
import app.base.LoadStatus
import app.ui.util.withValue

/**
 * Provides the initial load status.
 */
internal object InitialStateProvider : () -> MutableLiveData<LoadStatus> {
    /**
     * Each call builds a new LiveData, so holders never share one status.
     */
    override fun invoke(): MutableLiveData<LoadStatus> {
        val data = MutableLiveData<LoadStatus>()
        data.withValue(LoadStatus()) // init the value
        return data
    }
}
