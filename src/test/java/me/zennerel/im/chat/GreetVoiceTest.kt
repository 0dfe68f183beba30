package me.zennerel.im.chat

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import app.settings.AppSettings
import im.fragment.GreetLikeDialog
import me.zennerel.common.widget.GreetAudioRecordView
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRoomListActivity
import me.zennerel.lark.LarkInitial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.File
import java.time.Duration

/** The voice greeting (imService.openChatWithCallback, as following a stranger asks for it): too short refused; a longer one uploaded and handed back. */
@RunWith(RobolectricTestRunner::class)
class GreetVoiceTest {

    private val backend = Backend.shared()

    @Test
    fun shortGreetingRefusedLongerOneSent() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Storage mounted (recordings go to the app's external files dir); the microphone gives 16 kHz mono in real time.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(size / 32L + 1)
                return size
            }
        })
        AppInitializer.getInstance(app).initializeComponent(LarkInitial::class.java)
        UserSession.currentUserId = ann
        UserSession.accessToken = backend.state.issueToken(ann)
        // Speech recognition closed (asr mode 0), as the server may set it: the greeting is recorded to a file only.
        AppSettings.asrMode = 0
        val host = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup().get()

        var sent: List<Any?>? = null
        ServiceRegistry.ServiceLocator.imService!!.openChatWithCallback(host, bob, "bob", "") { u, key, content, seconds, origin ->
            sent = listOf(u, key, content, seconds, origin)
        }
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("greet") as GreetLikeDialog
        val record = dialog.requireView().findViewById<GreetAudioRecordView>(R.id.irv_audio)
        val send = dialog.requireView().findViewById<View>(R.id.tv_audio_send)
        assertTrue(!send.isEnabled)

        // Stopped at once: too short, nothing to send.
        record.onButtonClick()
        record.onButtonClick()
        assertEquals(host.getString(R.string.recoard_too_short), ShadowToast.getTextOfLatestToast())
        assertTrue(!send.isEnabled)

        // Recorded for a while (the record view's own clock; it stops by itself at its limit): the send button
        // uploads the recording and hands back its key and length.
        record.onButtonClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        if (!send.isEnabled) record.onButtonClick()
        idle()
        assertTrue(send.isEnabled)
        assertTrue(File(record.recordFilePath).parentFile!!.absolutePath.startsWith(app.getExternalFilesDir(null)!!.absolutePath))
        send.performClick()
        waitFor { sent != null }
        assertEquals(bob, sent!![0])
        assertTrue((sent!![1] as String).isNotEmpty())
        assertTrue((sent!![3] as Int) >= 3)
    }
}
