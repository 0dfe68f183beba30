// Stand-in for the Xiaomi push SDK: registering hands the app a registration id at once, delivered
// as the SDK delivers it, to the app's PushMessageReceiver that the manifest declares for
// PushMessageReceiver.ACTION (see PushMessageReceiver), on the main thread.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("command", "register").putExtra("regId", "mi-" + UUID.randomUUID());
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance();
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context.getApplicationContext(), intent));
            } catch (ReflectiveOperationException e) {
                // A receiver the build does not hold gets nothing.
            }
        }
    }
}
