/*
 * Receives WeChat Pay results through the WeChat open SDK. The API is created and registered with
 * the app id, and each incoming intent is handed to it so that the SDK can call back onResp. A
 * successful payment is broadcast as a WeChatPaymentDownEvent, while a cancel, an unsupported
 * client or any other error shows a toast instead. The activity finishes after every response.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.LogUtil
import app.ui.util.toastShortRes
import app.rx.EventDispatcher
import app.callstate.AppConfig
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.zennerel.core.R
import me.zennerel.model.event.WeChatPaymentDownEvent

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.appId(), true)
        api?.apply {
            registerApp(AppConfig.appId())
            handleIntent(intent, this@WXPayEntryActivity)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent before that intent is passed to
        // the SDK.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are not handled here.
     */
    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtil.logInfo("wechat pay response :" + resp.errCode + ", str : " + resp.errStr)
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    EventDispatcher.getDefault().post(WeChatPaymentDownEvent())
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    toastShortRes(this, R.string.base_canceled)
                }
                BaseResp.ErrCode.ERR_UNSUPPORT -> {
                    toastShortRes(this, R.string.base_your_wechat_version_does_not_support_wechat_pay)
                }
                else -> toastShortRes(this, R.string.base_wechat_pay_fail)
            }
        }
        // finish runs for every response type, not only for payment results, so the screen closes
        // after any callback.
        finish()
    }
}
