package app.tinker.report

import android.content.Context
import com.tencent.tinker.lib.reporter.DefaultPatchReporter
import com.tencent.tinker.lib.util.TinkerLog
import java.io.File

/** What the patch service reports of applying a patch; a refused package is logged as its load events are. */
class TinkerPatchReporter(context: Context) : DefaultPatchReporter(context) {

    override fun onPatchPackageCheckFail(patchFile: File?, errorCode: Int) {
        super.onPatchPackageCheckFail(patchFile, errorCode)
        TinkerLoadEvents.instance.reportPackageCheckFail(errorCode)
    }

    override fun onPatchResult(patchFile: File?, success: Boolean, cost: Long) {
        super.onPatchResult(patchFile, success, cost)
        TinkerLog.i("Tinker.PatchReporter", "patch %s applied: %b in %d ms", patchFile?.name, success, cost)
    }
}
