// Stand-in for the Weibo SDK (sign-in stand-in): authorising answers a stand-in account at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {}

    public void authorize(WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSuccess(new Oauth2AccessToken("weibo-stand-in-uid", "weibo-stand-in-token")));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}
