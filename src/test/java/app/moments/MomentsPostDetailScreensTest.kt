/*
 * Drives the post, detail, friend-choice and likers screens with Robolectric against a stub
 * backend shared by the class. Tests tap and touch views, then read what the screens show. Each
 * test first calls signIn, directly or through openWithRecorder, which clears the moments area and
 * signs in a fresh user. Recording tests also grant the microphone and storage and mount external
 * storage. Results are checked through the backend's request log, the latest toast and the visible
 * texts. The local pumpUntil adds the last requests, toast and texts to its failure message, which
 * is why many waits call texts.
 */
package app.moments

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import app.callstate.AppConfig
import app.callstate.UserSession
import app.moments.detail.PostPhotoAdapter
import app.network2.LocationProvider
import app.ui.util.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import me.zennerel.model.data.user.Friend
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsChooseFriendActivity
import me.zennerel.moments.activity.MomentsDetailActivity
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.moments.likelist.MomentsLikeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea

/** Posting a moment, a moment's detail (comment, like) and its likers, through their screens. */
@RunWith(RobolectricTestRunner::class)
class MomentsPostDetailScreensTest {
    private lateinit var me: State.User
    /**
     * The texts last read by texts(), reported if a wait times out.
     */
    private var lastTexts: List<String> = emptyList()

    /**
     * Clears the shared moments area, adds a fresh user and signs it in with a token the backend
     * issued.
     */
    private fun signIn() {
        area.clear()
        me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
    }

    @Test
    fun aBlankPostIsRefusedAndAWrittenOneIsPublished() {
        signIn()
        // Counts the requests made so far, so that only later ones are searched below.
        val seen = backend.requests().size
        val post = open(MomentsPostActivity::class.java, Intent())
        val content = post.findViewById<EditText>(R.id.et_moment_content)
        val publish = post.findViewById<View>(R.id.tv_publish)

        // An empty box and a blank one are refused with two different toasts.
        tap(publish)
        assertEquals(post.getString(R.string.moments_speak_anything), ShadowToast.getTextOfLatestToast())
        content.setText("   ")
        tap(publish)
        assertEquals(post.getString(R.string.moments_emoji_and_content_can_not_empty), ShadowToast.getTextOfLatestToast())
        // The trailing space matches only the bare moments path, as in "POST /v1/moments 200";
        // neither refused attempt may have reached it.
        assertFalse(backend.requests().drop(seen).any { it.startsWith("POST /v1/moments ") })

        content.setText("first light")
        tap(publish)
        // After a successful publish the screen finishes.
        pumpUntil { post.isFinishing }
        assertTrue(backend.requests().contains("POST /v1/moments 200"))
        assertEquals(post.getString(R.string.moment_post_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVoicePostShowsItsClipsLengthAndIsPublishedWithIt() {
        signIn()
        allowRecording()
        val post = open(MomentsPostActivity::class.java, Intent())
        val recorder = post.findViewById<View>(R.id.v_record_audio)
        // The first tap starts recording and the second stops it.
        tap(recorder)
        // Both real time and the looper's clock move on 3.1 s, so the clip reads as 3 s whichever
        // clock the recorder uses.
        Thread.sleep(3100)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        tap(recorder)
        val player = post.findViewById<View>(R.id.apv_moment_voice)
        // texts is called only to feed the failure message; the wait ends when the player is
        // visible and shows "3s".
        pumpUntil { texts(post); player.isShown && "3s" in shownTexts(player) }
        tap(post.findViewById(R.id.tv_publish))
        pumpUntil { post.isFinishing }
        assertTrue(backend.requests().contains("POST /v1/moments 200"))
    }

    @Test
    fun aPhotoPickedFromTheAlbumIsInsertedBeforeTheAddButton() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val post = open(MomentsPostActivity::class.java, Intent())
        val list = post.findViewById<RecyclerView>(R.id.recycler_moment_photo)
        // The list's own adapter, whose reported item count is checked against its real one.
        val adapter = list.adapter as PostPhotoAdapter
        // The item count the list has been told of, kept by its notifications.
        var told = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
        })
        // Reading the texts lays the list out, so child 0, the add cell, exists to be tapped.
        shownTexts(post)
        tap(list.getChildAt(0))
        // Tapping the add cell starts the album for a result.
        val album = shadowOf(post).nextStartedActivityForResult
        shadowOf(post).receiveResult(album.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf("/sdcard/a.png")))
        assertEquals(listOf("/sdcard/a.png"), adapter.getPhotoUrlsWithoutAdd())
        // The count built from the notifications equals the real one, so the insert was reported
        // to the list and not only made in the data.
        assertEquals(adapter.itemCount, told)
    }

    /** The device has a fix near Shanghai; the location SDK's reverse geocoding asks the backend, which knows two places. */
    private fun placeDevice() {
        // Sends the location SDK's server requests to the stub backend.
        System.setProperty("baidu.location.server", backend.baseUrl())
        // Two known places. The device's fix at 31.24, 121.49 lies nearest the second one's 31.23,
        // 121.47, so its city is the expected answer.
        backend.state.places.add(arrayOf("Zhejiang", "Hangzhou", "30.27", "120.15"))
        backend.state.places.add(arrayOf("Shanghai", "Shanghai", "31.23", "121.47"))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 31.24; longitude = 121.49 }
        // The fix the location manager will report as its last known GPS position.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix)
    }

    @Test
    fun aPostIsPlacedAtTheKnownPlaceNearestTheDevicesFix() {
        signIn()
        placeDevice()

        val post = open(MomentsPostActivity::class.java, Intent())
        tap(post.findViewById(R.id.tv_fetch_location))
        // The screen is expected to show the nearest place's city.
        pumpUntil { post.findViewById<android.widget.TextView>(R.id.tv_moment_location).text.toString() == "Shanghai" }
    }

    @Test
    fun aLocationRequestStopsItsClientOnceItHasAFix() {
        signIn()
        placeDevice()
        @Suppress("OPT_IN_USAGE")
        val request = GlobalScope.async(Dispatchers.Main) { LocationProvider.requestLocation(RuntimeEnvironment.getApplication()) }
        pumpUntil { request.isCompleted }
        assertEquals("Shanghai", runBlocking { request.await() }!!.city)
        // Reverse lookups made up to the fix.
        val asked = backend.requests().count { it.startsWith("GET /location/reverse") }
        // The client scans every second while it runs; stopped, it asks no more.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // Real time as well, so lookups made off the main thread would have arrived by now.
        Thread.sleep(500)
        // No lookup was made after the fix.
        assertEquals(asked, backend.requests().count { it.startsWith("GET /location/reverse") })
    }

    @Test
    fun theFriendSearchBoxNarrowsAsFriendsArePicked() {
        signIn()
        // Opened with an empty friend list.
        val choose = open(MomentsChooseFriendActivity::class.java, Intent().putExtra("MomentFriendList", ArrayList<Friend>()))
        val search = choose.findViewById<EditText>(R.id.et_search)
        // With no friend picked, the search box shows its leading icon.
        assertNotNull(search.compoundDrawables[0])
        // With two picked, the invited list is 2 × 40 dp wide and the search icon is removed.
        choose.updateSearchIconAndWidth(2)
        assertEquals(2 * 40.dp, choose.findViewById<View>(R.id.rv_invited).layoutParams.width)
        assertNull(search.compoundDrawables[0])
    }

    @Test
    fun theDetailShowsTheMomentTakesACommentRefusesABlankOneAndLikesAndListsLikers() {
        signIn()
        val ann = backend.state.addUser("ann", "", "")
        val id = postAs(backend, ann, "tide is out")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { "tide is out" in texts(detail) }

        val reply = detail.findViewById<EditText>(R.id.et_text_reply)
        val send = detail.findViewById<View>(R.id.tv_send)
        // A blank reply is refused with a toast.
        reply.setText("  ")
        tap(send)
        assertEquals(detail.getString(R.string.moments_leave_message_can_not_empty), ShadowToast.getTextOfLatestToast())
        reply.setText("lovely")
        tap(send)
        val list = detail.findViewById<RecyclerView>(R.id.rcv_emotion_comment)
        // Scrolls to the last row on each pass so that the new comment row is bound before the
        // texts are read.
        pumpUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(detail).any { "lovely" in it } }
        assertTrue(backend.requests().contains("POST /v1/moments/$id/comments 200"))

        // Back to the top before the texts are read and like is tapped.
        list.scrollToPosition(0)
        texts(detail)
        tap(detail.findViewById(R.id.iv_like))
        pumpUntil { backend.requests().contains("POST /v1/moments/$id/like 200") }

        val likers = open(MomentsLikeListActivity::class.java, Intent().putExtra("moments_id", id))
        // The likers screen lists the viewer, who has just liked the moment.
        pumpUntil { "me" in texts(likers) }
    }

    @Test
    fun aVoiceCommentRecordedByATapToStartAndATapToStopIsSentWithItsLength() {
        val (id, detail) = openWithRecorder("bea", "first snow")
        val recorder = detail.findViewById<View>(R.id.v_record_audio)
        // A tap starts recording and a second tap, 3.1 s later, stops it.
        fingerTap(recorder)
        // 3.1 s on either clock the recorder may read (the device's or the real one).
        Thread.sleep(3100)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        fingerTap(recorder)
        // The send button appears once a clip is ready.
        pumpUntil { detail.findViewById<View>(R.id.tv_send).isShown }
        tap(detail.findViewById(R.id.tv_send))
        pumpUntil { backend.requests().contains("POST /v1/moments/$id/comments 200") }
        val list = detail.findViewById<RecyclerView>(R.id.rcv_emotion_comment)
        // The new comment row's player shows the clip's length.
        pumpUntil {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            texts(detail)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.apv_comment_voice) }
                .any { it.isShown && "3s" in shownTexts(it) }
        }
        // The sent clip's preview is gone, and the row's player has the URL where the backend serves the clip.
        assertFalse(detail.findViewById<View>(R.id.ll_comment_audio_convert).isShown)
        val player = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<me.zennerel.common.widget.AudioPlayView>(R.id.apv_comment_voice) }.first { it.isShown }
        // The clip is fetched over HTTP and has to answer 200.
        assertEquals(200, (java.net.URL(player.audioUrl).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    @Test
    fun leavingTheDetailWithTheRecorderDialogUpClosesIt() {
        signIn()
        allowRecording()
        val id = postAs(backend, backend.state.addUser("dee", "", ""), "dusk")
        // The controller is kept so the lifecycle can be driven below.
        val screen = Robolectric.buildActivity(MomentsDetailActivity::class.java,
            Intent().putExtra("moments_id", id).setClass(RuntimeEnvironment.getApplication(), MomentsDetailActivity::class.java)).setup()
        val detail = screen.get()
        pumpUntil { "dusk" in texts(detail) }
        tap(detail.findViewById(R.id.iv_voice_or_text))
        val recorder = detail.findViewById<View>(R.id.v_record_audio)
        // Stopped at once: the dialog says "too short" and is to close half a second later.
        fingerTap(recorder)
        fingerTap(recorder)
        // The latest dialog is the recorder's.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Destroyed before the half-second close has run, so the dialog must already be closed by
        // the destroy itself.
        screen.pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aLinkInTheMomentThatIsNotAWebLinkIsOpenedAsWritten() {
        signIn()
        // The moment's text holds a link with a non-web scheme.
        val id = postAs(backend, backend.state.addUser("gus", "", ""), "live at rtsp://cam.example.com/pier")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { texts(detail).any { "live at" in it } }
        val text = detail.findViewById<me.zennerel.common.widget.ExpandableTextView>(R.id.v_expandable_content).richTextView
        // The user taps the link in the moment's text (the view's getText answers the text as written, its layout the text shown).
        (text.layout.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }.single().onClick(text)
        // The activity started for the tap carries the link exactly as written.
        assertEquals(android.net.Uri.parse("rtsp://cam.example.com/pier"), shadowOf(detail).nextStartedActivity.data)
    }

    @Test
    fun aHeldVoiceCommentSlidAwayIsCancelledAndNoNewRecordingStarts() {
        val detail = openWithRecorder("cal", "north wind").second
        val recorder = detail.findViewById<View>(R.id.v_record_audio)
        // The finger holds the button until it records, slides up the screen into the cancel zone and lifts there 3.1 s on.
        touch(recorder, android.view.MotionEvent.ACTION_DOWN, recorder.height / 2f)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // y 0 is the top edge of the button.
        touch(recorder, android.view.MotionEvent.ACTION_MOVE, 0f)
        Thread.sleep(3100)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        touch(recorder, android.view.MotionEvent.ACTION_UP, 0f)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The button is ready for a new take, and no clip is offered.
        assertEquals(detail.getString(R.string.base_long_press_or_tap_to_record), recorder.findViewById<android.widget.TextView>(R.id.tv_record_audio).text.toString())
        assertTrue(recorder.isShown)
        assertFalse(detail.findViewById<View>(R.id.ll_comment_audio_convert).isShown)
    }

    /**
     * Sends one event at the view's horizontal centre and the given y, with down and event time
     * both now, then runs the main looper.
     */
    private fun touch(v: View, action: Int, y: Float) {
        val now = android.os.SystemClock.uptimeMillis()
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, v.width / 2f, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user allows the microphone and storage; clips go to the app's external files folder, as on a phone with its storage mounted. */
    private fun allowRecording() {
        // Microphone and storage permissions, with external storage mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    /** A finger's tap: down, then up on the view's centre. */
    private fun fingerTap(v: View) {
        // Each event reads the clock afresh; the looper runs only after both have been sent.
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val now = android.os.SystemClock.uptimeMillis()
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, v.width / 2f, v.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theOwnerDeletesAMomentFromItsDetailMenu() {
        signIn()
        val id = postAs(backend, me, "low tide")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        // Waits for the menu icon as well as the text, since that icon is also tapped below.
        pumpUntil { "low tide" in texts(detail) && detail.findViewById<View>(R.id.iv_more) != null }

        // Lays the screen out before the icon is tapped.
        texts(detail)
        tap(detail.findViewById(R.id.iv_more))
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // The second entry of the owner's menu opens the delete confirmation.
        menu.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val verify = detail.supportFragmentManager.findFragmentByTag("momentsDeleteDialog") as DialogFragment
        tap(verify.requireView().findViewById(R.id.tv_delete))
        // After deleting, the detail screen finishes.
        pumpUntil { detail.isFinishing }
        assertTrue(backend.requests().contains("DELETE /v1/moments/$id 200"))
        assertEquals(detail.getString(R.string.moments_delete_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anotherUsersMomentIsReportedWithAReasonFromTheAppsTexts() {
        signIn()
        // Loads the app's texts, which include the report reasons, and waits until those reasons
        // are present.
        MomentsSettings.loadTextSettings()
        pumpUntil { app.callstate.Core.reportReasons().isNotEmpty() }
        val id = postAs(backend, backend.state.addUser("bo", "", ""), "buy cheap watches")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { "buy cheap watches" in texts(detail) && detail.findViewById<View>(R.id.iv_more) != null }

        texts(detail)
        tap(detail.findViewById(R.id.iv_more))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The first reason (in one's own words) is left off this list.
        val reasons = (detail.supportFragmentManager.findFragmentByTag("momentsDissDialog") as DialogFragment).requireView()
        // The first three non-empty texts of the report dialog.
        assertEquals(listOf("Spam or ads", "Offensive", "Not interested"), shownTexts(reasons).filter { it.isNotEmpty() }.take(3))
        val list = reasons.findViewById<RecyclerView>(R.id.rcl_greeting_diss)
        // Taps the first reason shown.
        tap(list.getChildAt(0))
        pumpUntil { backend.requests().contains("POST /v1/moments/$id/diss 200") }
        // The moments area records exactly one report, naming the reporter and the moment.
        assertEquals(listOf("${me.userId} moment $id 2 "), area.reports)
    }

    /** Signed in with recording allowed, opens a new moment of [author] and turns its comment bar to the voice recorder. */
    private fun openWithRecorder(author: String, content: String): Pair<String, MomentsDetailActivity> {
        // Signs in and allows recording before the moment is posted and its detail opened.
        signIn()
        allowRecording()
        val id = postAs(backend, backend.state.addUser(author, "", ""), content)
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { content in texts(detail) }
        tap(detail.findViewById(R.id.iv_voice_or_text))
        return id to detail
    }

    /**
     * Opens and sets up the screen without waiting for any content.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The texts the screen shows (lists laid out first), kept for a time-out's message. */
    private fun texts(activity: Activity): List<String> = shownTexts(activity).also { lastTexts = it }

    /**
     * Replaces the package's pumpUntil here so that a time-out names the last six requests, the
     * latest toast and the last texts read.
     */
    private fun pumpUntil(done: () -> Boolean) =
        app.moments.pumpUntil({ "; last requests ${backend.requests().takeLast(6)}, toast ${ShadowToast.getTextOfLatestToast()}, texts $lastTexts" }, done)

    companion object {
        val area = MomentsArea()
        // Adds an account jobs area to the system, account and moments areas.
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), stubs.backend.AccountJobsArea(), area).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
