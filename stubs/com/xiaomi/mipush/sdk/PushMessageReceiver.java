// Stand-in for the Xiaomi push SDK: the receiver the app subclasses (declared with ACTION in the
// manifest). A broadcast with "command" answers a command (register); one with "description"
// is a pass-through message (title, description, notifyId, the other string extras as its extra),
// or the tap on its notification when "clicked" is true.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            String regId = intent.getStringExtra("regId");
            onReceiveRegisterResult(context, new MiPushCommandMessage(command, Collections.singletonList(regId), regId == null ? 1 : 0));
            return;
        }
        if (intent.getStringExtra("description") == null) return;
        MiPushMessage message = new MiPushMessage();
        message.setTitle(intent.getStringExtra("title"));
        message.setDescription(intent.getStringExtra("description"));
        message.setNotifyId(intent.getIntExtra("notifyId", 0));
        Map<String, String> extra = new HashMap<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object v = intent.getExtras().get(key);
                if (v instanceof String && !key.equals("title") && !key.equals("description")) extra.put(key, (String) v);
            }
        }
        message.setExtra(extra);
        if (intent.getBooleanExtra("clicked", false)) onNotificationMessageClicked(context, message);
        else onReceivePassThroughMessage(context, message);
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}
}
