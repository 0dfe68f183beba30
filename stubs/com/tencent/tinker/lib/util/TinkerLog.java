// Stand-in for the Tinker hot-fix SDK: logging.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void i(String tag, String format, Object... args) { Log.i(tag, String.format(format, args)); }

    public static void w(String tag, String format, Object... args) { Log.w(tag, String.format(format, args)); }

    public static void e(String tag, String format, Object... args) { Log.e(tag, String.format(format, args)); }
}
