package app.tinker.report

import app.ui.util.LogUtil
import com.bugtags.library.Bugtags
import com.tencent.tinker.lib.util.TinkerLog

/**
 * What TinkerLoadReporter reports of a patch load: each event goes to Tinker's log; a load that
 * threw goes to the crash reports (Bugtags) as well, as TinkerManager sends a failed download.
 */
class TinkerLoadEvents private constructor() {

    fun reportLoadResult(cost: Long) = TinkerLog.i(TAG, "patch loaded in %d ms", cost)

    fun reportPatchRetry() = TinkerLog.i(TAG, "patch retried")

    fun reportException(e: Throwable, errorCode: Int) {
        TinkerLog.e(TAG, "patch load failed, code %d", errorCode)
        LogUtil.logException(e)
        Bugtags.sendException(e)
    }

    fun reportFileNotFound(fileType: Int) = TinkerLog.e(TAG, "patch file not found, type %d", fileType)

    fun reportMd5Mismatch(fileType: Int) = TinkerLog.e(TAG, "patch file md5 mismatch, type %d", fileType)

    fun reportPackageCheckFail(errorCode: Int) = TinkerLog.e(TAG, "patch package check failed, code %d", errorCode)

    fun reportPatchListenerReceiveFail(errorCode: Int) = TinkerLog.e(TAG, "patch refused on receipt, code %d", errorCode)

    fun reportPatchInfoCorrupted() = TinkerLog.e(TAG, "patch info corrupted")

    fun reportInterpretError(type: Int, e: Throwable?) = TinkerLog.e(TAG, "patch interpret failed, type %d: %s", type, e?.message)

    companion object {
        private const val TAG = "Tinker.LoadEvents"
        val instance = TinkerLoadEvents()
    }
}
