/*
 * Turns a failed request into a PwError and passes it to onApiError. For an HTTP error, the JSON
 * error body supplies the code and message; any other throwable gets code 10001.
 */
package app.http.observer

import app.callstate.Core
import app.http.BaseObserver
import app.ui.util.LogUtil
import me.zennerel.core.R
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import retrofit2.HttpException

abstract class ApiErrorObserver<T : Any> : BaseObserver<T>()  {
    abstract fun onApiError(error: PwError)

    /**
     * Overridable text used whenever the body carries no msg.
     */
    open val defaultErrorMessage: String
        get() = Core.contextStr.getString(R.string.http_fail)

    override fun onComplete() {
    }

    override fun handleError(throwable: Throwable) {
        var error: PwError? = null
        if (throwable is HttpException) {
            val errBody = throwable.response()?.errorBody()
            val errMsgJson = errBody?.string()
            // A null or non-JSON body falls back to an empty object, so optInt gives code 0 and
            // the message becomes defaultErrorMessage.
            val oErrMsg = try { JSONObject(errMsgJson) } catch (e: Exception) { JSONObject() }
            val code = oErrMsg.optInt("code")
            var errorMsg = oErrMsg.optString("msg")
            if (errorMsg.isNullOrEmpty()) {
                errorMsg = defaultErrorMessage
            }
            error = PwError(code, errorMsg, throwable)
        } else {
            error = PwError(10001, defaultErrorMessage, throwable)
        }
        LogUtil.logError("http response error is", throwable)
        onApiError(error)
    }
}
