package me.zennerel.lark

import android.os.Environment
import android.os.Looper
import app.callstate.AppConfig
import androidx.startup.AppInitializer
import com.tencent.tinker.lib.tinker.Tinker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import stubs.backend.Backend
import stubs.backend.SettingScreensArea

/**
 * The app's Application, the served Tinker loader's shell, starts its delegate, which installs Tinker (no patch on this
 * device); the app's hot-fix request, which its start makes, downloads the patch that the server publishes and hands it to Tinker, whose
 * listener checks it.
 */
@RunWith(RobolectricTestRunner::class)
class TinkerPatchTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun tinkerIsInstalledAndAPublishedPatchIsHandedToIt() {
        val tinker = Tinker.with(RuntimeEnvironment.getApplication())
        assertTrue(Tinker.isTinkerInstalled() && !tinker.isTinkerLoaded)
        // The patch is saved in the app's external audio folder, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        SettingScreensArea.publishPatch(1, "patch 1")
        // The app asks for its patch itself, once a start: the launch presenter's start runs LarkInitial.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        val end = System.currentTimeMillis() + 20_000
        // Tinker's listener checked the patch and gave it to its patch service.
        val received = { ShadowLog.getLogs().any { it.tag == "Tinker.TinkerPatchService" && it.msg.startsWith("run patch service") } }
        while (!received() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(received())
    }
}
