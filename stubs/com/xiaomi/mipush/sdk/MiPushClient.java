// Stand-in for the Xiaomi push SDK: no vendor push here; registration is never answered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {}
}
