// Stand-in for the vivo push SDK: no vendor push here; both calls answer failure.
package com.vivo.push.ups;

import android.content.Context;

public class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() { return INSTANCE; }

    public void turnOnPush(Context context, UPSTurnCallback callback) { callback.onResult(new CodeResult(101)); }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        callback.onResult(new TokenResult(101, null));
    }
}
