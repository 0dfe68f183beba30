// Stand-in for the Tinker hot-fix SDK: the installed state; the app runs without patches.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static final Tinker INSTANCE = new Tinker();
    boolean installed;

    public static Tinker with(Context context) { return INSTANCE; }

    public boolean isTinkerInstalled() { return installed; }

    public boolean isTinkerLoaded() { return false; }
}
