package me.zennerel.user.label

import android.os.Looper
import android.view.View
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.UserArea

/** Find people by label (my profile's "labels I like" row): pick a label and the users who carry it are listed; a row opens that user's profile. */
@RunWith(RobolectricTestRunner::class)
class MateLabelTest {

    @Test
    fun pickingALabelListsThePeopleWhoCarryIt() {
        val me = backend.state.addUser("kay", "", "")
        val jon = backend.state.addUser("jon", "", "")
        backend.state.addUser("amy", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        area.profiles[jon.userId] = JsonObject().apply {
            add("own", JsonArray().apply { add(JsonObject().apply { addProperty("labelId", 101); addProperty("name", "music") }) })
        }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ServiceRegistry.userService!!.openUserMateLabelActivity(host, 1002)
        val screen = Robolectric.buildActivity(UserMateLabelActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = screen.window.decorView
        // The catalogue's groups; a group opens its labels.
        waitFor({ "requests: ${backend.requests()}; texts: ${texts(root)}" }) { find(root, "hobbies") }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val music = waitFor({ "texts: ${texts(root)}" }) { find(root, "music") }
        (music.parent as View).performClick()
        // The people who carry "music" are asked for and listed; amy, without it, is not.
        val row = waitFor({ "requests: ${backend.requests()}; texts: ${texts(root)}" }) { find(root, "jon") }
        assertEquals(1, backend.requests().count { it.contains("labels/search") })
        assertNull(find(root, "amy"))
        Thread.sleep(300) // rows ignore a tap within 200 ms of the last (clickJitter)
        (row.parent as View).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, next.component?.className)
        assertEquals(jon.userId, next.getIntExtra("tuid", 0))
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area, UserArea.Profiles()).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
