// Stand-in for the OPPO (HeyTap) push SDK: service the app subclasses; a(...) receives a message.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {
    public void a(Context context, DataMessage message) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
