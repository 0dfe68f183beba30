package me.zennerel.lark

import android.content.Intent
import android.os.Looper
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.live.util.LiveMaterialCache
import me.zennerel.core.service.SynchronizeService
import me.zennerel.lark.main.activity.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.SyncArea
import java.io.File

/**
 * SynchronizeService as the main screen starts it: the friends synced into the contacts, the
 * effect gifts' and red-envelope themes' packages downloaded, unpacked, stored and cached; on the
 * next start only a material whose version changed is fetched again.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: SynchronizeService
    private var commands = 0

    /** Opens the main screen and runs each service start it asks for, in one service as the system would. */
    private fun openMainAndSync(done: () -> Boolean) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor(15_000) {
            var next: Intent? = shadowOf(app).nextStartedService
            while (next != null) {
                if (next.component?.className == SynchronizeService::class.java.name) {
                    if (!::service.isInitialized) service = Robolectric.buildService(SynchronizeService::class.java).create().get()
                    service.onStartCommand(next, 0, ++commands)
                }
                next = shadowOf(app).nextStartedService
            }
            done()
        }
    }

    private fun follow(token: String, userId: Int) {
        val request = Request.Builder().url(backend.baseUrl() + "v3/relation/follow/$userId").header("Authorization", token)
            .post("{}".toRequestBody()).build()
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun theMainScreenSyncsContactsAndDownloadsTheMaterials() {
        val me = backend.state.addUser("sam", "", "")
        val myToken = backend.state.issueToken(me.userId)
        UserSession.currentUserId = me.userId
        UserSession.accessToken = myToken
        // Two friends (mutual follows) and one user who only follows me.
        for (name in listOf("tia", "uma", "vic")) {
            val other = backend.state.addUser(name, "", "").userId
            follow(backend.state.issueToken(other), me.userId)
            if (name != "vic") follow(myToken, other)
        }
        SyncArea.served.clear()

        openMainAndSync { RoomDBRepository.getContacts().size == 2 && LiveMaterialCache.redThemeMaterials.size() == 2 && LiveMaterialCache.giftMaterials.get(3) != null }

        assertEquals(listOf("tia", "uma"), RoomDBRepository.getContacts().mapNotNull { it.name }.sorted())
        val gift = LiveMaterialCache.giftMaterials.get(3)
        assertTrue(File(gift.jsonPath!!).readText().contains("\"nm\":\"gift3\""))
        assertTrue(File(LiveMaterialCache.redThemeMaterials.get(2).topImagePath!!).length() > 0)
        assertEquals(listOf(3), RoomDBRepository.getGiftMaterials().map { it.giftId })
        assertEquals(listOf("gift/3", "theme/1", "theme/2"), SyncArea.served.sorted())
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Next start: theme 2 has a new version; the current ones come from the device.
        SyncArea.versions["theme2"] = 2
        SyncArea.served.clear()
        LiveMaterialCache.giftMaterials.clear()
        LiveMaterialCache.redThemeMaterials.clear()
        openMainAndSync { LiveMaterialCache.redThemeMaterials.get(2)?.version == 2 && LiveMaterialCache.giftMaterials.get(3) != null }

        assertEquals(listOf("theme/2"), SyncArea.served)
        assertEquals(listOf(1 to 1, 2 to 2), RoomDBRepository.getRedEnvelopeMaterials().map { it.id to it.version }.sortedBy { it.first })
        SyncArea.versions.clear()
    }

    companion object {
        private val backend: Backend by lazy { Backend.shared().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
