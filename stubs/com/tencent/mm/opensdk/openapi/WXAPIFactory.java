// Stand-in for the WeChat open SDK (sign-in and billing stand-in): WeChat is not installed on this
// host, so no request is sent (login, share and WeChat Pay all stay undone: unpaid) and no intent
// carries a WeChat answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return true; }

            public void unregisterApp() {}

            public boolean isWXAppInstalled() { return false; }

            public boolean sendReq(BaseReq req) { return false; }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        };
    }
}
