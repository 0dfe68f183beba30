// Stand-in for the OPPO (HeyTap) push SDK, under the shrunk member names the app calls:
// a(Context, boolean) init, a() is-supported (true, as on an OPPO device), a(...) register (answers
// b(0, registration id) at once), b() notification permission request.
package com.heytap.msp.push;

import android.content.Context;
import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String REGISTER_ID = "oppo-" + UUID.randomUUID();

    public static void a(Context context, boolean debug) {}

    public static boolean a() { return true; }

    public static void a(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.b(0, REGISTER_ID);
    }

    public static void b() {}
}
