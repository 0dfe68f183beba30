/*
 * Exercises the profile screen under Robolectric against a stub backend: other users' profiles are
 * opened through open, while the mine tab's avatar opens my own. Relations are seeded straight
 * into the shared UserArea maps, likes, follows, blocks and hiddenOn, each keyed by the acting or
 * affected user as each test shows, and the presenter's calls are then checked both on screen and
 * in those maps. MainArea.current carries VIP state for the billboard test. The backend starts
 * lazily on the first backend.state call and sets AppConfig.baseUrl; the avatar test uses no
 * backend.
 */
package me.zennerel.user.userinfo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.MainArea
import stubs.backend.UserArea

/** Another user's profile, opened as the app's userService opens it: like, follow, block, message. */
@RunWith(RobolectricTestRunner::class)
class UserInfoScreenTest {

    /**
     * jon follows ida, so the relation button first offers a like back; following back makes them
     * friends and turns it into a message button.
     */
    @Test
    fun likeFollowBlockAndMessageFromAProfile() {
        val me = backend.state.addUser("ida", "", "")
        val jon = backend.state.addUser("jon", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // jon → ida only, so ida is jon's target but does not follow him yet.
        area.follows.getOrPut(jon.userId) { LinkedHashMap() }[me.userId] = System.currentTimeMillis()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val page = open(host, jon.userId)
        // The relation state comes from the server, so the button text is read only after the
        // presenter knows jon follows ida.
        waitFor { page.presenter.isFollower() }

        assertEquals("jon", page.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // jon follows ida, so the button offers a like back.
        assertEquals(page.getString(R.string.user_like_relation_text_like_back), page.findViewById<TextView>(R.id.tv_profile_relation).text.toString())

        // A like counts once per visitor.
        page.presenter.addLike()
        // The first like is stored under jon, with ida as the liker.
        waitFor { area.likes[jon.userId]?.size == 1 }
        // A second like from the same visitor adds no entry.
        page.presenter.addLike()
        // The shown count stays 1 after both likes.
        waitFor { page.findViewById<TextView>(R.id.tv_like_num).text.toString() == "1" }
        // The only liker key is ida's id.
        assertEquals(setOf(me.userId), area.likes[jon.userId]!!.keys)

        // Following back makes them friends; the button then opens the chat.
        page.findViewById<android.view.View>(R.id.ll_profile_relation).performClick()
        // Both the server edge and the button text must change before the message click is tried.
        waitFor { area.follows[me.userId]?.containsKey(jon.userId) == true && page.findViewById<TextView>(R.id.tv_profile_relation).text.toString() == page.getString(R.string.user_like_relation_text_send_message) }
        assertEquals(page.getString(R.string.user_like_relation_text_send_message), page.findViewById<TextView>(R.id.tv_profile_relation).text.toString())
        // Friends get a message button, which starts the chat activity.
        page.presenter.onMessageClick()
        // The chat activity lives in another module, so it is checked by its class name string.
        assertEquals("me.zennerel.im.chat.ChatActivity", shadowOf(page).nextStartedActivity.component!!.className)

        // Blocking (the block dialog's confirm) is stored, and the menu then offers unblock.
        page.presenter.loadRelationshipOf(jon.userId)
        // Reloading the relationship shows ida's block of jon.
        waitFor { page.presenter.isMyBlock() }
        // blocks is keyed by the blocker, with the blocked id inside.
        assertTrue(area.blocks[me.userId]!!.containsKey(jon.userId))
        // After notifyLike with jon's id, both the presenter and the store must show the block
        // gone.
        page.presenter.notifyLike(jon.userId)
        waitFor { !page.presenter.isMyBlock() }
        // The block entry is gone or empty.
        assertTrue(area.blocks[me.userId].isNullOrEmpty())
    }

    /**
     * kim has blocked amy, so amy's like is refused by the server.
     */
    @Test
    fun aUserWhoBlocksYouRefusesYourLike() {
        val me = backend.state.addUser("amy", "", "")
        val kim = backend.state.addUser("kim", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // kim is the blocker, with amy inside.
        area.blocks.getOrPut(kim.userId) { LinkedHashMap() }[me.userId] = System.currentTimeMillis()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val page = open(host, kim.userId)
        // The block state loads from the server before the like views are hidden.
        waitFor { page.presenter.isBlocked() }
        // The like views are hidden for a user who blocks you; a like sent anyway is refused.
        assertEquals(android.view.View.GONE, page.findViewById<android.view.View>(R.id.ll_like).visibility)
        page.presenter.addLike()
        // The refusal arrives as a toast once the server answers.
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast shows the server's text as sent.
        assertEquals("blocked", ShadowToast.getTextOfLatestToast())
        // No like was stored for kim.
        assertTrue(area.likes[kim.userId].isNullOrEmpty())
    }

    /**
     * The mine tab's avatar opens my own profile, whose like row opens the list of my likers.
     */
    @Test
    fun theMineTabsAvatarOpensMyOwnProfileWhoseLikeListsMyLikers() {
        val me = backend.state.addUser("eve", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // commitNow adds the tab at once, so its views can be found on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, app.mine.tab.MineTabFragment()).commitNow()
        host.findViewById<android.view.View>(R.id.fl_avatar).performClick()
        // The profile is built from the intent the avatar click started.
        val page = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // hasUserInfo turns true once my profile data has loaded.
        waitFor { page.presenter.hasUserInfo() }

        // The signed-in user's own id opens the profile in self mode.
        assertTrue(page.presenter.isSelf())
        // My empty label boxes say which labels they hold.
        val own = page.findViewById<android.view.ViewGroup>(R.id.flow_labels_own)
        // Label boxes fill after the data loads.
        waitFor { own.childCount > 0 }
        // An empty own-label box shows its label text as the first child.
        assertEquals(page.getString(R.string.user_info_label_own), (own.getChildAt(0) as TextView).text.toString())
        page.findViewById<android.view.View>(R.id.ll_like).performClick()
        // In self mode the like row opens the like list, not a like.
        assertEquals("me.zennerel.user.userinfo.activity.UserLikeListActivity", shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMineTabShowsMyAvatar() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // currentAvatar holds a file path; an 8 by 8 PNG is written to the cache dir for it.
        UserSession.currentAvatar = java.io.File(host.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, app.mine.tab.MineTabFragment()).commitNow()
        // The inner image view of AvatarView is what receives the drawable.
        val avatar = host.findViewById<me.zennerel.core.weight.AvatarView>(R.id.iv_avatar).avatarView
        // The image loads asynchronously from the file.
        waitFor { avatar.drawable is BitmapDrawable }
        assertTrue(avatar.drawable is BitmapDrawable)
    }

    /**
     * Hiding myself on ned's billboard needs VIP: without it a limit dialog shows; with it the
     * hide is stored.
     */
    @Test
    fun hidingOnesSelfOnAUsersBillboardTakesVipAndOffersItOtherwise() {
        val me = backend.state.addUser("liz", "", "")
        val ned = backend.state.addUser("ned", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val page = open(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), ned.userId)

        // Without VIP the toggle shows the limit dialog and changes nothing.
        page.presenter.toggleBlock()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(page.getString(R.string.user_hide_billboard_limit_messge), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The presenter still reports not hidden.
        assertFalse(page.presenter.isHideBillboard())

        // vipUntil is in seconds: now in ms / 1000 + 3600 puts the end one hour ahead.
        MainArea.current.vipUntil[me.userId] = System.currentTimeMillis() / 1000 + 3600
        // Same toggle, now with VIP, so the server stores the hide.
        page.presenter.toggleBlock()
        waitFor { page.presenter.isHideBillboard() }
        // hiddenOn is keyed by the billboard's owner, holding the set of hidden users' ids.
        assertEquals(setOf(me.userId), area.hiddenOn[ned.userId])
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            // MainArea serves the VIP state and Profiles the profile pages.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), MainArea(), area, UserArea.Profiles())
                .also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
