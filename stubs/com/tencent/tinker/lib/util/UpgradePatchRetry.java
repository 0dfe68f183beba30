// Stand-in for the Tinker hot-fix SDK: no patch is ever applied here, so there is nothing to retry.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {
    private static final UpgradePatchRetry INSTANCE = new UpgradePatchRetry();
    private boolean retryEnable;

    public static UpgradePatchRetry getInstance(Context context) { return INSTANCE; }

    public void setRetryEnable(boolean enable) { retryEnable = enable; }

    public boolean onPatchRetryLoad() { return false; }
}
