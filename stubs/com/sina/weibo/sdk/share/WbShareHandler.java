// Stand-in for the Weibo SDK (share stand-in): nothing is posted anywhere; a share with content
// answers success to the activity, an empty one answers failure.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) { this.activity = activity; }

    public boolean registerApp() { return true; }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!(activity instanceof WbShareCallback)) return;
        WbShareCallback cb = (WbShareCallback) activity;
        boolean empty = message == null || (message.textObject == null && message.imageObject == null && message.mediaObject == null);
        new Handler(Looper.getMainLooper()).post(empty ? cb::onWbShareFail : cb::onWbShareSuccess);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {}
}
