// Stand-in for the OPPO (HeyTap) push SDK, under the shrunk member names the app calls:
// a(Context, boolean) init, a() is-supported (false: no vendor push here), a(...) register, b()
// notification permission request.
package com.heytap.msp.push;

import android.content.Context;
import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void a(Context context, boolean debug) {}

    public static boolean a() { return false; }

    public static void a(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.b(-1, null);
    }

    public static void b() {}
}
