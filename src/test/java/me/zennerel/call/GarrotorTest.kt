package me.zennerel.call

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callstate.AppConfig
import app.callstate.CallBusiness
import app.callstate.CallBusyGuard
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.call.garrotor.GarrotorDispatchActivity
import me.zennerel.call.garrotor.GarrotorService
import me.zennerel.core.service.CoreService
import me.zennerel.discovery.discover.DiscoverFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.net.Socket

/**
 * The random anonymous voice match: from discover's voice-match entry the app's user waits in the
 * pool with bob (a second user on his own TCP link and RTC engine); both are paired and talk
 * anonymously; bob's light shows his name; a change sends both back to matching and the partner is told.
 * During another call the match is not opened.
 */
@RunWith(RobolectricTestRunner::class)
class GarrotorTest {
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var core: CoreService
    private var me = 0
    private var bob = 0
    private lateinit var bobLink: Socket

    @Before
    fun signIn() {
        me = backend.state.addUser("me", "", "").userId
        bob = backend.state.addUser("bob", "", "").userId
        core = signInOnTheLink(me)
        bobLink = link(bob)
    }

    @After
    fun closeLinks() {
        core.disconnect()
        bobLink.close()
    }

    @Test
    fun theVoiceMatchPairsTwoWaitingUsersAnonymouslyAndAChangeSendsBothBack() {
        send(bobLink, packet(5121))
        assertEquals(0, readUntil(bobLink, 5122).get("code").asInt)
        val screen = openVoiceMatch()

        // Paired with bob: each side is told of the other and of the shared channel.
        val created = readUntil(bobLink, 5123)
        assertEquals(me, created.getAsJsonObject("user").get("userId").asInt)
        RtcEngine.create(app, "", object : IRtcEngineEventHandler() {}).joinChannel(null, created.get("channelId").asString, "", bob)
        val nickname = screen.findViewById<TextView>(R.id.tv_nickname)
        waitFor { screen.findViewById<View>(R.id.ll_bottom_control).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, nickname.visibility)
        assertNotEquals("bob", nickname.text.toString())

        // Bob lights: his name shows.
        send(bobLink, packet(5128))
        assertEquals(0, readUntil(bobLink, 5129).get("code").asInt)
        waitFor { nickname.text.toString() == "bob" }

        // The user changes partner: bob is told, the screen goes back to matching.
        screen.findViewById<View>(R.id.tv_substitution).performClick()
        assertEquals(created.get("callId").asLong, readUntil(bobLink, 5127).get("callId").asLong)
        waitFor { screen.findViewById<View>(R.id.tv_matching_chronometer).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_bottom_control).visibility)
    }

    @Test
    fun duringACallTheVoiceMatchIsNotOpened() {
        CallBusyGuard.enterCallState(true, CallBusiness.CALL, null)
        try {
            val dispatch = Robolectric.buildActivity(GarrotorDispatchActivity::class.java).setup().get()
            assertTrue(dispatch.isFinishing)
            assertNull(shadowOf(dispatch).nextStartedActivity)
            assertEquals(app.getString(R.string.garrotor_busy_call), ShadowToast.getTextOfLatestToast())
        } finally {
            CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        }
    }

    /** Discover's voice-match entry -> the dispatcher (permission asked of the server) -> the match screen. */
    private fun openVoiceMatch(): GarrotorActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverFragment.newInstance()).commitNow()
        host.findViewById<View>(R.id.view_discovery_garrotor_bg).performClick()
        var opened: Intent? = null
        waitFor { opened = opened ?: shadowOf(host).nextStartedActivity; opened != null }
        assertEquals(GarrotorDispatchActivity::class.java.name, opened!!.component!!.className)
        val dispatch = Robolectric.buildActivity(GarrotorDispatchActivity::class.java, opened).setup().get()
        var next: Intent? = null
        waitFor { next = next ?: shadowOf(dispatch).nextStartedActivity; next != null }
        val service = Robolectric.buildService(GarrotorService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GarrotorService::class.java), service.onBind(Intent()))
        return Robolectric.buildActivity(GarrotorActivity::class.java, next).setup().get()
    }
}
