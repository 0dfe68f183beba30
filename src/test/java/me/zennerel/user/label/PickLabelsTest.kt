/*
 * Checks picking another user's label from their profile against a stub backend shared by the
 * class. jon's profile is seeded with one label, and his info page is opened through the user
 * service. The shared-labels box opens a pick dialog, and each tap on its label is checked by what
 * the UserArea stores as the signed-in user's own labels.
 */
package me.zennerel.user.label

import android.os.Looper
import android.view.View
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.UserArea

/** Picking another user's label from their profile (the info tab's shared-labels box): it becomes mine; picking it again gives it back. */
@RunWith(RobolectricTestRunner::class)
class PickLabelsTest {

    @Test
    fun aLabelFromAProfileIsTakenAndGivenBack() {
        val me = backend.state.addUser("ned", "", "")
        val jon = backend.state.addUser("jon", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        area.profiles[jon.userId] = JsonObject().apply {
            add("own", JsonArray().apply { add(JsonObject().apply { addProperty("labelId", 101); addProperty("name", "music"); addProperty("showType", 1) }) })
        }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // This only records a start intent on the host; the page is then built from that intent.
        ServiceRegistry.userService!!.openUserActivity(host, android.os.Bundle().apply { putInt("tuid", jon.userId) }, -1, -1)
        val page = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The box can exist before it shows, so the wait goes on until it is shown.
        val box = waitFor { page.findViewById<View>(R.id.fl_label_same)?.takeIf { it.isShown } }
        box.performClick()
        // The dialog is found by its fragment tag; the wait returns only once its view holds the
        // label.
        val music = waitFor { page.supportFragmentManager.findFragmentByTag("LabelPickDialog")?.view?.let { find(it, "music") } }
        music.performClick()
        waitFor({ "requests: ${backend.requests()}" }) { area.profiles[me.userId]?.getAsJsonArray("own")?.takeIf { it.size() == 1 } }
        assertEquals("music", area.profiles[me.userId]!!.getAsJsonArray("own")[0].asJsonObject.get("name").asString)
        // Lets the main looper's posted work from the first pick run before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        Thread.sleep(300) // the label ignores a second tap within 200 ms (clickJitter)
        music.performClick()
        // Tapping the same label again removes it, leaving the own list empty.
        waitFor { area.profiles[me.userId]!!.getAsJsonArray("own").takeIf { it.size() == 0 } }
    }

    companion object {
        private val area = UserArea()
        /**
         * Started lazily on first use, once per class, and points the app's base URL at it; area
         * is kept so tests can read stored profiles.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area, UserArea.Profiles()).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
