/*
 * Adds client and Authorization headers to each request and rewrites readable error bodies into a
 * {code, msg} JSON shape that the observers parse. Each round trip also feeds ServerClock, but
 * only when it is the fastest measured so far. A body code of 50301 or 40104 posts an event. A
 * 40101 triggers a token refresh through getAuthToken and one retry. The synchronized block and
 * getAuthToken share cachedToken under the interceptor's lock, so a refresh starts only while the
 * token a request carried is still the current one.
 */
package app.network3

import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.clock.ServerClock
import app.download.LocaleHelper
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.core.R
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.event.TokenTimeoutEvent
import me.zennerel.model.exception.PwError
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.EOFException
import java.nio.charset.Charset

class AuthInterceptor : Interceptor {
    private val UTF8 = Charset.forName("UTF-8")
    /**
     * Shortest round trip, in nanoseconds, that has synced ServerClock. Starting at Long.MAX_VALUE
     * means the first response with a Date header always syncs.
     */
    private var lastServerTime = Long.MAX_VALUE
    private var cachedToken: String? = null
    /**
     * Cleared before each refresh is added, so it holds at most one refresh subscription.
     */
    private val disposables = CompositeDisposable()

    override fun intercept(chain: Interceptor.Chain): Response {
        // Captured before the call, so that a later 40101 can tell whether the token changed after
        // this request left.
        val requestToken = UserSession.accessToken
        val oldRequest = chain.request()
        val builder = oldRequest.newBuilder()
                .addHeader("X-PW-Channel", AppConfig.getChannel())
                .addHeader("X-PW-Version", AppConfig.getVersion())
                .addHeader("X-PW-Platform", "1")
                .addHeader("X-PW-DeviceID", AppConfig.getDeviceId())
                .addHeader("X-PW-Language", LocaleHelper.getLanguageCode())
                .addHeader("X-Client", AppConfig.getClient())
                .addHeader("Authorization", UserSession.accessToken)
        val request = builder.build()
        val startNanos = System.nanoTime()
        var response = chain.proceed(request)
        recordServerTime(System.nanoTime() - startNanos, response.headers)
        val responseBody = response.body
        // OkHttp reports -1 for an unknown length, which still passes the nonzero check below.
        val contentLength = responseBody?.contentLength() ?: 0L
        // Compressed bodies such as gzip cannot be read as text here, so they are returned as they
        // arrived.
        if (isEncoded(response.headers)) {
            return response
        }

        val source = responseBody?.source()
        // Buffers the whole body; reading a clone later leaves the original body readable for the
        // caller.
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer
        var charset: Charset = UTF8
        val contentType = responseBody?.contentType()
        if (contentType != null) {
            charset = contentType.charset(UTF8) ?: UTF8
        }
        if (!isPrintable(buffer)) {
            return response
        }

        if (contentLength != 0L) {
            val string = buffer?.clone()?.readString(charset)
            var code = response.code
            var responseBody2: ResponseBody
            // For a 2xx the body code is never checked. Only an empty body is swapped for "{}", so
            // JSON parsers get an object.
            if (response.isSuccessful) {
                if (string == null || string.isEmpty()) {
                    responseBody2 = "{}".toResponseBody(contentType)
                    response = response.newBuilder().body(responseBody2).build()
                }
                return response
            }
            // Integer division sends 500 to 999 here: 502/500 = 1, while 404/500 = 0. A 504 is
            // excluded and goes on to the JSON parse below.
            if (code != 504 && code / 500 == 1) {//服务器异常
                val errorMessage = JSONObject()
                errorMessage.put("code", 10001)
                errorMessage.put("msg", "service error")
                responseBody2 = errorMessage.toString().toResponseBody(contentType)
                response = response.newBuilder().body(responseBody2).build()
                return response
            }
            val jObject: JSONObject
            try {
                // A non-JSON error body is replaced with code 10001 and a localized message, and
                // the raw text is posted on the EventBus as a PwError.
                jObject = JSONObject(string)
            } catch (e: JSONException) {//不是标准格式返回
                val errorMessage = JSONObject()
                errorMessage.put("code", 10001)
                errorMessage.put("msg", Core.contextStr.getString(R.string.base_server_is_a_little_bit_emotional))
                responseBody2 = errorMessage.toString().toResponseBody(contentType)
                EventBus.instance.post(PwError(10001, string))
                response = response.newBuilder().body(responseBody2).build()
                return response
            }

            // From here the original response is returned unless a 40101 retry succeeds. The body
            // code, which defaults to 0, only picks a side effect.
            code = jObject.optInt("code", 0)
            if (code == 50301) {//服务器关闭特殊情况处理
                val data = jObject.optJSONObject("data")
                val content = data?.optString("content", "server down") ?: "server down"
                EventBus.instance.post(PwError(code, content))
            } else if (code == 40101) {
                // Setting cachedToken and checking it run under one lock, so another thread cannot
                // overwrite cachedToken in between. An empty token skips the retry.
                if (synchronized(this) { cachedToken = requestToken; getAuthToken() }.isNotEmpty()) {//若token不为空需要再测试多一次
                    val headersBuilder = request.headers.newBuilder()
                    headersBuilder.set("Authorization", UserSession.accessToken)
                    // Keeps the first request's headers and replaces only Authorization with the
                    // token current after getAuthToken.
                    val mRequest = builder.headers(headersBuilder.build()).build()
                    val retryResponse = chain.proceed(mRequest)
                    val responseBody3 = retryResponse.body
                    val retryContentLength = responseBody3?.contentLength() ?: 0L

                    val retrySource = responseBody3?.source()
                    retrySource?.request(Long.MAX_VALUE)
                    val retryBuffer = retrySource?.buffer
                    var retryCharset: Charset = UTF8
                    val retryContentType = responseBody3?.contentType()
                    if (retryContentType != null) {
                        retryCharset = retryContentType.charset(UTF8) ?: UTF8
                    }
                    if (!isPrintable(retryBuffer)) {
                        return retryResponse
                    }

                    if (retryContentLength != 0L) {
                        val retryString = retryBuffer?.clone()?.readString(retryCharset)
                        // A failed or zero-length retry falls through, and the original 40101
                        // response goes back to the caller.
                        if (retryResponse.isSuccessful) {
                            if (retryString == null || retryString.isEmpty()) {
                                responseBody2 = "{}".toResponseBody(retryContentType)
                                return retryResponse.newBuilder().body(responseBody2).build()
                            }
                            return retryResponse
                        }
                    }
                }
                // 登录过期
            } else if (code == 40104) {
                val msg = jObject.optString("msg", "user authentication failed ")
                EventBus.instance.post(TokenTimeoutEvent(code, msg))
            }
        }
        return response
    }

    private fun recordServerTime(serverRespTime: Long, headers: Headers?) {
        // Example: a first 120 ms call syncs and sets the bar, a later 80 ms call syncs again, and
        // a 200 ms call is ignored. A response without a Date header changes nothing.
        if (headers == null || serverRespTime >= lastServerTime) return
        val date = headers.getDate("Date")
        if (date != null) {
            ServerClock.getInstance().syncTo(date.time)
            lastServerTime = serverRespTime
        }
    }

    private fun isPrintable(buffer: Buffer?): Boolean {
        try {
            val prefix = Buffer()
            // Copies at most 64 bytes (a 10-byte body copies 10), then checks up to 16 code
            // points. An empty buffer counts as printable.
            val byteCount = if ((buffer?.size ?: 0L) < 64) (buffer?.size ?: 0L) else 64L
            buffer?.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Tabs and newlines pass as whitespace; any other control character marks the body
                // as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    private fun isEncoded(headers: Headers?): Boolean {
        val contentEncoding = headers?.get("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    @Synchronized
    private fun getAuthToken(): String {
        // Starts a refresh with the stored refresh token and the current user id. The new token
        // goes to TokenSaveConsumer and failures go to TokenTimeoutConsumer.
        if (cachedToken == UserSession.accessToken) {
            val refreshToken = AppSettings2.instance.refreshToken
            disposables.clear()
            disposables.add(ApiRepository.loginByCredentials(refreshToken, UserSession.getCurrentUserId().toString()).subscribe(TokenSaveConsumer, TokenTimeoutConsumer))
        }
        return UserSession.accessToken
    }

    object TokenTimeoutConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if(throwable is HttpException) {
                val errBody = throwable.response()?.errorBody()
                val errMsgJson = errBody?.string()
                val oErrMsg = try {
                    JSONObject(errMsgJson.stringOrDefault())
                } catch (e: JSONException) {
                    // A refresh error body that is not JSON posts nothing, and non-HTTP failures
                    // are ignored too.
                    return
                }
                val code = oErrMsg.optInt("code")
                val errorMsg = oErrMsg.optString("msg")
                // Any code from 40000 to 50000 except 40104 is reported as code 40104; for
                // example, 40101 becomes TokenTimeoutEvent(40104, msg).
                if (code in 40000..50000 && code != 40104) {
                    EventBus.instance.post(TokenTimeoutEvent(40104, errorMsg))
                }
            }
        }
    }

    /**
     * Stores the refreshed token in UserSession, where later requests read it for their
     * Authorization header.
     */
    object TokenSaveConsumer : Consumer<AuthToken> {
        override fun accept(authToken: AuthToken) {
            UserSession.updateAccessToken(authToken, true)
        }
    }
}
