// Stand-in for the Tinker hot-fix SDK: installing reports a load without a patch; a received patch
// is refused (code -1 to the load reporter), since patches cannot be applied on this host.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import java.io.File;

public class TinkerInstaller {
    private static DefaultLoadReporter loadReporter;

    public static Tinker install(ApplicationLike appLike, DefaultLoadReporter loadReporter, DefaultPatchReporter patchReporter,
                                 DefaultPatchListener listener, Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatch) {
        TinkerInstaller.loadReporter = loadReporter;
        Tinker tinker = Tinker.with(appLike.getApplication());
        tinker.installed = true;
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        if (loadReporter != null) loadReporter.onLoadPatchListenerReceiveFail(new File(patchLocation), -1);
    }
}
