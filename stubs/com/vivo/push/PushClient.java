// Stand-in for the vivo push SDK: no vendor push here; turning push on answers a failure state.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) { return INSTANCE; }

    public void initialize() {}

    public void turnOnPush(IPushActionListener listener) { if (listener != null) listener.onStateChanged(101); }

    public String getRegId() { return null; }
}
