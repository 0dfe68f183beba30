/*
 * Gives view models a shared base that runs coroutine work in viewModelScope with a network check,
 * a timeout and error capture, and disposes collected RxJava subscriptions when the model is
 * cleared. The launch helpers reset an optional LoadStatus LiveData, refuse to start without a
 * connection, run the block under withTimeout, then call stopLoading or pass the exception into
 * the status. The async helper skips the network check and the reset, and yields null when the
 * block fails.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callstate.Core
import app.network2.NetworkManager
import app.ui.util.LogUtil
import core.error.ErrorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import me.zennerel.core.R

open class BaseViewModel : ViewModel() {
    //管理RxJava，页面销毁的时候解除订阅，防止内存泄漏
    val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable by lazy(LazyThreadSafetyMode.NONE) { io.reactivex.rxjava3.disposables.CompositeDisposable() }

    /**
     * Collected subscriptions are disposed together in onCleared.
     */
    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite also disposes any disposable added later instead of keeping
        // it.
        disposables.dispose()
    }

    /**
     * Error handling execution coroutine block
     */
    fun launchError(
        liveData: MutableLiveData<LoadStatus>? = null,
        timeout: Long = 10000L,
        block: suspend CoroutineScope.() -> Unit,
        onError: (error: LoadStatus) -> Unit,
    ) =
        viewModelScope.launch {
            try {
                // Assigning the same object back re-notifies observers after reset; if the
                // LiveData holds null, it stays null and nothing is reset.
                liveData?.value = liveData?.value?.apply {
                    reset()
                }
                val isNetConnect =
                    NetworkManager.isNetworkConnected(Core.context)
                // Throwing sends a missing connection down the same catch path as a failing block.
                if (!isNetConnect) throw ErrorException(Core.contextStr.getString(R.string.http_no))
                // With the default 10000 ms, a block still running after ten seconds is cancelled
                // and a TimeoutCancellationException reaches the catch below.
                withTimeout(timeout) {
                    //异步阻塞操作体放到主线程执行
                    block()
                }
                liveData?.value = liveData?.value?.apply {
                    stopLoading()
                }
            } catch (e: Exception) {
                // Rethrows when the launched coroutine itself was cancelled, such as on ViewModel
                // clearing, so a timeout, which only cancels the inner scope, still reaches the
                // handlers.
                ensureActive()
                // onError gets a fresh LoadStatus carrying the exception, separate from the one
                // held by liveData.
                val loadStatus = LoadStatus()
                loadStatus.onError(e)
                onError(loadStatus)

                // LiveData value is only set on the main thread.
                withContext(Dispatchers.Main) {
                    liveData?.let {
                        it.value = it.value?.apply {
                            onError(e)
                        }
                    }
                }
                LogUtil.logError("launch: $block", e)

            }
        }


    /**
     * Error handling execution coroutine block
     *
     */
    fun launch(
        liveData: MutableLiveData<LoadStatus>? = null,
        timeout: Long = 10000L,
        block: suspend CoroutineScope.() -> Unit,
    ) =
        viewModelScope.launch {
            try {
                liveData?.value = liveData?.value?.apply {
                    reset()
                }
                val isNetConnect =
                    NetworkManager.isNetworkConnected(Core.context)
                if (!isNetConnect) throw ErrorException(Core.contextStr.getString(R.string.http_no))
                withTimeout(timeout) {
                    //异步阻塞操作体放到主线程执行
                    block()
                }
                liveData?.value = liveData?.value?.apply {
                    stopLoading()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    liveData?.let {
                        it.value = it.value?.apply {
                            onError(e)
                        }
                    }
                }
                LogUtil.logError("launch: $block", e)
            }
        }


    /**
     * Error handling execution coroutine block
     *
     */
    fun <T> async(
        liveData: MutableLiveData<LoadStatus>? = null,
        timeout: Long = 10000L,
        block: suspend CoroutineScope.() -> T,
    ) =
        viewModelScope.async {
            try {
                // Unlike the launch helpers, there is no network check and no reset before the
                // block runs.
                withTimeout(timeout) {
                    block()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    liveData?.let {
                        it.value = it.value?.apply {
                            onError(e)
                        }
                    }
                    LogUtil.logError("async: $block", e)
                }
                // Any caught exception makes the Deferred complete with null, so callers of await
                // must handle a null result.
                null
            }
        }
}
