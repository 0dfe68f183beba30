/*
 * Runs view-model coroutines that report progress through an optional LoadStatus LiveData. The
 * status is reset first, the block is refused without a network connection and runs under a time
 * limit, and any exception is passed to the status's onError and logged.
 */
package app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callstate.Core
import app.ui.util.LogUtil
import core.error.ErrorException
import app.network2.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import me.zennerel.core.R

open class BaseAndroidViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The returned Job belongs to viewModelScope, so clearing the view model cancels it; with a
     * null liveData the block runs with no status reporting.
     */
    fun launch(liveData: MutableLiveData<LoadStatus>? = null,
               timeout: Long = DEFAULT_TIMEOUT, block: suspend CoroutineScope.() -> Unit
    ): Job {
        return viewModelScope.launch {
            try {
                liveData?.run {
                    // Assigning the same instance back is what makes LiveData notify its
                    // observers; a null value stays null.
                    value = value?.apply { reset() }
                }
                if (NetworkManager.isNetworkConnected(getApplication<Application>()).not()) {
                    throw ErrorException(Core.contextStr.getString(R.string.http_no))
                }
                // On timeout this throws TimeoutCancellationException, which is an Exception, so
                // it reaches onError like any other failure.
                withTimeout(timeout) {
                    block()
                }
                liveData?.run {
                    value = value?.apply { stopLoading() }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    liveData?.run {
                        value = value?.apply { onError(e) }
                    }
                }
                LogUtil.run { logError("launch: $block", e) }
            }
        }
    }
}

/**
 * 10,000 ms.
 */
private const val DEFAULT_TIMEOUT = 1_0_000L
