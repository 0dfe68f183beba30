// Stand-in for the Tinker hot-fix SDK: load reports; the app's reporter overrides these hooks.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import java.io.File;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) { this.context = context; }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {}

    public void onLoadException(Throwable e, int errorCode) {}

    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {}

    public void onLoadFileMd5Mismatch(File file, int fileType) {}

    public void onLoadPackageCheckFail(File patchFile, int errorCode) {}

    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {}

    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {}

    public void onLoadInterpret(int type, Throwable e) {}
}
