// Stand-in for the Tinker hot-fix SDK: base of the app's patch listener.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) { this.context = context; }
}
