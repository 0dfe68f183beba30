// Stand-in for the Bugtags crash/bug reporting SDK: reports go to the log (no reporting server here).
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;
import java.util.HashMap;
import java.util.Map;

public class Bugtags {
    private static final Map<String, String> USER_DATA = new HashMap<>();

    /**
     * Does nothing here, while the Bugtags SDK starts capturing reports from this call.
     */
    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {}

    public static void sendException(Throwable e) { Log.w("Bugtags", "exception " + USER_DATA, e); }

    public static void setUserData(String key, String value) { USER_DATA.put(key, value); }

    public static void removeAllUserData() { USER_DATA.clear(); }

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {}
}
