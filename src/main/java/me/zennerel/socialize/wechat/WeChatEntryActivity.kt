/*
 * Receives WeChat SDK callbacks for share and login requests and turns each into a local
 * broadcast, usually with a toast. onCreate and onNewIntent hand the incoming intent to the IWXAPI
 * held in wxApi, which then calls back onReq or onResp. onResp sorts the response by error code
 * and by type, share or auth. A successful auth response then exchanges its code for an access
 * token over HTTP through AccessTokenFetcher on an IO thread, and the result is handled on the
 * main thread. Every helper broadcasts through LocalBroadcastManager using the companion object's
 * action names and extra keys.
 */
package me.zennerel.socialize.wechat

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bugtags.library.Bugtags
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import app.ui.util.toastShortRes
import app.callstate.AppConfig
import k.a.c.constant.AuthResult

import okhttp3.OkHttpClient
import okhttp3.Response

import me.zennerel.core.R
import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.RESULT

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

class WeChatEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Created in onCreate. onNewIntent reuses this same instance rather than building another.
     */
    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app id from AppConfig goes to both createWXAPI and registerApp. handleIntent then
        // parses the launching intent and calls onReq or onResp on this activity.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.appId(), true)
        wxApi?.registerApp(AppConfig.appId())
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent so later getIntent calls see the newest one, not
        // the launch intent. The new intent then goes through the same handleIntent dispatch as in
        // onCreate.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // There are three outcomes: user cancel, success, and every other error code. Each then
        // splits on whether the response is a share (SendMessageToWX.Resp) or a login
        // (SendAuth.Resp). Any other response type only reaches finish(), with no broadcast.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (baseResp is SendMessageToWX.Resp) {
                    toastShortRes(this, R.string.toast_social_share_cancel)
                    broadcastShareCancel(BROADCAST_ACTION_SHARE)
                } else if (baseResp is SendAuth.Resp) {
                    // An auth cancel broadcasts with no toast, unlike the share cancel above.
                    broadcastShareCancel(BROADCAST_ACTION_AUTH)
                }
            }

            BaseResp.ErrCode.ERR_OK -> {
                //获取成功
                if (baseResp is SendMessageToWX.Resp) {
                    toastShortRes(this, R.string.toast_social_share_success)
                    // Timeline shares are told apart from chat shares by the transaction string. A
                    // transaction containing "timeline" gives category 1 and any other gives 0. A
                    // null transaction also gives 0, because null == true is false.
                    val shareCategory = if (baseResp.transaction?.contains("timeline") == true) 1 else 0
                    broadcastShareSuccess(shareCategory)
                } else if (baseResp is SendAuth.Resp) {
                    //通过code获取openId,accessToken等登录信息
                    val code = baseResp.code
                    // The code from the auth response is sent to WeChat's OAuth token endpoint
                    // together with the app id and secret from AppConfig.
                    val target = ("https://api.weixin.qq.com/sns/oauth2/access_token"
                            + "?appid=" + AppConfig.appId()
                            + "&secret=" + AppConfig.appSecret()
                            + "&code=" + code
                            + "&grant_type=authorization_code")
                    // The blocking HTTP call runs on an IO thread and its callbacks return on the
                    // main thread, where the toasts and broadcasts are made. The Disposable is not
                    // kept, and finish() below runs right after subscribing, so the result arrives
                    // after the activity has begun finishing.
                    Observable.create(AccessTokenFetcher(target))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Response> {
                                override fun onComplete() {

                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onNext(response: Response) {
                                    // Only a 2xx response is parsed. body?.string() reads the
                                    // whole body and closes it. A blank or missing body ends here
                                    // with no broadcast and no toast.
                                    if (response.isSuccessful) {
                                        val responseStr = response.body?.string()
                                        if (!responseStr.isNullOrBlank()) {
                                            try {
                                                val result = JSONObject(responseStr)
                                                // optString does not throw for a missing key; it
                                                // returns an empty string instead. So any
                                                // well-formed JSON object reaches
                                                // broadcastLoginSuccess, and only malformed JSON
                                                // goes to the catch.
                                                val openId = result.optString("openid")
                                                val accessToken = result.optString("access_token")
                                                val unionId = result.optString("unionid")
                                                broadcastLoginSuccess(openId, accessToken, unionId)
                                            } catch (e: JSONException) {
                                                Bugtags.sendException(e)
                                                // baseResp is the earlier successful WeChat
                                                // response. So this failure broadcast carries ERR_OK
                                                // as its error code, along with that response's
                                                // errStr, and nothing from the HTTP call.
                                                broadcastFailure(BROADCAST_ACTION_AUTH, baseResp.errCode, baseResp.errStr)
                                                toastShortRes(this@WeChatEntryActivity, R.string.toast_wechat_auth_failed)
                                            }
                                        }
                                    } else {
                                        // The unread response is closed to release its connection
                                        // before the failure is reported.
                                        response.close()
                                        broadcastFailure(BROADCAST_ACTION_AUTH, baseResp.errCode, baseResp.errStr)
                                        toastShortRes(this@WeChatEntryActivity, R.string.toast_wechat_auth_failed)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    // Reached by an IOException passed on from AccessTokenFetcher
                                    // or by another throwable in the chain. It is reported to
                                    // Bugtags and then handled like the other auth failures.
                                    Bugtags.sendException(e)
                                    broadcastFailure(BROADCAST_ACTION_AUTH, baseResp.errCode, baseResp.errStr)
                                    toastShortRes(this@WeChatEntryActivity, R.string.toast_wechat_auth_failed)
                                }
                            })
                }
            }
            else -> {
                if (baseResp is SendMessageToWX.Resp) {
                    toastShortRes(this, R.string.toast_social_share_failed)
                    broadcastFailure(BROADCAST_ACTION_SHARE, baseResp.errCode, baseResp.errStr)
                } else if (baseResp is SendAuth.Resp) {
                    broadcastFailure(BROADCAST_ACTION_AUTH, baseResp.errCode, baseResp.errStr)
                }
            }
        }
        // Runs in every branch, including the auth success path, whose token request is still
        // pending at this point.
        finish()
    }

    /**
     * Performs one blocking GET per subscription with a new OkHttpClient. It emits the Response
     * unread and leaves the body to the observer. Emission is skipped if the subscriber has
     * already disposed.
     */
    private class AccessTokenFetcher(private val url: String) : ObservableOnSubscribe<okhttp3.Response> {
        override fun subscribe(emitter: ObservableEmitter<okhttp3.Response>) {
            val client = OkHttpClient()
            val request = okhttp3.Request.Builder()
                    .url(url)
                    .build()
            try {
                val response = client.newCall(request).execute()
                if (!emitter.isDisposed) {
                    // onComplete follows the single onNext, so the observer sees at most one
                    // response.
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            } catch (e: IOException) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Broadcasts on the share action. category is the 0 or 1 computed in onResp.
     */
    private fun broadcastShareSuccess(category: Int?) {
        val intent = Intent(BROADCAST_ACTION_SHARE)
        intent.putExtra(BROADCAST_EXTRA_ACTION, ActionEnum.SHARE.code)
        // A share's result is read as RESULT (toAuthResult), as the other platforms' entries hand it back.
        intent.putExtra(BROADCAST_EXTRA_RESULT, RESULT.SUCCESS.value)
        intent.putExtra(KEY_SHARE_CATEGORY, category)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastShareCancel(action: String) {
        val intent = Intent(action)
        // The action string decides the ACTION extra: the auth action maps to ActionEnum.LOGIN's
        // code, and any other string maps to SHARE's.
        intent.putExtra(BROADCAST_EXTRA_ACTION, if (action == BROADCAST_ACTION_AUTH) ActionEnum.LOGIN.code else ActionEnum.SHARE.code)
        intent.putExtra(BROADCAST_EXTRA_RESULT, AuthResult.CANCEL.value)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The values come straight from the token JSON and are empty strings when a field was absent.
     */
    private fun broadcastLoginSuccess(openId: String?, accessToken: String?, unionId: String?) {
        val intent = Intent(BROADCAST_ACTION_AUTH)
        intent.putExtra(BROADCAST_EXTRA_ACTION, ActionEnum.LOGIN.code)
        intent.putExtra(BROADCAST_EXTRA_RESULT, AuthResult.SUCCESS.value)
        intent.putExtra(KEY_OPEN_ID, openId)
        intent.putExtra(KEY_ACCESS_TOKEN, accessToken)
        intent.putExtra(KEY_UNION_ID, unionId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Uses the same ACTION mapping as broadcastShareCancel. errorCode and errorMessage come from
     * the WeChat response, and the message may be null.
     */
    private fun broadcastFailure(action: String, errorCode: Int?, errorMessage: String?) {
        val intent = Intent(action)
        intent.putExtra(BROADCAST_EXTRA_ACTION, if (action == BROADCAST_ACTION_AUTH) ActionEnum.LOGIN.code else ActionEnum.SHARE.code)
        intent.putExtra(BROADCAST_EXTRA_RESULT, AuthResult.FAILED.value)
        intent.putExtra(KEY_ERROR_CODE, errorCode)
        intent.putExtra(KEY_ERROR_MESSAGE, errorMessage)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * These are the action names and extra keys that receivers of these broadcasts must match.
     * They are private here, so listeners have to repeat the same literal values.
     */
    companion object {
        private const val BROADCAST_ACTION_SHARE = "me.zennerel.socialize.SHARE"
        private const val BROADCAST_ACTION_AUTH = "me.zennerel.socialize.LOGIN"
        private const val BROADCAST_EXTRA_ACTION = "ACTION"
        private const val BROADCAST_EXTRA_RESULT = "RESULT"
        private const val KEY_SHARE_CATEGORY = "KEY_SHARE_CATEGORY"
        private const val KEY_OPEN_ID = "OPEN_ID"
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val KEY_UNION_ID = "UNION_ID"
        private const val KEY_ERROR_CODE = "ERROR_CODE"
        private const val KEY_ERROR_MESSAGE = "ERROR_MESSAGE"
    }
}
