// Stand-in for the Alibaba feedback SDK: no feedback service here; nothing is unread and the
// feedback screen does not open.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject appExtInfo;

    public static void init(Context context, String appKey, String appSecret) {}

    public static void setAppExtInfo(JSONObject info) { appExtInfo = info; }

    /** What the app last handed over (who, when, from which screen); a test reads it. */
    public static JSONObject getAppExtInfo() { return appExtInfo; }

    public static void openFeedbackActivity() {}

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) { callback.onSuccess(0); }
}
