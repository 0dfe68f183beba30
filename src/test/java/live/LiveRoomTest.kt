/*
 * Robolectric tests that drive the live room against the stub Backend. Most tests create an owner
 * and a room over HTTP with this class's send, sign a second user in through UserSession and bind
 * a LiveRoomService instance for the room. They then open LiveActivity from the intent
 * LiveLauncher records. Assertions read the service's state, the backend's guest counts and coin
 * balances, the local database and the room's views, with waitFor pumping the main looper between
 * steps. The last test checks LinkGuestAdapter alone, with no room.
 */
package live

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.DatabaseHolder
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.service.LiveRoomService
import me.zennerel.model.db.vo.User
import okhttp3.MediaType.Companion.toMediaType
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

/**
 * Entering a live room as audience: LiveLauncher opens LiveActivity, whose LivePresenter binds
 * LiveRoomService; the service joins the room on the backend, the user chats, then leaves.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    private val http = OkHttpClient()
    /**
     * Runs when the test instance is built, before any test body, so app code reading
     * AppConfig.baseUrl reaches the stub backend.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun audienceEntersChatsAndLeaves() {
        // Only the owner's token is kept, for the owner-side HTTP calls that read the room back.
        val ownerToken = backend.state.issueToken(backend.state.addUser("ann", "", "").userId)
        // The room id is taken from the create response with a regex; \w+ allows only letters,
        // digits and underscores, and !! fails the test if no liveId is found.
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"night songs\"}"))!!.groupValues[1]
        val me = backend.state.addUser("cat", "", "")
        UserSession.currentUserId = me.userId
        UserSession.currentName = "cat"
        UserSession.accessToken = backend.state.issueToken(me.userId)

        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        // Makes the room's bindService return this instance, so the test can read its currentGuest
        // and messages.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))

        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(info).from("test").start(host)
        // The controller is kept rather than the activity, and later steps reach the screen
        // through room.get().
        val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()

        // Seating is read from the service itself: currentGuest is set once the join has gone
        // through.
        waitFor { service.currentGuest != null }
        assertEquals(me.userId, service.currentGuest!!.userId)
        // The owner's view of the room on the backend: exactly one guest.
        assertTrue(send("GET", "v1/lives/$liveId", ownerToken, null).contains("\"guestNumber\":1"))

        room.get().presenter!!.sendChatMessage("hello")
        // Checked right after the call with no looper idle between, so the row has to be in
        // service.messages at once.
        assertTrue(service.messages.any { it.msgType == 1 && it.content == "hello" })
        // The chat list's own views must also show the text, which can take looper rounds.
        waitFor { textView(room.get().findViewById(R.id.rv_live_room_chat), "hello") != null }

        room.get().onBackPressed()
        waitFor { room.get().supportFragmentManager.findFragmentByTag("quit")?.view != null }
        // Back opens the fragment tagged quit; its tv_end entry leaves the room.
        room.get().supportFragmentManager.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_end).performClick()
        // Polls the backend, one HTTP call per round, until the guest count returns to 0.
        waitFor { send("GET", "v1/lives/$liveId", ownerToken, null).contains("\"guestNumber\":0") }
        assertTrue(room.get().isFinishing)
    }

    @Test
    fun aClosedRoomIsLeftAtOnce() {
        val ownerToken = backend.state.issueToken(backend.state.addUser("bob", "", "").userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"gone\"}"))!!.groupValues[1]
        // The info is fetched while the room is still open, so the launch carries a room that is
        // closed by the time the service tries to seat the user.
        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        send("DELETE", "v1/lives/$liveId", ownerToken, null)
        val me = backend.state.addUser("dan", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
        val room = openRoom(info)

        // The backend refuses to seat anyone in a closed room (20005): the screen closes and nobody is seated.
        waitFor { room.get().isFinishing }
        // Read once the screen is finishing: the count is still 0.
        assertTrue(send("GET", "v1/lives/$liveId", ownerToken, null).contains("\"guestNumber\":0"))
    }

    @Test
    fun aBackgroundThatFailsToLoadLeavesNoAvatarBehindTheRoom() {
        val ownerToken = backend.state.issueToken(backend.state.addUser("fay", "", "").userId)
        // The background points at a file on the stub server that is never uploaded.
        val body = "{\"topic\":\"dusk\",\"background\":\"${backend.baseUrl()}files/missing.png\"}"
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, body))!!.groupValues[1]
        val gus = backend.state.addUser("gus", "", "")
        UserSession.currentUserId = gus.userId
        UserSession.accessToken = backend.state.issueToken(gus.userId)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(runBlocking { ApiRepository.fetchLiveSuspend(liveId) }).from("test").start(host)
        val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Seated, the room has set its background; the file isn't there.
        waitFor { service.currentGuest != null }
        val bg = room.findViewById<android.widget.ImageView>(R.id.iv_live_room_bg).drawable
        // Passes if there is no drawable, or one not built from the default avatar resource;
        // createdFromResId reports which resource Robolectric built a drawable from.
        assertTrue(bg == null || shadowOf(bg).createdFromResId != me.zennerel.core.R.drawable.ic_default_avatar)
    }

    /** The owner picks a new background from the room's menu: the room keeps it, and announces it, at the address the upload is served at, which the others can load. */
    @Test
    fun theOwnersNewBackgroundIsAnnouncedAtItsServedAddress() {
        val owner = backend.state.addUser("ivo", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"walls\"}"))!!.groupValues[1]
        val room = enter(owner.userId, ownerToken, liveId)
        shadowOf(room.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The more button opens a popup; its tv_setting_bg entry starts the picker.
        room.findViewById<View>(R.id.tv_live_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_setting_bg).performClick()
        // Waits for an activity started for a result, which the picker is.
        waitFor { shadowOf(room).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(room).nextStartedActivityForResult
        assertEquals("me.zennerel.common.activity.AlbumCompatActivity", pick.intent.component!!.className)
        // 2048 bytes stand in for the photo; only its length is compared at the end.
        val photo = java.io.File(room.cacheDir, "wall.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The picker's answer is a list of paths under album_result.
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        waitFor { shadowOf(room).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(room).nextStartedActivityForResult
        // After the pick, the room starts uCrop on the image.
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.component!!.className)
        // The crop is faked by copying the photo's bytes, so the served file should also be 2048
        // bytes long.
        val cropped = java.io.File(room.cacheDir, "live_background.jpg").apply { writeBytes(photo.readBytes()) }
        // EXTRA_OUTPUT_URI is where uCrop puts the cropped file's URI in its result.
        shadowOf(room).receiveResult(crop.intent, Activity.RESULT_OK, android.content.Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(cropped)))

        // The room keeps the background that it announces to its members (type 18): the address that the upload is served at.
        waitFor { !room.presenter!!.liveInfo.background.isNullOrEmpty() }
        val address = room.presenter!!.liveInfo.background.orEmpty()
        // The address doubles as the failure message, so a wrong host shows in the report.
        assertTrue(address, address.startsWith(backend.baseUrl()))
        // Downloading the address must return the photo's full length, 2048 bytes.
        assertEquals(photo.length(), http.newCall(Request.Builder().url(address).build()).execute().use { it.body!!.bytes().size.toLong() })
    }

    @Test
    fun audienceSendsAGiftToTheOwner() {
        val ownerToken = backend.state.issueToken(backend.state.addUser("eve", "", "").userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"gifts\"}"))!!.groupValues[1]
        val me = backend.state.addUser("fox", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
        // The backend balance and the local row both start at 100, so each can be checked against
        // 100 minus the price.
        backend.state.coinBalances[me.userId] = 100L
        DatabaseHolder.getUserDb(me.userId).userDao.insert(User(user_id = me.userId, balance = 100L))
        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        val room = openRoom(info)
        // Also makes sure the screen did not finish, for instance on a refused join.
        waitFor { room.get().presenter?.liveInfo?.liveId == liveId && !room.get().isFinishing }

        // The gift panel: its pages load the gift list; the owner is picked as the receiver, then one gift is tapped.
        room.get().presenter!!.showLiveGift()
        // A lambda, so each call re-reads the fragments; the pages are added after the panel
        // opens.
        val pages = { room.get().supportFragmentManager.fragments.filterIsInstance<live.dialog.GiftListFragment>() }
        // Waits until at least one page's adapter has loaded gifts.
        waitFor { pages().any { (it.presenter?.adapter?.itemCount ?: 0) > 0 } }
        (room.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_live_receive_gift).adapter as live.adapter.LinkGuestAdapter).selectAll()
        val adapter = pages().first { (it.presenter?.adapter?.itemCount ?: 0) > 0 }.presenter!!.adapter!!
        val gift = adapter.getItems()[0]
        // The click listener is built directly with a throwaway ViewHolder at position 0 and its
        // onClick called, so no rendered gift cell is needed.
        live.adapter.GiftAdapter.GiftClickListener(gift, adapter, live.adapter.GiftAdapter.GiftViewHolder(android.view.View(room.get())), 0)
            .onClick(android.view.View(room.get()))

        // The backend charges the price: with a price of 10, the balance goes from 100 to 90.
        waitFor { backend.state.coinBalances[me.userId] == 100L - gift.price }
        // The stored balance follows the send's answer.
        waitFor { RoomDBRepository.getUserBalance(me.userId) == 100L - gift.price }
    }

    @Test
    fun diceAndCoinFromTheGamesMenuShowAsChatRows() {
        val ownerToken = backend.state.issueToken(backend.state.addUser("gil", "", "").userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"games\"}"))!!.groupValues[1]
        val me = backend.state.addUser("hal", "", "")
        // The player is a listener, not the owner.
        val room = enter(me.userId, backend.state.issueToken(me.userId), liveId)

        // The room's Games button opens GameMenuPopup; its dice and coin entries each send a game row.
        for (entry in listOf(R.id.ll_game_dice, R.id.ll_game_lantern)) {
            // Games is clicked again each round, so latestPopupWindow is the popup opened for that
            // entry.
            room.findViewById<View>(R.id.tv_live_game).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(entry).performClick()
        }
        val chat = room.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_live_room_chat)
        // The room's message list holds a dice row (msgType 30) and a coin row (32).
        waitFor { (chat.adapter as live.adapter.ChatMessageAdapter).items.map { it.msgType }.containsAll(listOf(30, 32)) }
    }

    /** The gift panel's receivers (LinkGuestAdapter): when the only picked guest leaves the seats, another is picked. */
    @Test
    fun theGiftReceiverMovesOnWhenTheOnlyPickedGuestLeaves() {
        // Built with no room, so updateGuests and selectedGuests are checked alone.
        val receivers = live.adapter.LinkGuestAdapter(0) {}
        receivers.updateGuests(listOf(me.zennerel.model.data.live.LiveGuest(userId = 1), me.zennerel.model.data.live.LiveGuest(userId = 2)))
        // Guest 1, picked first, leaves the seats: guest 2 is the receiver now.
        receivers.updateGuests(listOf(me.zennerel.model.data.live.LiveGuest(userId = 2)))
        // Only guest 2 is picked: the receiver moved on rather than leaving nobody.
        assertEquals(listOf(2), receivers.selectedGuests.map { it.userId })
    }

    /**
     * The shared way into a room; the caller sets the session first, and the controller is
     * returned so the test can keep reading the live screen.
     */
    private fun openRoom(info: me.zennerel.model.data.live.LiveInfo): org.robolectric.android.controller.ActivityController<LiveActivity> {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(info).from("test").start(host)
        return Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /**
     * Like the package's send, but on this class's client and backend field.
     */
    private fun send(method: String, path: String, token: String, json: String?): String {
        val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }
}
