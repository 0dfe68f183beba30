// Stand-in for the Tencent IM SDK (legacy TIM v4 API): process check; the JVM host has one process.
package com.tencent.imsdk.session;

import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) { return true; }
}
