/*
 * Stores each received JSON object as a string in AppSettings.serviceContact; subscription,
 * completion and errors are ignored, so a failure leaves the previous value.
 */
package app.launch

import app.settings.AppSettings
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

class ServiceContactObserver : Observer<JSONObject> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: JSONObject) {
        AppSettings.serviceContact = t.toString()
    }

    override fun onError(e: Throwable) {
    }

}
