// Stand-in for the vivo push SDK: turning push on succeeds at once (state 0) and hands the app a
// registration id (getRegId), as the SDK does on a vivo device; no vendor push message arrives.
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private String regId;

    public static PushClient getInstance(Context context) { return INSTANCE; }

    public void initialize() {}

    public void turnOnPush(IPushActionListener listener) {
        if (regId == null) regId = "vivo-" + UUID.randomUUID();
        if (listener != null) listener.onStateChanged(0);
    }

    public String getRegId() { return regId; }
}
