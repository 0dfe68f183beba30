/*
 * Sets the error order for every subscriber: onError logs the throwable, passes it to
 * ErrorHandler, then calls the subclass's handleError.
 */
package app.http

import app.error.ErrorHandler
import app.ui.util.LogUtil
import io.reactivex.rxjava3.core.Observer

abstract class BaseObserver<T : Any> : Observer<T>  {
    abstract fun handleError(throwable: Throwable)

    final override fun onError(e: Throwable) {
        LogUtil.logError("http error", e)
        ErrorHandler.handle(e)
        handleError(e)
    }
}
