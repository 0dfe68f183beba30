// Stand-in for the QQ open SDK (sign-in stand-in): login answers a stand-in account, shares answer
// success; nothing leaves this process. Answers are posted to the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) { token = new QQToken(appId); }

    public static Tencent createInstance(String appId, Context context, String authorities) { return new Tencent(appId); }

    /**
     * This stub always returns false and never calls the listener, unlike the real SDK, which
     * hands QQ's returned login or share result to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public boolean isSupportSSOLogin(Activity activity) { return true; }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject o = new JSONObject();
        try {
            o.put("openid", "qq-stand-in-openid").put("access_token", "qq-stand-in-token")
                    .put("expires_in", "7776000").put("unionid", "qq-stand-in-unionid");
        } catch (JSONException ignored) {
        }
        // The fixed account arrives at once and no QQ screen opens, unlike the real SDK, which
        // starts QQ authorization.
        post(() -> listener.onComplete(o));
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { post(() -> listener.onComplete(new JSONObject())); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { post(() -> listener.onComplete(new JSONObject())); }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) { post(() -> listener.onComplete(new JSONObject())); }

    public void setAccessToken(String accessToken, String expiresIn) { token.setAccessToken(accessToken); }

    public String getAccessToken() { return token.getAccessToken(); }

    public String getOpenId() { return token.getOpenId(); }

    public void setOpenId(String openId) { token.setOpenId(openId); }

    public QQToken getQQToken() { return token; }
}
