// Stand-in for the WeChat open SDK (sign-in and billing stand-in): WeChat is not installed on this
// host, so no request is sent (login, share and WeChat Pay all stay undone: unpaid) and no intent
// carries a WeChat answer; with -Dwechat.installed=true a pay request is answered "cancelled" (unpaid)
// and a login request as WeChat answers it: its user (-Dwechat.user, else "wechat-user") agrees, and
// the app's WeChat entry screen gets a code that WeChat's OAuth server stand-in (stubs.wechat) takes;
// a share request is answered as sent (the user shares), through the same entry screen.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return true; }

            public void unregisterApp() {}

            // With -Dwechat.installed=true WeChat is installed and its pay page answers that the user cancelled
            // (unpaid); the answer reaches the app's pay entry screen as WeChat's intent would.
            public boolean isWXAppInstalled() { return Boolean.getBoolean("wechat.installed"); }

            public boolean sendReq(BaseReq req) {
                if (isWXAppInstalled() && req instanceof SendAuth.Req) {
                    context.startActivity(new Intent().setClassName(context, "me.zennerel.socialize.wechat.WeChatEntryActivity")
                            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                            .putExtra("_wxapi_sendauth_resp_token", stubs.wechat.WeChatOAuthServer.issueCode(System.getProperty("wechat.user", "wechat-user")))
                            .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                if (isWXAppInstalled() && req instanceof SendMessageToWX.Req) {
                    context.startActivity(new Intent().setClassName(context, "me.zennerel.socialize.wechat.WeChatEntryActivity")
                            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                            .putExtra("_wxapi_baseresp_transaction", req.transaction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                if (!isWXAppInstalled() || !(req instanceof com.tencent.mm.opensdk.modelpay.PayReq)) return false;
                context.startActivity(new Intent().setClassName(context, "me.zennerel.common.activity.WXPayEntryActivity")
                        .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                    auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                    handler.onResp(auth);
                    return true;
                }
                if (intent != null && intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
                    shared.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                    shared.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                    handler.onResp(shared);
                    return true;
                }
                if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
                BaseResp resp = new BaseResp() {
                    public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
                };
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
