// Stand-in for the Alibaba feedback SDK: its feedback service can't be had here. The feedback screen
// (FeedbackActivity) is a plain screen that shows what the app handed over; nothing is unread.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import org.json.JSONObject;

public class FeedbackAPI {
    private static Context context;
    private static JSONObject appExtInfo;

    public static void init(Context context, String appKey, String appSecret) { FeedbackAPI.context = context.getApplicationContext(); }

    public static void setAppExtInfo(JSONObject info) { appExtInfo = info; }

    /** What the app last handed over (who, when, from which screen). */
    public static JSONObject getAppExtInfo() { return appExtInfo; }

    /** Opens the feedback screen in a new task, as the SDK does from the context that init gave it. */
    public static void openFeedbackActivity() {
        if (context != null) context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) { callback.onSuccess(0); }
}
