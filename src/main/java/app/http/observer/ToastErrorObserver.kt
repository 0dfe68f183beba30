/*
 * Reports a failed request to the user. It takes the code and msg from an HTTP error body, shows
 * msg as a short toast, then passes a PwError to the optional onApiError hook.
 */
package app.http.observer

import app.callstate.Core
import app.http.BaseObserver
import app.ui.util.LogUtil
import app.ui.util.toastShort
import me.zennerel.core.R
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import retrofit2.HttpException

abstract class ToastErrorObserver<T : Any> : BaseObserver<T>() {
    open fun onApiError(error: PwError) {}

    open val defaultErrorMessage: String
        get() = Core.contextStr.getString(R.string.http_fail)

    override fun onComplete() {
    }

    override fun handleError(throwable: Throwable) {
        val code: Int
        var errorMsg: String
        if (throwable is HttpException) {
            val errBody = throwable.response()?.errorBody()
            // Read or parse failures are caught, which leaves an empty object, code 0 and the
            // default message.
            val errMsgJson = runCatching { errBody?.string() }.getOrNull()
            val oErrMsg = runCatching { JSONObject(errMsgJson) }.getOrElse { JSONObject() }
            code = oErrMsg.optInt("code")
            errorMsg = oErrMsg.optString("msg")
            if (errorMsg.isNullOrEmpty()) {
                errorMsg = defaultErrorMessage
            }
        } else {
            code = 10001
            errorMsg = defaultErrorMessage
        }
        // Code 40101 shows no toast; AuthInterceptor answers that code with a token refresh.
        if (code != 40101) {
            Core.context.toastShort { errorMsg }
        }
        LogUtil.logError("http response error is", throwable)
        onApiError(PwError(code, errorMsg, throwable))
    }

}
