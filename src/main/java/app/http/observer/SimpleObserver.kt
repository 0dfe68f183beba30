/*
 * Ignores every callback; errors still go through BaseObserver, so they are logged and handed to
 * ErrorHandler.
 */
package app.http.observer

import app.http.BaseObserver
import io.reactivex.rxjava3.disposables.Disposable

open class SimpleObserver<T : Any> : BaseObserver<T>() {
    override fun onSubscribe(disposable: Disposable) {}

    override fun onNext(result: T) {}

    override fun handleError(throwable: Throwable) {}

    override fun onComplete() {}
}
