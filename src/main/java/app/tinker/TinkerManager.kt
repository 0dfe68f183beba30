/*
 * Sets up Tinker hot patching once per process, then fetches, downloads and applies patches.
 * install must run first, because it stores the ApplicationLike that setPatchRetryEnabled and
 * PatchObserver read. It also sets a default crash handler and registers the Tinker reporters.
 * fetchHotfix asks the API for a hotfix, HotfixObserver turns the patch URL into a local file and
 * calls requestPatch, and PatchObserver hands that file to Tinker.
 */
package app.tinker

import com.bugtags.library.Bugtags
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.lib.util.UpgradePatchRetry
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.http.repository.coroutines.ApiRepository
import app.databinding.CrashHandler
import app.tinker.report.TinkerLoadReporter
import app.tinker.report.TinkerPatchListener
import app.tinker.report.TinkerPatchReporter
import app.ui.util.LogUtil
import me.zennerel.model.data.hotfix.Hotfix
import me.zennerel.tinker.service.TinkerResultService
import java.io.File

object TinkerManager {

  private const val TAG = "Tinker.TinkerManager"

  /**
   * Guards installTinker so TinkerInstaller.install runs at most once; a second install call only
   * logs a warning.
   */
  var installed = false
  @JvmStatic
  var tinkerApplicationLike: ApplicationLike? = null
  var crashHandler: CrashHandler? = null

  private fun installCrashHandler() {
    // Only the first call creates and registers a handler; later calls keep the existing one.
    if (crashHandler == null) {
      crashHandler = CrashHandler()
      Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }
  }

  fun install(appLike: ApplicationLike) {
    // Must be set before setPatchRetryEnabled, which reads the application from this field;
    // otherwise null would be passed to UpgradePatchRetry.getInstance.
    this.tinkerApplicationLike = appLike
    installCrashHandler()
    this.setPatchRetryEnabled(true)
    installTinker(appLike)
    Tinker.with(appLike.application)
  }

  private fun installTinker(appLike: ApplicationLike) {
    if (installed) {
      TinkerLog.w(TAG, "install tinker, but has installed, ignore")
      return
    }
    TinkerInstaller.install(
      appLike,
      TinkerLoadReporter(appLike.application),
      TinkerPatchReporter(appLike.application),
      TinkerPatchListener(appLike.application),
      TinkerResultService::class.java,
      UpgradePatch()
    )
    installed = true
  }

  fun fetchHotfix() {
    ApiRepository.shared.fetchHotfix(0).subscribe(HotfixObserver())
  }

  private fun setPatchRetryEnabled(enabled: Boolean) {
    UpgradePatchRetry.getInstance(this.tinkerApplicationLike?.application).setRetryEnable(enabled)
  }

  fun requestPatch(url: String, file: File) {
    DownloadClient.downloadFile(url, file).subscribe(PatchObserver(file, url))
  }

  class HotfixObserver : Observer<Hotfix> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(hotfix: Hotfix) {
      if (hotfix != null) {
        val patchUrl = hotfix.patchUrl
        if (patchUrl != null) {
          // The file name is the MD5 hex of the URL, so the same URL always maps to the same file
          // path.
          val file = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(patchUrl))
          requestPatch(patchUrl, file)
          LogUtil.logTrace(hotfix.toString())
        }
      }
    }

    override fun onError(e: Throwable) {
      LogUtil.logException(e)
    }

    override fun onComplete() {
    }
  }

  class PatchObserver(val file: File, val url: String) : Observer<String> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(result: String) {
      // The emitted string is ignored; Tinker reads the patch from the file given to requestPatch.
      TinkerInstaller.onReceiveUpgradePatch(tinkerApplicationLike?.application, file.absolutePath)
    }

    override fun onError(e: Throwable) {
      // Appends the URL to the message so the failing download can be identified in the Bugtags
      // report.
      Bugtags.sendException(Throwable(e.message + " url->" + url, e))
    }

    override fun onComplete() {
    }

  }

}
