// Stand-in for the JiGuang one-key login SDK (sign-in stand-in): init, pre-login and login answer
// success with the SDK's success codes; the login token is a made-up local value that the backend
// replacement accepts. No carrier page is shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class JVerificationInterface {
    public static boolean available = true;

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void setDebugMode(boolean debug) {}

    public static void init(Context context, RequestCallback<String> callback) {
        post(() -> callback.onResult(available ? 8000 : 8004, available ? "init success" : "init failed"));
    }

    public static boolean checkVerifyEnable(Context context) { return available; }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        post(() -> listener.onResult(available ? 7000 : 7001, available ? "prelogin success" : "prelogin failed"));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {}

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener pageListener) {
        post(() -> {
            if (available) listener.onResult(6000, "onekey-" + UUID.randomUUID(), "CM");
            else listener.onResult(6001, "fetch loginToken failed", null);
        });
    }
}
