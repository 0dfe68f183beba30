package me.zennerel.lark

import android.os.Looper
import app.callstate.AppConfig
import app.tinker.TinkerManager
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants
import me.zennerel.tinker.BaseApplicationWithTinker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.backend.Backend
import stubs.backend.SettingScreensArea

/** The hot-fix loader's shell with the app's Tinker delegate: the tests' stand-in for the app's start. */
class TinkerShellApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, BaseApplicationWithTinker::class.java.name)

/**
 * The served Tinker loader starts the app's delegate, which installs Tinker (no patch on this device); a patch
 * that the server publishes is downloaded and handed to Tinker, whose listener checks it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TinkerShellApplication::class)
class TinkerPatchTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun tinkerIsInstalledAndAPublishedPatchIsHandedToIt() {
        val tinker = Tinker.with(RuntimeEnvironment.getApplication())
        assertTrue(Tinker.isTinkerInstalled() && !tinker.isTinkerLoaded)
        SettingScreensArea.publishPatch(1, "patch 1")
        // The app's own hot-fix request needs Core, which reads BaseApplication's instance (not this shell's): the
        // test asks the server itself, then hands the patch's address to TinkerManager as its answer does.
        val url = Regex("\"patchUrl\":\"([^\"]+)\"").find(get(backend.baseUrl() + "v1/sys/android/hotfix?patchVersion=0"))!!.groupValues[1]
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "patch")
        TinkerManager.requestPatch(url, file)
        val end = System.currentTimeMillis() + 20_000
        // Tinker's listener checked the patch and gave it to its patch service.
        val received = { file.length() > 0 && ShadowLog.getLogs().any { it.tag == "Tinker.TinkerPatchService" && it.msg.startsWith("run patch service") } }
        while (!received() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(received())
    }

    private fun get(url: String) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use { it.body!!.string() }
}
