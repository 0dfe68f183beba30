// Stand-in for the JiGuang one-key login SDK (sign-in stand-in): init, pre-login and login answer
// success with the SDK's success codes; the login token is a made-up local value that the backend
// replacement accepts. No carrier page is shown: one-key login runs only where the line supports it
// (-Dcarrier.onekey=true), as if its user had tapped the page's login button.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class JVerificationInterface {
    /** Whether this device's line supports one-key login: off unless the run says -Dcarrier.onekey=true (tests set it). */
    public static boolean available = Boolean.getBoolean("carrier.onekey");

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void setDebugMode(boolean debug) {}

    public static void init(Context context, RequestCallback<String> callback) {
        post(() -> callback.onResult(available ? 8000 : 8004, available ? "init success" : "init failed"));
    }

    public static boolean checkVerifyEnable(Context context) { return available; }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        // The SDK answers after its round trip to the carrier, from its own thread: by then the
        // login screen that the launcher opened right after this call is listening.
        new Thread(() -> {
            try { Thread.sleep(2000); } catch (InterruptedException e) { return; }
            listener.onResult(available ? 7000 : 7001, available ? "prelogin success" : "prelogin failed");
        }).start();
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {}

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener pageListener) {
        post(() -> {
            if (available) listener.onResult(6000, "onekey-" + UUID.randomUUID(), "CM");
            else listener.onResult(6001, "fetch loginToken failed", null);
        });
    }
}
