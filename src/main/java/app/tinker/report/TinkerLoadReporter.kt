/*
 * Extends Tinker's default load reporting: each override first lets DefaultLoadReporter handle the
 * event, then forwards a reduced form of it to TinkerLoadEvents.instance. Load timing is reported
 * only on success, and a patch retry check waits until the current thread is idle.
 */
package app.tinker.report

import android.content.Context
import android.os.Looper
import com.tencent.tinker.lib.reporter.DefaultLoadReporter
import com.tencent.tinker.lib.util.UpgradePatchRetry
import com.tencent.tinker.loader.shareutil.ShareConstants
import java.io.File

/**
 * some useful data for tinker loading
 */
class TinkerLoadReporter(context: Context?) : DefaultLoadReporter(context) {

  override fun onLoadResult(patchDir: File?, loadCode: Int, cost: Long) {
    super.onLoadResult(patchDir, loadCode, cost)
    // Cost is reported only when the load code equals ERROR_LOAD_OK.
    if (ShareConstants.ERROR_LOAD_OK == loadCode) {
      TinkerLoadEvents.instance.reportLoadResult(cost)
    }
    // Runs the retry check when the current thread's message queue goes idle, so it does not delay
    // the load; this needs a Looper on the calling thread.
    Looper.myQueue().addIdleHandler {
      if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
        TinkerLoadEvents.instance.reportPatchRetry()
      }
      // Returning false removes the idle handler after one run.
      false
    }
  }

  override fun onLoadException(e: Throwable?, errorCode: Int) {
    super.onLoadException(e, errorCode)
    // A null throwable still reaches super but is not forwarded to TinkerLoadEvents.
    if (e == null) {
      return
    }
    TinkerLoadEvents.instance.reportException(e, errorCode)
  }

  override fun onLoadFileNotFound(file: File?, fileType: Int, isDirectory: Boolean) {
    super.onLoadFileNotFound(file, fileType, isDirectory)
    TinkerLoadEvents.instance.reportFileNotFound(fileType)
  }

  override fun onLoadFileMd5Mismatch(file: File?, fileType: Int) {
    super.onLoadFileMd5Mismatch(file, fileType)
    TinkerLoadEvents.instance.reportMd5Mismatch(fileType)
  }

  override fun onLoadPackageCheckFail(patchFile: File?, errorCode: Int) {
    super.onLoadPackageCheckFail(patchFile, errorCode)
    TinkerLoadEvents.instance.reportPackageCheckFail(errorCode)
  }

  override fun onLoadPatchListenerReceiveFail(patchFile: File?, errorCode: Int) {
    super.onLoadPatchListenerReceiveFail(patchFile, errorCode)
    TinkerLoadEvents.instance.reportPatchListenerReceiveFail(errorCode)
  }

  override fun onLoadPatchInfoCorrupted(oldVersion: String?, newVersion: String?, patchInfoFile: File?) {
    super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile)
    TinkerLoadEvents.instance.reportPatchInfoCorrupted()
  }

  override fun onLoadInterpret(type: Int, e: Throwable?) {
    super.onLoadInterpret(type, e)
    TinkerLoadEvents.instance.reportInterpretError(type, e)
  }
}
