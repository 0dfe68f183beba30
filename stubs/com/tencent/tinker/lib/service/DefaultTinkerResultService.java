// Stand-in for the Tinker hot-fix SDK: base of the app's patch result service.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DefaultTinkerResultService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
