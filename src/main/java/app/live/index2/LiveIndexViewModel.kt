/*
 * Holds LiveData values for the live index screens: loading, empty and count. Each is created on
 * first access and starts at false, false and 0 through withValue.
 */
package app.live.index2

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.util.withValue

class LiveIndexViewModel : BaseViewModel() {
    val loadingLiveData by lazy {
        MutableLiveData<Boolean>().apply { withValue(false) }
    }
    val emptyLiveData by lazy {
        MutableLiveData<Boolean>().apply { withValue(false) }
    }
    val countLiveData by lazy {
        MutableLiveData<Int>().apply { withValue(0) }
    }

    /** Set to true by a list page's retry button. */
    val retryLiveData by lazy { MutableLiveData<Boolean>() }
}
