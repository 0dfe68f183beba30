/*
 * Tracks one load's state: whether it is loading or empty, the last failure, and an error code and
 * message taken from it. Call reset when a request starts. Then either onError records a failure
 * and ends loading, or stopLoading only clears the flag. onError also picks a host-handling step
 * by exception type before parsing the error. equals, hashCode and toString all cover the same
 * five fields.
 */
package app.base

import app.http.repository.coroutines.ApiManager
import app.ui.util.LogUtil
import com.google.gson.JsonParseException
import core.error.ErrorException
import kotlinx.coroutines.TimeoutCancellationException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class LoadStatus(var isLoading: Boolean = false,
                 var isEmpty: Boolean = false,
                 var throwable: Throwable? = null,
                 var errorCode: Int? = null,
                 var errorMessage: String? = null) {
    /**
     * The host step runs first and depends on the type. Parse and timeout failures, HTTP errors
     * and ErrorException are only logged. An SSL handshake failure passes ApiManager.currentHost
     * to switchHost. Any other exception, such as a plain IOException, calls chooseHost.
     */
    fun onError(e: Exception) {
        when (e) {
            is HttpException, is JsonParseException, is JSONException, is ParseException, is TimeoutCancellationException, is ErrorException -> {
                LogUtil.w(e.toString(), e)
            }
            is SSLHandshakeException -> {
                ApiManager.switchHost(ApiManager.currentHost)
            }
            else -> {
                ApiManager.chooseHost()
            }
        }
        // parseError sets only errorCode and errorMessage, so the failure and the loading flag are
        // recorded here, after parsing.
        parseError(e)
        throwable = e
        isLoading = false
    }

    /**
     * Reads "code" and "msg" from the error body of an HTTP failure; any other failure gets code 10001.
     */
    fun parseError(e: Exception?) {
        if (e is HttpException) {
            // A missing body gives null json, which leaves errorCode and errorMessage null. A body
            // that is not a JSON object also gives null json.
            val json = e.response()?.errorBody()?.let {
                try {
                    JSONObject(it.string())
                } catch (je: JSONException) {
                    null
                }
            }
            // optInt gives 0 and optString gives "" when the key is missing. So a body {"msg":"x"}
            // yields code 0 and message "x", while {"code":403,"msg":"x"} yields 403 and "x".
            errorCode = json?.optInt("code")
            errorMessage = json?.optString("msg")
        } else {
            // Only errorCode changes here, so errorMessage keeps whatever it held before.
            errorCode = 10001
        }
    }

    /**
     * Marks a new load as running and clears the empty flag and all error fields, so an earlier
     * failure is not carried into this load.
     */
    fun reset() {
        isLoading = true
        isEmpty = false
        throwable = null
        errorCode = null
        errorMessage = null
    }

    /**
     * Leaves the empty flag and error fields as they are.
     */
    fun stopLoading() {
        isLoading = false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadStatus) return false

        if (isLoading != other.isLoading) return false
        if (isEmpty != other.isEmpty) return false
        // Throwable does not override equals, so two statuses match here only when they hold the
        // same exception object.
        if (throwable != other.throwable) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals with a multiplier of 31, so statuses that are equal
        // also hash equal.
        var result = if (isLoading) 1 else 0
        result = 31 * result + (if (isEmpty) 1 else 0)
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Status(isLoading=$isLoading, isEmpty=$isEmpty, throwable=$throwable, errorCode=$errorCode, errorMessage=$errorMessage)"
    }

}
