/*
 * Exercises the moments tab's feeds as they appear on screen, under Robolectric, against one
 * Backend shared by every test in the class. openMomentsTab resets the moments area, adds me and
 * ann, signs in as me, and builds the main activity on the moments tab, keeping its controller in
 * tab. Tests then post through the backend, refresh a feed and wait with pumpUntil for texts in
 * its list. They find rows with row and dialog entries with items, and fragments walks nested
 * managers so the feed fragments can be picked by type.
 */
package app.moments

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.audio.AudioPlayer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.moments.binding.MomentItemBinding
import app.moments.tabs.follow.MomentsFollowFragment
import app.moments.tabs.recent.MomentsRecentFragment
import com.qiniu.android.storage.UploadManager
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.moments.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.backend.AccountArea
import stubs.backend.AccountJobsArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea
import stubs.backend.UserArea

/** The moments tab's feed pages as shown: a row's avatar, picture and more menu, a moment deleted from its detail, the following page brought to the front, the recent page's retry. */
@RunWith(RobolectricTestRunner::class)
class MomentsFeedScreenTest {
    /**
     * Both are set anew by openMomentsTab, which every test calls before using them.
     */
    private lateinit var me: State.User
    private lateinit var ann: State.User

    private fun openMomentsTab(): MainActivity {
        // area lives in the companion and outlives single tests, so it is reset here before the
        // new users are added.
        area.clear()
        me = backend.state.addUser("me", "", "")
        ann = backend.state.addUser("ann", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // The controller goes into tab so a test can drive later lifecycle steps, such as pause.
        return Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.KEY_TAB, MainActivity.TAB_MOMENTS)).setup().also { tab = it }.get()
    }

    private lateinit var tab: ActivityController<MainActivity>

    @Test
    fun aPlayingVoiceKeepsPlayingWhenItsRowOpensItsDetail() {
        // Every media player reports a 60 000 ms clip with no preparation delay, matching the
        // 60-second duration in the posted audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // A 64-byte temp file gives the post a real local path to use as its audio url.
        val clip = java.io.File.createTempFile("voice", ".aac").apply { writeBytes(ByteArray(64)) }
        val main = openMomentsTab()
        // The audio travels as a JSON fragment that begins with a comma.
        postAs(backend, ann, "ann's song", ",\"audio\":{\"url\":\"${clip.absolutePath}\",\"duration\":60}")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        recent.startRefresh()
        val list = recent.requireView().findViewById<RecyclerView>(R.id.rv_content)
        pumpUntil { "ann's song" in shownTexts(list) }
        // Taps the row's apvMoment view, found through the row's data binding, then waits until
        // AudioPlayer reports playing.
        tap(DataBindingUtil.getBinding<MomentItemBinding>(row(list, "ann's song"))!!.apvMoment)
        pumpUntil { AudioPlayer.getInstance().isPlaying() }
        tap(row(list, "ann's song"))
        assertNotNull(shadowOf(main).nextStartedActivityForResult)
        // Pausing the activity after the detail was started for a result must not stop the voice.
        tab.pause()
        assertTrue(AudioPlayer.getInstance().isPlaying())
        AudioPlayer.getInstance().stop()
    }

    @Test
    fun aRowsAvatarOpensTheAuthorsProfileAndItsMoreMenuSuitsWhoseMomentItIs() {
        val main = openMomentsTab()
        postAs(backend, ann, "ann's walk")
        postAs(backend, me, "my walk")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        recent.startRefresh()
        val list = recent.requireView().findViewById<RecyclerView>(R.id.rv_content)
        pumpUntil { shownTexts(list).containsAll(listOf("ann's walk", "my walk")) }

        tap(row(list, "ann's walk").findViewById(R.id.iv_avatar))
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, profile.component!!.className)
        // tuid carries the author's user id; the default 0 would mean the extra was absent.
        assertEquals(ann.userId, profile.getIntExtra("tuid", 0))

        // My own moment offers who may see it and delete; another's offers a report.
        tap(row(list, "my walk").findViewById(R.id.iv_more))
        assertEquals(main.resources.getStringArray(R.array.moments_handle).toList(), items())
        tap(row(list, "ann's walk").findViewById(R.id.iv_more))
        assertEquals(main.resources.getStringArray(R.array.moments_diss_or_cancel).toList(), items())
    }

    @Test
    fun aRowShowsItsAuthorsNameInTheNameViewAndNotInTheTimeView() {
        val main = openMomentsTab()
        postAs(backend, ann, "ann's walk")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        recent.startRefresh()
        val list = recent.requireView().findViewById<RecyclerView>(R.id.rv_content)
        pumpUntil { "ann's walk" in shownTexts(list) }
        val binding = DataBindingUtil.getBinding<MomentItemBinding>(row(list, "ann's walk"))!!
        assertEquals("ann", binding.tvName.text.toString())
        assertNotEquals("ann", binding.tvCreateTime.text.toString())
    }

    @Test
    fun aMomentDeletedFromItsDetailLeavesBothFeeds() {
        val main = openMomentsTab()
        val id = postAs(backend, me, "my walk")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        (recent.requireView().parent as ViewPager).currentItem = 1
        recent.startRefresh()
        val list = recent.requireView().findViewById<RecyclerView>(R.id.rv_content)
        val follow = fragments(main.supportFragmentManager).filterIsInstance<MomentsFollowFragment>().single()
        // Both feeds load my own moment: the recent one through a refresh and the following one
        // through reloadList.
        follow.reloadList()
        pumpUntil { "my walk" in shownTexts(list) && "my walk" in shownTexts(follow.requireView()) }
        tap(row(list, "my walk"))
        val detail = shadowOf(main).nextStartedActivityForResult
        // The moment is deleted on the backend directly; the detail activity itself is never
        // built.
        call(backend, me, "DELETE", "v1/moments/$id")
        // Feeds back the detail's result as RESULT_OK with position 0, the only row. The wait
        // below expects both feeds to drop the moment.
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_OK, Intent().putExtra("position", 0))
        pumpUntil { "my walk" !in shownTexts(list) && "my walk" !in shownTexts(follow.requireView()) }
    }

    @Test
    fun aRowsPictureLoadsFromWhereTheBackendServesItsUpload() {
        val main = openMomentsTab()
        // nanoTime makes the key unique, so the request check below can only match this test's
        // download.
        val key = "t0-walk" + System.nanoTime()
        // Writes a 40 by 30 PNG under UploadManager.storeDir() with that key; this is the file the
        // backend is expected to serve for the upload.
        java.io.File(UploadManager.storeDir(), key).apply { parentFile!!.mkdirs() }.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        postAs(backend, ann, "ann's picture", ",\"images\":[\"$key\"]")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        recent.startRefresh()
        val list = recent.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // Log entries read as method, path and status, for example GET /files/<key>/... 200, so a
        // match means the picture was fetched with status 200.
        pumpUntil { "ann's picture" in shownTexts(list) && backend.requests().any { it.startsWith("GET /files/$key/") && it.endsWith(" 200") } }
    }

    @Test
    fun theFollowingPageLoadsAgainWhenItComesToTheFront() {
        // The shared backend's request log already holds earlier tests' requests; seen marks where
        // this test's requests begin.
        val seen = backend.requests().size
        val main = openMomentsTab()
        // Both feed pages have loaded (the following one empty) before I follow ann.
        pumpUntil { backend.requests().drop(seen).count { it == "GET /v1/moments 200" } >= 2 }
        postAs(backend, ann, "ann's sunrise")
        val follow = fragments(main.supportFragmentManager).filterIsInstance<MomentsFollowFragment>().single()
        // The follow is added after the first load, so only a reload can show ann's moment.
        // Setting the pager to index 2 just below brings the following page to the front.
        area.follow(me.userId, ann.userId)
        (follow.requireView().parent as ViewPager).currentItem = 2
        pumpUntil { "ann's sunrise" in shownTexts(follow.requireView()) }
    }

    @Test
    fun theRecentPagesNetworkErrorViewLoadsAgainWhenTapped() {
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // Saved before it is nulled, so it can be restored ahead of the retry tap.
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        val main = openMomentsTab()
        postAs(backend, ann, "ann's walk")
        val recent = fragments(main.supportFragmentManager).filterIsInstance<MomentsRecentFragment>().single()
        val error = recent.requireView().findViewById<View>(R.id.tv_network_action).parent as View
        pumpUntil { error.visibility == View.VISIBLE }
        cm.setActiveNetworkInfo(network)
        tap(error)
        pumpUntil { "ann's walk" in shownTexts(recent.requireView()) }
        // After a successful reload the error view must be GONE, not merely hidden.
        assertEquals(View.GONE, error.visibility)
    }

    /**
     * Recurses into each fragment's child manager, depth first. For a fragment holding two
     * children, the list is that fragment followed by both children.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Only laid-out children are searched, and first throws NoSuchElementException if no row shows
     * the text.
     */
    private fun row(list: RecyclerView, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { text in shownTexts(it) }

    /**
     * Reads the entries of the most recent dialog's list as strings, in adapter order.
     */
    private fun items(): List<String> {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
    }

    companion object {
        /**
         * Kept as its own value so tests can clear it and add follows on the same instance the
         * backend serves.
         */
        val area = MomentsArea()
        /**
         * Started once, on first use, with five areas; AppConfig.baseUrl is pointed at it before
         * any screen makes a request.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), AccountJobsArea(), area, UserArea()).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
