/*
 * Drives a live voice-room screen by binding to LiveRoomService when it is constructed, then
 * reading nearly all room state through that bound service: room info, current user and guest,
 * team, plugin state, chat messages. While the service is not bound, each getter falls back to a
 * default. User actions either call the service directly or call ApiRepository through RxJava
 * observers; each subscription is added to the presenter's disposables, and on success the handler
 * updates an adapter, the view, or broadcasts a room message through the service. setupViews
 * builds the guest, link-seat and chat adapters and needs the service already bound. showLiveGift
 * builds the gift pager and recipient adapter on first use. Actions that open another screen go
 * through runWithFloatWindow, which needs overlay permission and first sends the room to the
 * background with a float view.
 */
package app.module.live.presenter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.SparseArray
import androidx.lifecycle.lifecycleScope
import app.cache.base.BasePresenter
import app.permission.hasOverlayPermission
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.callstate.CallBusyGuard
import app.rx.RxBus
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.WebUrls
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.live.launcher.LiveLauncher
import app.agora.AgoraManager
import app.permission.requestPermission
import app.permission2.requestPermissionWithGuideAwait
import app.album2.AlbumPicker.ImagePicker
import app.feed.launch.RelationshipRequest
import app.module.core.relation.GreetingHelper
import k.a.c.constant.ShareResult
import app.download.LiveState
import app.download.Md5Util
import app.download.ImageUploader
import live.adapter.ChatMessageAdapter
import live.adapter.GiftPagerAdapter
import live.adapter.GuestAdapter
import live.adapter.GuestListAdapter
import live.adapter.LinkGuestAdapter
import app.live.util.LiveMaterialCache
import app.module.live.plugin.LivePluginState
import com.google.gson.Gson
import com.tencent.imsdk.TIMMessagePriority
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import me.zennerel.common.activity.SpamActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.GiftParams
import me.zennerel.live.model.JoinTeamSuccessWrapper
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.live.service.LiveRoomService
import me.zennerel.model.data.gift.GiftList
import me.zennerel.model.data.gift.GiftMaterial
import me.zennerel.model.data.live.LiveBGMBean
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestBrief
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveJoinTeamResult
import me.zennerel.model.data.live.LiveMole
import me.zennerel.model.data.live.LiveRedEnvelopeMaterial
import me.zennerel.model.data.live.LiveRoomAds
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.model.data.live.UserWord
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.ShareEnum
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * isSwitchRoom picks how the room is entered. When the service connects it chooses attachActivity
 * over attachActivity2, and in retryEnter it chooses startLive over rejoinRoom.
 */
class LivePresenter(activity: LiveActivity, val isSwitchRoom: Boolean) : app.live.presenter.SharePresenter<LiveActivity>(activity) {
    /**
     * Set only by the service connection. It stays null until onServiceConnected and becomes null
     * again on disconnect, so every read goes through a null-safe call with a default.
     */
    private var roomService: LiveRoomService? = null
    /**
     * True between a successful connect and the first unbind. Both onDestroy and unbindRoomService
     * check it and clear it before unbinding, so only one of them unbinds a given connection.
     */
    private var serviceBound = false

    private var chatAdapter: ChatMessageAdapter? = null
    private var guestAdapter: GuestAdapter? = null
    private var linkGuestAdapter: GuestListAdapter? = null
    /**
     * Picks which users receive a gift. Created on the first showLiveGift call and read by
     * getReceiveGiftList and toggleReceiveGift.
     */
    private var receiveGiftAdapter: LinkGuestAdapter? = null
    /**
     * Stays null until the first showLiveGift call. After that, its non-null value makes later
     * calls reuse the pager and only refresh its tabs and recipients.
     */
    private var giftDialog: GiftPagerAdapter? = null
    /**
     * showAds sets this when it receives a non-empty ad list, and openMainIfNeeded reads it. This
     * class never sets it back to false.
     */
    var adShown = false
    /**
     * toggleReceiveGift reads this to choose between hiding the picker and selecting all
     * recipients. This class never writes it.
     */
    var receiveGiftCollapsed = false
    /**
     * Time in milliseconds of the last link application. 0 means none, and isLinkApplyRecent
     * treats 0 as never applied.
     */
    private var lastActionTime = 0L
    /**
     * Works together with lastActionTime. While an application is recent, true makes applyLink and
     * the empty-seat click show the "wait" toast, and makes refreshGuestView pass false for its
     * last flag.
     */
    var linkApplyPending = false
    /**
     * exitRoom sets this so that onDestroy does not run exitRoom a second time after an explicit
     * exit.
     */
    private var closed = false

    /**
     * Assigning a track with a non-empty audioUrl posts a local chat hint naming it. Assigning one
     * with a null or empty url stops Agora audio mixing instead. The setter does not start
     * playback.
     */
    var currentBGM = LiveBGMBean.Music()
        set(value) {
            field = value
            if (!value.audioUrl.isNullOrEmpty()) {
                view?.showLocalMessage(
                    view?.getString(R.string.live_bgm_change_hint, value.name).stringOrDefault(),
                    12, 0, false
                )
            } else {
                AgoraManager.stopAudioMixing()
            }
        }

    /**
     * Scroll offset captured on the first paged guest merge. It stays -1 until then, and
     * updateGuests never re-captures it once set.
     */
    private var positionIndex = -1

    // A link request stays "recent" for this long after it was sent.
    private val linkTimeoutMs = 180_000L

    /**
     * Created in init before bindRoomService runs, because binding passes this object to
     * bindService.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * The intent extra "isSwitchRoom" is read apart from the constructor flag of the same name. On
     * connect, the extra takes priority: if it is true, switchRoom is called. Otherwise the
     * constructor flag chooses between attachActivity and attachActivity2.
     */
    init {
        val isSwitch = view?.intent?.getBooleanExtra("isSwitchRoom", false).booleanOrDefault()
        // The shared live flag is raised as soon as the presenter exists, before the service has
        // connected.
        LiveState.liveActive = true
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Only the service's own LocalBinder is accepted. Any other binder leaves
                // roomService null and serviceBound false.
                if (service is LiveRoomService.LocalBinder) {
                    roomService = service.getService()
                    serviceBound = true
                    if (isSwitch) {
                        roomService?.switchRoom(view!!)
                    } else if (isSwitchRoom) {
                        roomService?.attachActivity(view!!)
                    } else {
                        roomService?.attachActivity2(view!!)
                    }
                }
            }

            // Runs when the service process goes away, not when it is unbound on purpose. Clearing
            // both fields makes later calls fall back to their defaults.
            override fun onServiceDisconnected(name: ComponentName?) {
                roomService = null
                serviceBound = false
            }
        }
        // Runs last in init, after serviceConnection is assigned, because bindRoomService passes
        // that connection to bindService.
        bindRoomService()
    }

    /**
     * Returns quietly when the room has no liveId. A missing team id is sent through
     * stringOrDefault.
     */
    fun cancelApplyOnWheat() {
        val liveId = liveInfo.liveId ?: return
        val teamId = roomService?.teamInfo?.teamId
        ApiRepository.shared.cancelApplyOnWheat(liveId, teamId.stringOrDefault())
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: JSONObject) {
                    view?.showToastResource(R.string.live_link_guest_apply_on_wheat_cancel)
                    // After a successful cancel the flag becomes true, so refreshGuestView passes
                    // false for its last argument however recent the application was.
                    linkApplyPending = true
                    refreshGuestView()
                }
            })
    }

    /**
     * The loading indicator appears in onSubscribe and is dismissed both on success and on an API
     * error.
     */
    fun updateLiveState() {
        ApiRepository.shared.updateLiveState(true).subscribe(object : ApiErrorObserver<JSONObject>() {
            override fun onApiError(e: PwError) {
                view?.dismissLoading()
            }

            override fun onNext(t: JSONObject) {
                view?.dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                view?.showLoading(false)
            }
        })
    }

    fun getMessageCount(): Int {
        // Returns the default from intOrDefault while the service or its message list is missing.
        return roomService?.messages?.size.intOrDefault()
    }

    fun refreshRoomStatus() {
        roomService?.refreshRoomStatus()
    }

    /**
     * Only does something after showAds has received ads and the activity is still attached.
     * mainService may be null, and then nothing opens.
     */
    fun openMainIfNeeded() {
        if (adShown) {
            val activity = view
            if (activity != null) {
                ServiceRegistry.mainService?.openMain(activity)
            }
        }
    }

    /**
     * Only the owner can start the game, and only from a team whose seq is 0, with at least three
     * linked guests. For example, two linked guests show the "least person" toast and stop. A
     * missing service or team, or a non-zero seq, ends in the team-error toast at the bottom.
     */
    fun startMoleGame() {
        if (!isOwner()) {
            return
        }
        val service = roomService
        if (service != null) {
            val info = service.teamInfo
            if (info != null && info.seq == 0) {
                // The player list is the user ids of the link seats, in seat order. It is empty
                // when the adapter has not been built yet.
                val userIds = linkGuestAdapter?.getGuestList()?.map { it.userId }.listOrDefault()
                if (userIds.size < 3) {
                    val activity = view
                    if (activity != null) {
                        activity.toastShort(R.string.live_mole_least_person)
                    }
                    return
                }
                ApiRepository.shared.startMoleGame(liveInfo.liveId.stringOrDefault(), userIds)
                    .subscribe(object : ToastErrorObserver<LiveMole>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(t: LiveMole) {
                            // A response without extensions is ignored, and the plugin state stays
                            // unchanged.
                            val extensions = t?.extensions ?: return
                            // A game still in its ending state is reset before the new one starts,
                            // so the new words are not mixed with the old ones.
                            if (isMoleEnding()) {
                                roomService?.resetMoleGame()
                            }
                            // Some players are on a client without the new mole version.
                            if (extensions.userWords?.any { !it.newVersion }.booleanOrDefault()) {
                                view?.showMoleVersionTip()
                            }
                            startPlugin(LivePluginState.MOLE_PLUGIN)
                            // Broadcasts the extensions as a JSON string through
                            // sendMoleExtensions, tagged with the owner's user id.
                            sendMoleExtensions(Gson().toJson(extensions), getCurrentUser().userId)
                            // Words are stored and shown only when the service holds none yet. The
                            // duration is in minutes and is converted to milliseconds, so 5
                            // becomes 300000.
                            if (roomService?.userWords.isNullOrEmpty()) {
                                roomService?.userWords = extensions.userWords
                                showMoleWords(extensions.userWords, extensions.gameDuration * 60 * 1000L)
                            }
                        }
                    })
                // Returning here keeps a sent request from also showing the team-error toast
                // below.
                return
            }
        }
        view?.showToastResource(R.string.live_mole_team_error)
    }

    fun refreshGuestList() {
        // Only the link-seat adapter is emptied. The service's own state is not touched.
        linkGuestAdapter?.clearGuests()
        linkGuestAdapter?.notifyDataSetChanged()
    }

    fun resetLinkApply() {
        // Clearing the pending flag makes a still-recent application count again in
        // refreshGuestView.
        linkApplyPending = false
        refreshGuestView()
    }

    fun openDefaultManagePanel() {
        view?.showManagePanel(0)
    }

    /**
     * closed is set first so that onDestroy skips a second exit. Subscriptions are disposed before
     * finish, so pending API callbacks no longer reach the screen.
     */
    fun exitRoom() {
        closed = true
        view?.exit()
        disposables.dispose()
        view?.finish()
    }

    fun getLivePluginState(): LivePluginState {
        // A missing service reads as NO_PLUGIN, so every plugin check treats an unbound room as
        // having no plugin.
        return roomService?.livePluginState ?: LivePluginState.NO_PLUGIN
    }

    /**
     * The first flag is true for the owner or a manager. The last flag is true only inside the
     * 180-second window while no cancel is pending. For example, an application sent 60 s ago with
     * linkApplyPending false gives true; the same application after a cancel gives false.
     */
    fun refreshGuestView() {
        val activity = view ?: return
        val canManage = isOwner() || getCurrentGuest()?.isManager.booleanOrDefault()
        val isLink = getCurrentGuest()?.isLink.booleanOrDefault()
        activity.updateLinkButton(
            canManage,
            isLink,
            roomService?.isMuted.booleanOrDefault(),
            isLinkApplyRecent() && !linkApplyPending
        )
    }

    fun unregisterSharing() {
        release()
    }

    fun resetLinkTime() {
        // With lastActionTime at 0, isLinkApplyRecent becomes false at once, so the next seat tap
        // applies again.
        lastActionTime = 0L
    }

    /**
     * Marks the service as invited and clears the view's guests, then makes the link seats visible
     * again. The folded state chooses the muted or unmuted display, and that display is updated
     * only when the adapter exists.
     */
    fun resetGuestList() {
        roomService?.setInvited()
        view?.clearGuests()
        val adapter = linkGuestAdapter
        if (adapter != null) {
            adapter.setVisible(true)
            adapter.notifyDataSetChanged()
            if (roomService?.isFolded.booleanOrDefault()) {
                view?.showGuestMuted()
            } else {
                view?.showGuestUnmuted()
            }
        }
    }

    fun resetMoleGame() {
        roomService?.resetMoleGame()
    }

    fun stopPlugin() {
        // Only the service state is cleared. No room message is sent, unlike startPlugin.
        roomService?.livePluginState = LivePluginState.NO_PLUGIN
    }

    /**
     * Redraws the header from liveInfo the same way setupViews does, and ends with refreshChat,
     * which scrolls to the last message when auto-scroll is on.
     */
    fun refreshOwnerInfo() {
        view?.setGameRoom(liveInfo.isGameRoom())
        liveInfo.owner?.let { owner ->
            view?.setLiveAvatar(owner.avatar)
            view?.setGender(owner.gender)
            view?.setLiveName(owner.name)
        }
        view?.setOnlineCount(roomService?.userCount.stringOrDefault())
        // The follow button is shown only to viewers who do not follow the owner. Owners never see
        // it.
        if (!isOwner()) {
            if (isFollowingOwner()) {
                view?.hideLikeOwner()
            } else {
                view?.showLikeOwner()
            }
        }
        refreshChat()
    }

    /** The room's timed envelope that is counting down (or was, until grabbed up). */
    fun getRunningRedEnvelope() = roomService?.redEnvelope

    /**
     * Opens the envelope screen with request code 9007. Its result comes back through
     * onActivityResult to onRedEnvelopeResult, which stores the returned record. Nothing opens
     * when liveService is not registered.
     */
    fun showRedEnvelope() {
        val activity = view ?: return
        val liveService = ServiceRegistry.liveService
        if (liveService != null) {
            val bundle = Bundle()
            bundle.putParcelable("lastRedEnvelope", roomService?.redEnvelopeRecord)
            bundle.putString("redEnvelopeLiveId", liveInfo.liveId)
            bundle.putInt("redEnvelopeTime", roomService?.redEnvelopeTime.intOrDefault())
            liveService.openLiveWithBundle(activity, bundle, 9007)
        }
    }

    fun toggleReceiveGift() {
        // A collapsed picker is hidden and its selection reset. An expanded one is shown with
        // every recipient selected.
        if (receiveGiftCollapsed) {
            view?.setReceiveGiftVisible(false)
            receiveGiftAdapter?.resetSelection()
        } else {
            view?.setReceiveGiftVisible(true)
            receiveGiftAdapter?.selectAll()
        }
    }

    /**
     * Gifts are fetched for the owner's user id, using 0 when the owner is missing. A failure
     * removes the pager's tab fragments instead of leaving stale tabs.
     */
    fun loadGiftList() {
        val userId = liveInfo.owner?.userId.intOrDefault()
        ApiRepository.shared.fetchGiftList(userId).subscribe(object : ApiErrorObserver<GiftList>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: GiftList) {
                giftDialog?.updateGifts(t, roomService?.pkGroup)
            }

            override fun onApiError(e: PwError) {
                giftDialog?.destroyTabFragments()
            }
        })
    }

    fun sendDice() {
        // nextInt(6) gives 0 to 5. The value is sent as text with message type 30.
        val point = Random.nextInt(6)
        roomService?.sendMessage(point.toString(), 30)
    }

    /**
     * The owner is always entry 0, followed by the linked guests who are not banned from gifts.
     * The count shown is the list size; for example, four linked guests with one banned give 4.
     */
    fun refreshReceiveGiftList() {
        val list = ArrayList<LiveGuest>()
        val owner = LiveGuest()
        owner.userId = liveInfo.owner?.userId.intOrDefault()
        owner.name = liveInfo.owner?.name
        owner.avatar = liveInfo.owner?.avatar
        list.add(owner)
        for (guest in linkGuestAdapter?.getGuestList().listOrDefault()) {
            if (!guest.isBanGift) {
                list.add(guest)
            }
        }
        receiveGiftAdapter?.updateGuests(list)
        view?.setReceiveGiftCount(list.size)
    }

    fun sendTripleDice() {
        // Three independent values from 0 to 5. They go in countArray while the text content is
        // empty.
        val points = intArrayOf(Random.nextInt(6), Random.nextInt(6), Random.nextInt(6))
        roomService?.sendMessage("", 31, countArray = points)
    }

    /**
     * The subscribe hook and prepare are set before the request is made. If the view is gone, the
     * helper is dropped before any request is sent.
     */
    fun showOwnerRelationship() {
        val profile = liveInfo.owner ?: return
        val helper = RelationshipRequest.create()
        helper.setOnSubscribe { d ->
            addDisposable(d)
        }
        helper.prepare(view ?: return, "live_owner")
        // The result hides the follow button and stores the new relationship. Any value other than
        // friend or blocked shows the "followed" tip.
        helper.setOnResult { relationship, _, _ ->
            view?.hideLikeOwner()
            liveInfo.relationship = relationship
            val tip = when (relationship) {
                UserRelationship.FRIEND.value -> R.string.toast_like_become_friends
                UserRelationship.STRANGE_BE_BLOCKED.value -> R.string.relationship_blocked
                else -> R.string.relationship_become_follow
            }
            view?.showToastResource(tip)
        }
        helper.requestFriend(
            profile.userId,
            view?.getString(R.string.live_toast_owner_source, profile.name).stringOrDefault()
        )
    }

    fun sendFingerGuess() {
        // Sends 0, 1 or 2 as text with message type 33.
        val gesture = Random.nextInt(3)
        roomService?.sendMessage(gesture.toString(), 33)
    }

    fun getBannedNames(): ArrayList<String> {
        // Returns a fresh empty list while the service is unbound, so adding to it changes nothing
        // stored.
        return roomService?.bannedWords ?: ArrayList()
    }

    fun sendCoinFlip() {
        // Sends 0 or 1 with message type 32.
        val side = Random.nextInt(2)
        roomService?.sendMessage(side.toString(), 32)
    }

    fun pauseAudio() {
        roomService?.pauseAudio()
    }

    fun getCurrentGuest(): LiveGuest? {
        return roomService?.currentGuest
    }

    /**
     * Sends the current liveInfo.background with message type 18 at high priority.
     * uploadBackground sets that field just before calling this.
     */
    fun sendBackgroundChange() {
        val data = JSONObject()
        data.put("background", liveInfo.background)
        data.put("msgType", 18)
        roomService?.sendCustomMessage(data.toString(), TIMMessagePriority.High)
    }

    fun getLinkSeatCount(): Int {
        // Gives 0 until setupViews has built the seat adapter.
        return linkGuestAdapter?.getSize() ?: 0
    }

    /**
     * Sends the service a start command with action 2, where startFloatService uses action 1. A
     * null view makes startService a no-op.
     */
    fun startRoomService() {
        val intent = Intent(view, LiveRoomService::class.java)
        intent.putExtra("action", 2)
        view?.startService(intent)
    }

    /**
     * While the service is unbound, each read returns a new empty LiveInfo. Writes such as
     * isVoted, relationship or background are kept only while it is bound.
     */
    val liveInfo: LiveInfo
        get() = roomService?.liveInfo ?: LiveInfo()

    /**
     * Takes the no-argument branch when there are no words on the main team (seq 0) and the mole
     * plugin is neither running nor ending. For example, words on team 2 with NO_PLUGIN take that
     * branch. Otherwise the first flag requires an unfolded service in a mole state, and the
     * second requires the running state and the owner.
     */
    fun refreshMoleButtons() {
        val hasWords = roomService?.userWords?.isNotEmpty().booleanOrDefault()
        if ((!hasWords || roomService?.teamInfo?.seq != 0) &&
            (getLivePluginState() != LivePluginState.MOLE_PLUGIN && getLivePluginState() != LivePluginState.MOLE_PLUGIN_ENDING)
        ) {
            view?.updateMoleButtons()
            return
        }
        val activity = view
        if (activity != null) {
            val service = roomService
            activity.updateMoleButtons(
                service != null && !service.isFolded &&
                    (getLivePluginState() == LivePluginState.MOLE_PLUGIN || getLivePluginState() == LivePluginState.MOLE_PLUGIN_ENDING),
                getLivePluginState() == LivePluginState.MOLE_PLUGIN && isOwner()
            )
        }
    }

    fun isMuted(): Boolean {
        return roomService?.isMuted.booleanOrDefault()
    }

    /**
     * Runs retryEnter in the activity's lifecycle scope, so the coroutine is cancelled when the
     * activity is destroyed.
     */
    fun launchRetryEnter() {
        val activity = view ?: return
        activity.lifecycleScope.launch {
            retryEnter()
        }
    }

    fun getRoomSessionId(): String? {
        // Returns whatever saveNoticeDraft last stored in the service.
        return roomService?.noticeDraft
    }

    /**
     * Needs an attached view and a bound service. The !! on view and on the service's messages
     * throw otherwise. Guest avatars start empty and are filled by updateGuests, and the seat
     * count comes from linkLimit.
     */
    fun setupViews() {
        liveInfo.owner?.let { owner ->
            view?.setLiveAvatar(owner.avatar)
            view?.setGender(owner.gender)
            view?.setLiveName(owner.name)
        }
        view?.setOnlineCount(roomService?.userCount.stringOrDefault())
        val guests = ArrayList<LiveGuest>()
        guestAdapter = GuestAdapter(guests, view!!) { showUserCard(it) }
        view?.setupGuestAvatarListView(guestAdapter)
        val linkGuests = ArrayList<LiveGuest>()
        linkGuestAdapter = object : GuestListAdapter(linkGuests, view!!) {
            override fun onGuestClick(position: Int) {
                // The position indexes the adapter's current guest list, and that guest's card
                // opens.
                showUserCard(getGuestList()[position].userId)
            }

            override fun isMoleMode(): Boolean {
                return getLivePluginState() == LivePluginState.MOLE_PLUGIN
            }

            fun isSeatClickable(): Boolean {
                // Only a viewer who is neither the owner nor already linked can tap an empty seat
                // to apply.
                return canApplyLink()
            }

            // Within the recent window, a pending cancel shows the "wait" toast, and otherwise the
            // "cancel" toast. Outside the window, applyLink runs with its defaults.
            override fun onEmptySlotClick() {
                if (isSeatClickable()) {
                    if (isLinkApplyRecent()) {
                        view?.showToastResource(
                            if (linkApplyPending) R.string.live_toast_link_guest_apply_wait
                            else R.string.live_toast_link_guest_apply_cancel
                        )
                    } else {
                        applyLink()
                    }
                }
            }
        }
        linkGuestAdapter?.setDisplayCount(liveInfo.linkLimit.intOrDefault())
        view?.setupLinkGuestAvatarListView(linkGuestAdapter)
        // Throws while the service is unbound. setupViews therefore has to run after
        // onServiceConnected.
        val messages = roomService?.messages!!
        chatAdapter = object : ChatMessageAdapter(messages, view!!) {
            override fun onUserClick(userId: Int) {
                // Tapping your own name in chat does nothing. Other users' cards open.
                if (userId != getCurrentUser().userId) showUserCard(userId)
            }

            override fun onPkInviteClick(user: LiveChatUser, source: Int, target: Int, targetId: String) {
                showUserManage(user, source, target, targetId)
            }

            override fun onMessageClick(message: LiveMessage) {
                onGuideMessageClick(message)
            }

            override fun onInteractClick() {
                showPanelSecondPage()
            }

            override fun onUserAvatarClick(userId: Int) = onUserClick(userId)

            override fun onCommentLabelClick() = showPanelSecondPage()

            override fun onPkClick() = openPk()

            override fun onTipsClick() = showPanelSecondPage()
        }
        // Passes both the viewer's id and the owner's id, so the adapter can compare message
        // senders with each.
        chatAdapter?.setOwnerId(getCurrentUser().userId, liveInfo.owner?.userId)
        view?.setupTableViewChat(chatAdapter)
        // Same follow-button rule as in refreshOwnerInfo.
        if (!isOwner()) {
            if (isFollowingOwner()) {
                view?.hideLikeOwner()
            } else {
                view?.showLikeOwner()
            }
        }
        view?.initBottomBar()
        view?.refreshMicView()
    }

    fun isPkRunning(): Boolean {
        return roomService?.isPkRunning.booleanOrDefault()
    }

    fun showLiveShareInfo() {
        val activity = view ?: return
        // Shares with the room id, the owner role and the owner's name and avatar. Any of these
        // may be null.
        activity.showShareDialog(liveInfo.liveId, isOwner(), liveInfo.owner?.name, liveInfo.owner?.avatar)
    }

    fun getReceiveGiftList(): List<LiveGuest> {
        // Returns the recipients selected in the picker, or the list default before the picker
        // exists.
        return receiveGiftAdapter?.selectedGuests.listOrDefault()
    }

    /**
     * Builds a JSON share payload with the sections packet, live (with owner nested inside it) and
     * packager. Fields that are null are passed on to put as null, and voiceLevel defaults to 0.
     * If a put throws JSONException, whatever object has been built by then is still shared.
     */
    fun sendRedEnvelopeInfo() {
        val envelope = roomService?.redEnvelope ?: return
        val obj = JSONObject()
        try {
            val packet = JSONObject()
            packet.put("rpId", envelope.packet?.rpId)
            packet.put("theme", envelope.packet?.themeId)
            packet.put("total", envelope.packet?.total)
            packet.put("waitTime", envelope.packet?.waitTime)
            packet.put("type", envelope.packet?.type)
            obj.put("packet", packet)

            val live = JSONObject()
            live.put("liveId", liveInfo.liveId)
            live.put("coverUrl", liveInfo.coverUrl)
            val owner = JSONObject()
            owner.put("gender", liveInfo.owner?.gender)
            owner.put("name", liveInfo.owner?.name)
            owner.put("voiceLevel", liveInfo.owner?.level?.voice?.level ?: 0)
            live.put("owner", owner)
            obj.put("live", live)

            val packager = JSONObject()
            packager.put("userId", envelope.packager?.userId)
            packager.put("avatar", envelope.packager?.avatar)
            packager.put("name", envelope.packager?.name)
            obj.put("packager", packager)
        } catch (e: JSONException) {
        }
        // The view is checked only after the payload is built, and a detached screen drops the
        // share.
        val activity = view ?: return
        // Goes through the float window, so without overlay permission the share waits for that
        // permission.
        runWithFloatWindow {
            activity.showRedEnvelopeShare(obj.toString())
        }
    }

    fun getCurrentUser(): PWUser {
        // While unbound this returns a new PWUser each time, so writes such as updateBalance's do
        // not persist.
        return roomService?.currentUser ?: PWUser()
    }

    fun showQrCode() {
        val activity = view ?: return
        // Gender defaults to 1 when the owner is missing.
        activity.showLiveQrCode(liveInfo.liveId, liveInfo.owner?.gender ?: 1)
    }

    /**
     * Copies the seat list before hiding the seat layout, so callers keep the guests after the
     * list is hidden. Returns an empty list when the adapter does not exist.
     */
    fun clearLinkGuests(): List<LiveGuest> {
        val list = ArrayList<LiveGuest>()
        linkGuestAdapter?.let {
            list.addAll(it.getGuestList())
            it.setVisible(false)
            it.notifyDataSetChanged()
            view?.hideGuestLayout()
            view?.hideGuestClose()
        }
        return list
    }

    fun updateSeqStatus() {
        val service = roomService ?: return
        val activity = view ?: return
        // Reads teamInfo.seq without a null check, unlike the other team reads in this class.
        activity.updateTeamState(service.teamInfo.seq, service.liveStatus?.hasTeam.booleanOrDefault(), service.isFolded)
    }

    /**
     * Blocked with a toast while team info is loading. On success the team state is refreshed and
     * the current user's name is announced. API errors are ignored without a message.
     */
    fun joinTeam() {
        if (isTeamLoading()) {
            view?.showToastResource(R.string.live_team_manager_join_error)
            return
        }
        val liveId = liveInfo.liveId ?: return
        ApiRepository.shared.joinTeam(liveId, getCurrentUser().userId).subscribe(object : ApiErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                refreshTeamState()
                announceTeamChange(getCurrentUser().name)
            }

            override fun onApiError(e: PwError) {
            }
        })
    }

    /**
     * The first call builds the gift parameters from room and user data, a pager with count 3 and
     * the recipient picker. Later calls refresh the recipients first. Both paths add or remove the
     * PK tabs from isPkActive at that moment, return to page 0, and end by fetching the balance.
     */
    fun showLiveGift() {
        if (giftDialog == null) {
            val params = GiftParams()
            params.roomId = liveInfo.liveId
            params.ownerId = liveInfo.owner?.userId ?: 0
            params.userId = getCurrentUser().userId
            params.name = getCurrentUser().name
            params.avatar = getCurrentUser().avatar
            giftDialog = GiftPagerAdapter(3, view!!.supportFragmentManager, params)
            view?.setGiftAdapter(giftDialog)
            if (isPkActive()) {
                giftDialog?.addPkTabs()
            } else {
                giftDialog?.removePkTabs()
            }
            giftDialog?.notifyDataSetChanged()
            view?.setGiftPage(0)
            view?.showGiftLayout()
            val ownerId = liveInfo.owner?.userId.intOrDefault()
            // The picker's callback forwards its visibility changes to the view.
            receiveGiftAdapter = LinkGuestAdapter(ownerId) { setReceiveGiftVisible(it) }
            view?.setReceiveGiftAvatarAdapter(receiveGiftAdapter)
            refreshReceiveGiftList()
        } else {
            refreshReceiveGiftList()
            if (isPkActive()) {
                giftDialog?.addPkTabs()
            } else {
                giftDialog?.removePkTabs()
            }
            giftDialog?.notifyDataSetChanged()
            view?.setGiftPage(0)
            view?.showGiftLayout()
        }
        fetchBalance()
    }

    /**
     * Blocked while the team is loading. The muted state is read before toggling: a muted user has
     * the mic enabled and sees "mic on", an unmuted one the reverse. The user's own seat then
     * takes the service's new isMuted value, and only the first matching seat changes.
     */
    fun toggleMute() {
        if (isTeamLoading()) {
            view?.showToastResource(R.string.live_team_manager_join_error)
            return
        }
        val mute = roomService?.isMuted.booleanOrDefault()
        if (mute) {
            CallBusyGuard.ownerMicOn = true
            roomService?.setMicEnabled(false)
            view?.showMicOn()
        } else {
            CallBusyGuard.ownerMicOn = false
            roomService?.setMicEnabled(true)
            view?.showMicOff()
        }
        linkGuestAdapter?.let { adapter ->
            val size = adapter.getGuestList().size
            for (i in 0 until size) {
                if (getCurrentUser().userId == adapter.getGuestList()[i].userId) {
                    adapter.getGuestList()[i].isMute = roomService?.isMuted.booleanOrDefault()
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
        // Sends the opposite of the old state, so a user who was muted sends false. Results and
        // API errors are both ignored.
        ApiRepository.shared.setGuestMute(liveInfo.liveId.stringOrDefault(), getCurrentUser().userId, !mute)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onApiError(e: PwError) {
                }

                override fun onNext(t: JSONObject) {
                }
            })
        // Only owners and managers refresh the mic view after toggling.
        if (isOwner() || isManager()) {
            view?.refreshMicView()
        }
    }

    fun showContributionRank() {
        // The rank page path is the base rank URL followed by "contribution", opened for the
        // current room id.
        view?.openWebPage(WebUrls.liveRankUrl + "contribution", liveInfo.liveId)
    }

    fun hideLinkGuests() {
        // Hides the seats and their layout without removing the guests, so resetGuestList can show
        // them again.
        linkGuestAdapter?.let {
            it.setVisible(false)
            it.notifyDataSetChanged()
            view?.hideGuestLayout()
            view?.hideGuestClose()
        }
    }

    /**
     * The service is started and then bound, so it outlives the binding until stopService is
     * called. On Android O and later it is started as a foreground service, which Android requires
     * to call startForeground soon after starting.
     */
    private fun bindRoomService() {
        val activity = view ?: return
        val intent = Intent(activity, LiveRoomService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
        serviceConnection?.let { activity.bindService(intent, it, Context.BIND_AUTO_CREATE) }
    }

    fun retryEnter() {
        // The entry loading indicator appears first. The constructor flag then chooses between a
        // fresh startLive and rejoinRoom. Both are skipped while the service is unbound.
        view?.showEnterLoading()
        if (isSwitchRoom) {
            roomService?.startLive(getCurrentUser())
        } else {
            roomService?.rejoinRoom()
        }
    }

    /**
     * The flag is cleared before unbinding, so a second call does not unbind again. unbindService
     * throws IllegalArgumentException for a connection that is not registered; here that is only
     * logged. stopService always runs, even when nothing was bound.
     */
    fun unbindRoomService() {
        val activity = view ?: return
        if (serviceBound) {
            val connection = serviceConnection
            if (connection != null) {
                serviceBound = false
                try {
                    activity.unbindService(connection)
                } catch (e: IllegalArgumentException) {
                    LogUtil.d("unbind service error", e)
                }
            }
        }
        activity.stopService(Intent(activity, LiveRoomService::class.java))
    }

    /**
     * Uses a plain Observer, so every error reaches onError. optLong returns 0 when "balance" is
     * absent. On failure the balance cached on the current user is shown instead.
     */
    fun fetchBalance() {
        ApiRepository.shared.fetchBalance().subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                val balance = jsonObject.optLong("balance")
                updateBalance(balance)
            }

            override fun onError(e: Throwable) {
                updateBalance(getCurrentUser().balance)
            }

            override fun onComplete() {}
        })
    }

    fun isFollowingOwner(): Boolean {
        return roomService?.isFollowingOwner().booleanOrDefault()
    }

    fun openCertification() {
        runWithFloatWindow {
            // The view is looked up again inside the block, because the block may run later, after
            // the permission is granted.
            val activity = view
            if (activity != null) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", activity.getString(R.string.bind_certification))
                intent.putExtra("url", WebUrls.certificationUrl)
                activity.startActivity(intent)
            }
        }
    }

    fun showGuestBillboard() {
        // Same rank-page pattern with the "guest" suffix. Owners reach the "owner" page through
        // showBillboard.
        view?.openWebPage(WebUrls.liveRankUrl + "guest", liveInfo.liveId)
    }

    fun isLinkGuest(): Boolean {
        // The owner never counts as a link guest, even when the owner's guest entry is linked.
        if (!isOwner()) {
            return getCurrentGuest()?.isLink.booleanOrDefault()
        }
        return false
    }

    fun showBillboard() {
        if (isOwner()) {
            showOwnerBillboard()
        } else {
            showGuestBillboard()
        }
    }

    fun isManager(): Boolean {
        // Returns false when there is no guest entry for the current user.
        return getCurrentGuest()?.isManager.booleanOrDefault()
    }

    fun showOwnerBillboard() {
        view?.openWebPage(WebUrls.liveRankUrl + "owner", liveInfo.liveId)
    }

    /**
     * True only for the owner when PK is enabled, exactly four seats are in the adapter and no PK
     * is running. Three or five seats give false.
     */
    fun canStartPk(): Boolean {
        if (isOwner() && roomService?.isPkEnabled.booleanOrDefault()) {
            val adapter = linkGuestAdapter
            if (adapter != null && adapter.getSize() == 4 && !roomService?.isPkRunning.booleanOrDefault()) {
                return true
            }
        }
        return false
    }

    fun showOwnerCard() {
        val activity = view ?: return
        // The owner's id is passed as both the room owner and the card's target user.
        activity.openUserCard(
            liveInfo.liveId,
            liveInfo.owner?.userId ?: 0,
            liveInfo.owner?.name,
            liveInfo.owner?.userId ?: 0,
            getCurrentUser().userId,
            getCurrentUser().name
        )
    }

    fun isPkActive(): Boolean {
        // State 1, 2 or 3 counts as active. A null state or any other value does not.
        val state = roomService?.pkState
        return state != null && state in 1..3
    }

    fun openWallet() {
        runWithFloatWindow {
            // Like the other screen launches, this runs after the room has gone to the background.
            view?.startActivity(Intent(view, WalletActivity::class.java))
        }
    }

    fun setMusicVolume(volume: Int) {
        // Passed straight through. No range is checked here.
        roomService?.setMusicVolume(volume)
    }

    fun isMoleEnding(): Boolean {
        return getLivePluginState() == LivePluginState.MOLE_PLUGIN_ENDING
    }

    fun showInvite() {
        // Uses the same id, name and avatar as the room share.
        view?.showInviteDialog(getShareLiveId(), isOwner(), getShareName(), getShareAvatar())
    }

    fun showManagePanel(index: Int) {
        // Viewers who are neither the owner nor a manager get nothing, and no message is shown.
        if (!isOwner() && !getCurrentGuest()?.isManager.booleanOrDefault()) {
            return
        }
        view?.showManagePanel(index)
    }

    /**
     * Returns false only when the state is NO_PLUGIN or MOLE_PLUGIN_ENDING and no background music
     * URL is set. For example, an ending mole game without music gives false, and a running vote
     * plugin gives true.
     */
    fun hasActivePlugin(): Boolean {
        if (getLivePluginState() == LivePluginState.NO_PLUGIN || getLivePluginState() == LivePluginState.MOLE_PLUGIN_ENDING) {
            if (currentBGM.audioUrl.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * The report screen receives the user id as a string along with the fixed source value 7.
     */
    fun reportUser(userId: Int) {
        runWithFloatWindow {
            val intent = Intent(view!!, SpamActivity::class.java)
            intent.putExtra("from", 7)
            intent.putExtra("spamId", userId.toString())
            view?.startActivity(intent)
        }
    }

    fun isTeamLoading(): Boolean {
        // Reads false while the service or team info is missing, so joinTeam, toggleMute and
        // applyLink then proceed.
        return roomService?.teamInfo?.isLoading.booleanOrDefault()
    }

    fun isLinkApplyRecent(): Boolean {
        // An application sent at time t counts as recent until t + 179999 ms; at t + 180000 it has
        // expired.
        return lastActionTime > 0L && System.currentTimeMillis() - lastActionTime < linkTimeoutMs
    }

    /**
     * Exits the room unless exitRoom already ran, then unbinds. Unlike unbindRoomService, it does
     * not stop the service.
     */
    fun onDestroy() {
        if (!closed) {
            exitRoom()
        }
        val connection = serviceConnection
        if (connection != null && serviceBound) {
            serviceBound = false
            view?.unbindService(connection)
        }
    }

    fun releaseRoom() {
        // Passed straight through to the service.
        roomService?.releaseRoom()
    }

    fun onPkStart() {
        // A display count of 0 hides every link seat while the PK layout is shown. onPkEnd
        // restores the count from linkLimit.
        roomService?.isPkMode = true
        linkGuestAdapter?.setDisplayCount(0)
        linkGuestAdapter?.notifyDataSetChanged()
        view?.showPkLayout()
        updateSeqStatus()
    }

    fun onPkEnd() {
        roomService?.isPkMode = false
        linkGuestAdapter?.setDisplayCount(liveInfo.linkLimit.intOrDefault())
        linkGuestAdapter?.notifyDataSetChanged()
        view?.hidePkLayout()
        updateSeqStatus()
    }

    fun refreshLinkLimit() {
        // Re-applies the room's link limit to the seats, for use after liveInfo changes.
        linkGuestAdapter?.setDisplayCount(liveInfo.linkLimit.intOrDefault())
        linkGuestAdapter?.notifyDataSetChanged()
    }

    fun getShareLiveId(): String? {
        return liveInfo.liveId
    }

    /**
     * Applies with the current team seq, which defaults to the intOrDefault value when there is no
     * team. An API error clears the timestamp set in applyLink, so the user can apply again at
     * once and the button state is redrawn.
     */
    fun applyOnWheat() {
        val liveId = liveInfo.liveId ?: return
        ApiRepository.shared.applyOnWheat(liveId, roomService?.teamInfo?.seq.intOrDefault())
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: JSONObject) {
                    view?.showToastResource(R.string.live_link_guest_apply_on_wheat_send)
                }

                override fun onApiError(e: PwError) {
                    lastActionTime = 0L
                    refreshGuestView()
                }
            })
    }

    fun getShareAvatar(): String? {
        return liveInfo.owner?.avatar
    }

    fun endSession() {
        // Passed straight through to the service.
        roomService?.endSession()
    }

    /**
     * Returns an empty list before setupViews has built the seat adapter.
     */
    fun getLinkGuests(): List<LiveGuest> = linkGuestAdapter?.getGuestList().orEmpty()

    /** Leaves the PK on this side (its end was asked of the server). */
    fun exitPk() {
        roomService?.clearPkState()
        view?.hidePkLayout()
    }

    /** A PK avatar was tapped: that user's card, of the other room when isOther. */
    fun updatePkLink(userId: Int, isOther: Boolean, noLink: Boolean, pkLiveId: String) {
        view?.openUserCard(liveInfo.liveId, liveInfo.owner?.userId ?: 0, liveInfo.owner?.name, userId, getCurrentUser()?.userId ?: 0, getCurrentUser()?.name, isOther, noLink, pkLiveId)
    }

    fun setPkGiftGroup(group: String?) {
        // Stores the group on the service. loadGiftList passes the service's pkGroup to the pager.
        roomService?.setPkGiftGroup(group)
    }

    override fun getShareName(): String? {
        // The share name is the owner's name, or null when the room has no owner.
        return liveInfo.owner?.name
    }

    // The room's share: its link is the base URL plus the room id, its picture the owner's avatar.
    override fun getShareUrl2(): String? = liveInfo.liveId

    /**
     * The share picture is the owner's avatar.
     */
    override fun getImageUrl(): String? = getShareAvatar()

    override fun isLiveMode(): Boolean = true

    /**
     * Allows one image. The result comes back through onActivityResult with code 9001 and goes on
     * to cropBackground.
     */
    fun pickBackground() {
        val activity = view ?: return
        val picker = ImagePicker.create()
        picker.setMaxSelect(1)
        picker.setSingle(1)
        picker.setFrom("live_background")
        picker.start(activity, 9001)
    }

    fun refreshGuestAvatars() {
        // Only redraws the adapter. The guest data itself is replaced by updateGuests.
        guestAdapter?.notifyDataSetChanged()
    }

    fun isOwner(): Boolean {
        // Returns false while the service is unbound, so owner-only paths are closed until it
        // connects.
        return roomService?.isOwner.booleanOrDefault()
    }

    /**
     * The like count goes up on every tap. The animation plays only on a non-owner's first like,
     * which liveInfo.isVoted tracks.
     */
    fun onLike() {
        roomService?.let { it.updateLikeCount(it.likeCount + 1) }
        if (!liveInfo.isVoted && !isOwner()) {
            liveInfo.isVoted = true
            view?.showLikeAnimation()
        }
    }

    fun showTargetUserCard() {
        // A target id of 0 means no target, and no card opens.
        if (roomService?.targetUserId.intOrDefault() == 0) {
            return
        }
        showUserCard(roomService?.targetUserId.intOrDefault())
    }

    fun refreshTeamState() {
        // Passed straight through to the service.
        roomService?.refreshTeamState()
    }

    fun showPanelSecondPage() {
        // Page index 1 is the page that the chat's interact, comment-label and tips taps open.
        view?.showPanelPage(1)
    }

    fun canApplyLink(): Boolean {
        // The same check as the seat adapter's isSeatClickable: true only for a viewer who is not
        // the owner and not linked.
        if (!isOwner() && !getCurrentGuest()?.isLink.booleanOrDefault()) {
            return true
        }
        return false
    }

    /**
     * The owner gets the invite, unless a PK is running, which shows a toast instead. Everyone
     * else sees the PK record.
     */
    fun openPk() {
        if (isOwner()) {
            if (isPkRunning()) {
                view?.showToastResource(R.string.live_team_pk_error)
                return
            }
            view?.showPkInvite(liveInfo.liveId)
        } else {
            view?.showPkRecord(liveInfo.liveId)
        }
    }

    /**
     * The parameter hides the liveInfo property, so the background shown is the one passed in.
     */
    fun onBackgroundApproved(liveInfo: LiveInfo) {
        view?.showBackgroundApprovedTip()
        view?.loadBackground(liveInfo.background)
    }

    /**
     * Returns Unit when the service is unbound.
     */
    fun onRoomInFront() = roomService?.onRoomInFront() ?: Unit

    /**
     * Sends a start command with action 1 and the float-view flag. runInBackground relies on this
     * before moving the task back.
     */
    fun startFloatService(showFloatView: Boolean) {
        val intent = Intent(view, LiveRoomService::class.java)
        intent.putExtra("action", 1)
        intent.putExtra("showFloatView", showFloatView)
        view?.startService(intent)
    }

    fun setBarrageEnabled(enabled: Boolean) {
        // Passed straight through to the service.
        roomService?.barrageEnabled = enabled
    }

    /**
     * Turning audio-only on also hides the input panel. Turning it off leaves the panel as it is.
     */
    fun setAudioOnly(enabled: Boolean) {
        roomService?.setAudioOnly(enabled)
        if (enabled) {
            view?.hideInputPanel()
        }
    }

    /**
     * A high-priority custom message with type 16 that carries only the kicked user's id.
     */
    fun sendKickMessage(userId: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("userId", userId)
        jsonObject.put("msgType", 16)
        roomService?.sendCustomMessage(jsonObject.toString(), TIMMessagePriority.High)
    }

    /**
     * The delayed path waits 150 ms and then shows the words on the main thread. Its subscription
     * joins the disposables, so exitRoom cancels a pending display. Both paths read the word list
     * when they run.
     */
    fun showBannedWords(delayed: Boolean) {
        if (delayed) {
            disposables.add(
                Observable.timer(150L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view?.showMaskingWords(liveInfo.liveId, roomService?.bannedWords ?: ArrayList())
                    }
            )
        } else {
            view?.showMaskingWords(liveInfo.liveId, roomService?.bannedWords ?: ArrayList())
        }
    }

    /**
     * With stay true, the screen stays in front and only the float service starts; the float view
     * is shown only with overlay permission. With stay false and no permission, the permission is
     * requested and the room does not move to the background afterwards.
     */
    fun minimizeRoom(stay: Boolean = false) {
        if (stay) {
            val activity = view
            if (activity != null) {
                if (activity.hasOverlayPermission()) {
                    runInBackground(stay)
                } else {
                    runInBackground(stay, false)
                }
            }
        } else {
            val activity = view
            if (activity != null) {
                if (activity.hasOverlayPermission()) {
                    runInBackground()
                } else {
                    activity.lifecycleScope.launch { activity.requestPermission("android.permission.SYSTEM_ALERT_WINDOW") }
                }
            }
        }
    }

    fun showUserCard(userId: Int) {
        // Opens the card for the given user, with the owner and the viewer as context.
        val activity = view ?: return
        activity.openUserCard(
            liveInfo.liveId,
            liveInfo.owner?.userId ?: 0,
            liveInfo.owner?.name,
            userId,
            getCurrentUser().userId,
            getCurrentUser().name
        )
    }

    /**
     * Null or empty messages are dropped. After the first sent message, a non-owner whose guide
     * flag is still set gets one local message of type 904, and tapping it opens the guest
     * billboard through onGuideMessageClick.
     */
    fun sendRawMessage(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        roomService?.sendCustomMessage(message, TIMMessagePriority.High)
        if (roomService?.needBillboardGuide.booleanOrDefault() && !isOwner()) {
            // The guide flag is cleared before the message is added, so the guide appears only
            // once.
            roomService?.updateBillboardGuide(false)
            val service = roomService
            if (service != null) {
                val guide = view?.getString(R.string.live_message_guide_billboard)
                if (guide != null) {
                    service.addLocalMessage(guide, 904)
                }
            }
        }
    }

    /**
     * A cached gift is returned only when its jsonPath is set and the file exists. Otherwise the
     * entry is removed from the memory map and through removeGiftMaterial, and null is returned,
     * so the next lookup misses as well.
     */
    fun getGiftMaterial(giftId: Int): GiftMaterial? {
        val material: GiftMaterial? = LiveMaterialCache.giftMaterials.get(giftId)
        if (material != null) {
            if (material.jsonPath.isNullOrEmpty()) {
                LiveMaterialCache.giftMaterials.remove(giftId)
                LiveMaterialCache.removeGiftMaterial(giftId)
                return null
            }
            val jsonPath = material.jsonPath
            if (jsonPath != null) {
                if (!File(jsonPath).exists()) {
                    LiveMaterialCache.giftMaterials.remove(giftId)
                    LiveMaterialCache.removeGiftMaterial(giftId)
                    return null
                }
                return material
            }
        }
        return null
    }

    fun setReceiveGiftVisible(visible: Boolean) {
        view?.setReceiveGiftVisible(visible)
    }

    /**
     * An empty topImagePath removes the cache entry and returns null. A path whose file is gone
     * also removes the entry, but the material is still returned for this call.
     */
    fun getRedEnvelopeMaterial(themeId: Int): LiveRedEnvelopeMaterial? {
        val material: LiveRedEnvelopeMaterial? = LiveMaterialCache.redThemeMaterials.get(themeId)
        if (material != null) {
            if (material.topImagePath.isNullOrEmpty()) {
                LiveMaterialCache.redThemeMaterials.remove(themeId)
                LiveMaterialCache.removeRedEnvelopeMaterial(themeId)
                return null
            }
            val topImagePath = material.topImagePath
            if (topImagePath != null) {
                if (!File(topImagePath).exists()) {
                    LiveMaterialCache.redThemeMaterials.remove(themeId)
                    LiveMaterialCache.removeRedEnvelopeMaterial(themeId)
                }
                return material
            }
        }
        return null
    }

    fun sendChatMessage(content: String) {
        // Passed straight through to the service.
        roomService?.sendChat(content)
    }

    fun showGuestCard(userId: Int) {
        // Opens the same card as showUserCard, with the same arguments.
        val activity = view ?: return
        activity.openUserCard(
            liveInfo.liveId,
            liveInfo.owner?.userId ?: 0,
            liveInfo.owner?.name,
            userId,
            getCurrentUser().userId,
            getCurrentUser().name
        )
    }

    /**
     * Checks run in order: managers acting from the manage menu open the manage dialog; a loading
     * team blocks with a toast; an unlinked manager goes on the wheat directly. An unlinked viewer
     * then either gets a cancel dialog or wait toast inside the recent window, or sends a new
     * application with a chat notice. Owners end with nothing.
     */
    fun applyLink(fromManage: Boolean = false, showTip: Boolean = false) {
        if (fromManage && (isOwner() || getCurrentGuest()?.isManager.booleanOrDefault())) {
            view?.showLinkManageDialog()
            return
        }
        if (isTeamLoading()) {
            view?.showToastResource(R.string.live_team_manager_join_error)
            return
        }
        val guest = getCurrentGuest()
        // Managers skip the application step. goOnWheat runs at once, and the tip dialog shows
        // only when showTip is set.
        if (guest != null && guest.isManager) {
            val current = getCurrentGuest()
            if (current == null || !current.isLink) {
                roomService?.goOnWheat(true)
                if (showTip) {
                    view?.showWheatDialog()
                }
                return
            }
        }
        if (!isOwner()) {
            val current = getCurrentGuest()
            if (current == null || !current.isLink) {
                if (isLinkApplyRecent()) {
                    if (!linkApplyPending) {
                        view?.showCancelApplyDialog()
                    } else {
                        view?.showToastResource(R.string.live_toast_link_guest_apply_wait)
                    }
                    return
                }
                // The timestamp is set before the request, so fast repeat taps land in the recent
                // branch. applyOnWheat resets it to 0 on an API error.
                lastActionTime = System.currentTimeMillis()
                applyOnWheat()
                // With teams enabled, the prefix names the team: the main-team string for seq 0,
                // and otherwise the numbered team string (for example team 2), followed by the
                // "of" string. Without teams the prefix is empty.
                val teamPrefix = if (roomService?.liveStatus?.hasTeam.booleanOrDefault()) {
                    val teamName = if (roomService?.teamInfo?.seq == 0) {
                        view?.getString(R.string.live_team_main)
                    } else {
                        view?.getString(R.string.live_team, roomService?.teamInfo?.seq)
                    }
                    StringBuilder().append(teamName.stringOrDefault()).append(view?.getString(R.string.live_of)).toString()
                } else {
                    ""
                }
                val content = "$teamPrefix ${getCurrentUser().name} ${view?.getString(R.string.live_want_on_wheat).stringOrDefault()}"
                // The notice is sent with message type 12 and style 1, then the link button is
                // redrawn and the service's apply timer starts.
                roomService?.sendMessage(content, 12, 1)
                refreshGuestView()
                roomService?.startApplyTimer()
            }
        }
    }

    fun announceForbidden(name: String?) {
        // The user's name is followed by the forced-silence text, sent as message type 12.
        roomService?.sendMessage("$name ${view?.getString(R.string.live_forced_silence)}", 12)
    }

    /**
     * The float service always starts first. Unless stay is set, the task moves to the back with
     * its animation suppressed by overridePendingTransition(0, 0), and any exception there is
     * logged rather than thrown.
     */
    fun runInBackground(stay: Boolean = false, showFloatView: Boolean = true) {
        startFloatService(showFloatView)
        if (!stay) {
            try {
                view?.moveTaskToBack(true)
                view?.overridePendingTransition(0, 0)
            } catch (e: Exception) {
                LogUtil.e("backgroundRunning", e)
                LogUtil.logException(e)
            }
        }
    }

    fun saveNoticeDraft(draft: String?) {
        // Stored on the service. getRoomSessionId reads the same value back.
        roomService?.noticeDraft = draft
    }

    /**
     * Clears the tip and tag, and shows the background from the passed info.
     */
    fun onBackgroundReset(liveInfo: LiveInfo) {
        view?.hideBackgroundTip()
        view?.setLiveBackground(liveInfo.background)
        view?.setBackgroundTag(null)
    }

    fun announceTeamChange(name: String?) {
        roomService?.announceTeamChange(name)
    }

    fun announceForbidLifted(name: String?) {
        // Same pattern as announceForbidden, using the lifted text.
        roomService?.sendMessage("$name ${view?.getString(R.string.live_forced_lifted)}", 12)
    }

    fun openGiftBroadcast(liveId: String) {
        // Owners never leave their own room through a gift broadcast.
        if (isOwner()) {
            return
        }
        switchRoom(liveId, "gift_broadcast", 0)
    }

    /**
     * Only the first seat with a matching user id is changed and redrawn. An unknown id changes
     * nothing.
     */
    fun setGuestMute(userId: Int, muted: Boolean) {
        val adapter = linkGuestAdapter ?: return
        val size = adapter.getGuestList().size
        for (i in 0 until size) {
            if (userId == adapter.getGuestList()[i].userId) {
                adapter.getGuestList()[i].isMute = muted
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * The crop follows the screen's aspect ratio, so a 1080 × 2340 display gives a crop of that
     * shape. The output goes to one fixed cache file, which is overwritten each time. The result
     * comes back with code 9003.
     */
    fun cropBackground(uri: Uri) {
        val activity = view ?: return
        val width = activity.resources.displayMetrics.widthPixels.toFloat()
        val height = activity.resources.displayMetrics.heightPixels.toFloat()
        UCrop.of(uri, Uri.fromFile(File(activity.cacheDir, "live_background.jpg"))).withAspectRatio(width, height).start(activity, 9003)
    }

    fun onBackgroundRejected(liveInfo: LiveInfo) {
        // Shows the rejection tip and loads the background from the passed info, which hides the
        // property of the same name.
        view?.showBackgroundRejectedTip()
        view?.loadBackground(liveInfo.background)
    }

    fun inviteSpeaker(userId: Int) {
        ApiRepository.shared.inviteSpeaker(liveInfo.liveId.stringOrDefault(), userId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The user card closes first. When you invite yourself as a manager, you go on the
                // wheat directly with no toast; every other case shows the "invited" toast.
                override fun onNext(t: JSONObject) {
                    view?.dismissUserCard()
                    if (getCurrentUser().userId == userId) {
                        val guest = getCurrentGuest()
                        if (guest != null && guest.isManager) {
                            roomService?.goOnWheat(true)
                            return
                        }
                    }
                    view?.showToastResource(R.string.live_had_post_to_be_speaker)
                }
            })
    }

    /**
     * The announcement is sent only after the server accepts the kick. Errors go to the toast
     * observer.
     */
    fun kickGuest(kickType: Int, userId: Int, guestName: String) {
        ApiRepository.shared.kickGuest(liveInfo.liveId.stringOrDefault(), userId, kickType)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onNext(t: JSONObject) {
                    announceKick(kickType, guestName)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * The extensions arrive already serialised, so they are put in as a string value, not a nested
     * object. The message uses type 66 and the service's default priority.
     */
    fun sendMoleExtensions(extensions: String, userId: Int) {
        val jsonObject = JSONObject()
        val user = JSONObject()
        user.put("userId", userId)
        jsonObject.put("user", user)
        jsonObject.put("msgType", 66)
        jsonObject.put("extensions", extensions)
        roomService?.sendCustomMessage(jsonObject.toString())
    }

    /**
     * The tapped message is removed from the service list. Only an index above 0 notifies the
     * adapter, and the rows after it are marked changed. For example, removing index 3 from 10
     * messages leaves 9, so positions 3 to 8 (count 6) are changed.
     */
    fun onGuideMessageClick(message: LiveMessage) {
        val service = roomService
        if (service != null) {
            val index = service.removeMessage(message)
            val size = service.messages.size
            if (index > 0) {
                chatAdapter?.notifyItemRemoved(index)
                var count = size - index
                if (count < 0) {
                    count = 0
                }
                chatAdapter?.notifyItemRangeChanged(index, count)
            }
        }
        // Type 20 opens the sender's profile. Types 901 to 905 each open their matching panel. Any
        // other type does nothing beyond the removal.
        when (message.msgType) {
            20 -> {
                val user = message.user
                if (user != null) {
                    view?.showUserProfile(user.userId)
                }
            }
            901 -> showOwnerRelationship()
            902 -> showLiveGift()
            903 -> showLiveShareInfo()
            904 -> showGuestBillboard()
            905 -> view?.openPromotion(liveInfo.promotion?.url, liveInfo.liveId)
            else -> {
            }
        }
    }

    /**
     * The default position is the message count at call time. Adapter work runs on the UI thread,
     * and it scrolls only when auto-scroll is on and the position is above 0.
     */
    fun refreshChat(position: Int = getMessageCount()) {
        val activity = view ?: return
        activity.runOnUiThread {
            chatAdapter?.notifyDataSetChanged()
            val adapter = chatAdapter
            if (adapter != null && roomService?.autoScroll.booleanOrDefault() && position > 0) {
                view?.scrollChatTo(position)
            }
        }
    }

    /**
     * Posts the new balance on the RxBus before storing it on the service's current user, which is
     * skipped when the service is unbound.
     */
    fun onBalanceChanged(balance: Long) {
        RxBus.getDefault().post(ChargeEvent(balance))
        roomService?.currentUser?.balance = balance
    }

    /**
     * State 1 announces that the team opened. Any other state sends a team-closed message and then
     * dismisses that team by its seq.
     */
    fun onTeamStateChanged(team: LiveTeamList.Team) {
        if (team.state == 1) {
            roomService?.sendMessage(view?.getString(R.string.live_team_manager_team_open).stringOrDefault(), 12)
        } else {
            roomService?.sendTeamClosed(
                view?.getString(R.string.live_team_manager_team_close, team.seq).stringOrDefault(),
                team
            )
            roomService?.dismissTeam(team.seq, null, true)
        }
    }

    fun leaveWheat(kick: Boolean, notify: Boolean = true) {
        // Passed straight through to the service, with notify true by default.
        roomService?.leaveWheat(kick, notify)
    }

    fun onTeamFreedomChanged(team: LiveTeamList.Team) {
        // isFreedom 1 sends the "free open" text, and any other value sends "free close", both for
        // the team's seq.
        if (team.isFreedom == 1) {
            roomService?.sendMessage(
                view?.getString(R.string.live_team_manager_team_free_open, team.seq).stringOrDefault(),
                12
            )
        } else {
            roomService?.sendMessage(
                view?.getString(R.string.live_team_manager_team_free_close, team.seq).stringOrDefault(),
                12
            )
        }
    }

    /**
     * Only the owner or a manager can move users. On success a toast names the user and the target
     * team. The chat notice names the owner with the voice-actor string (or else the mover) and
     * uses the self string when the moved user is you.
     */
    fun moveUserToTeam(user: LiveChatUser, seq: Int, targetSeq: Int, targetId: String) {
        if (!isOwner() && !getCurrentGuest()?.isManager.booleanOrDefault()) {
            return
        }
        ApiRepository.shared.moveToTeam(user.userId, liveInfo.liveId.stringOrDefault(), seq, targetSeq)
            .subscribe(object : ToastErrorObserver<LiveJoinTeamResult>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: LiveJoinTeamResult) {
                    val activity = view ?: return
                    val teamName = if (targetSeq == 0) {
                        activity.getString(R.string.live_team_manager_name_main)
                    } else {
                        activity.getString(R.string.live_team_manager_name, targetSeq)
                    }
                    activity.showToast(
                        activity.getString(R.string.live_team_manager_join_success, user.name.stringOrDefault(), teamName)
                    )
                    val moverName = if (isOwner()) {
                        activity.getString(R.string.live_team_voice_actor)
                    } else {
                        getCurrentUser().name
                    }
                    val movedName = if (getCurrentUser().userId == user.userId) {
                        activity.getString(R.string.live_team_self)
                    } else {
                        user.name
                    }
                    val targetTeamName = if (targetSeq == 0) {
                        activity.getString(R.string.live_team_manager_name_main)
                    } else {
                        activity.getString(R.string.live_team_manager_name, targetSeq)
                    }
                    // Moving yourself sends a normal notice and changes your team locally. Moving
                    // someone else sends a move message that carries both seqs and the target id.
                    if (getCurrentUser().userId == user.userId) {
                        roomService?.sendMessage(
                            activity.getString(R.string.live_team_manager_join_success_tim, moverName, movedName, targetTeamName),
                            12
                        )
                        roomService?.changeTeam(targetSeq, targetId, user, t?.targetIsLink.booleanOrDefault(), true)
                    } else {
                        roomService?.sendMoveTeamMessage(
                            activity.getString(R.string.live_team_manager_join_success_tim, moverName, movedName, targetTeamName),
                            seq,
                            targetSeq,
                            targetId,
                            t?.targetIsLink.booleanOrDefault(),
                            user
                        )
                    }
                }
            })
    }

    /**
     * A null or empty page returns before anything else, so the shown guests stay. Page 0 replaces
     * the list. Later pages are merged, linked guests are dropped, and the scroll position is
     * kept.
     */
    fun updateGuests(guests: List<LiveGuest>?, append: Boolean, page: Int) {
        var lastIndex = 0
        if (guests.isNullOrEmpty()) {
            return
        }
        if (page == 0) {
            guestAdapter?.clearGuests()
            guestAdapter?.addGuests(filterUnlinked(guests), append)
        } else {
            // Merge the shown guests with the new page, keeping one entry per user.
            val distinctMap = SparseArray<LiveGuest>()
            // Shown guests are numbered 1..n and new ones n+1 onward. The SparseArray keeps the
            // last put per user id, so a returning user takes the new data and the later number.
            // For example, shown [A, B] plus the page [B, C] gives A, B, C.
            var sortKey = 0
            guestAdapter?.getData()?.forEach { guest ->
                sortKey++
                guest.sortKey = sortKey
                distinctMap.put(guest.userId, guest)
            }
            for (guest in guests) {
                sortKey++
                guest.sortKey = sortKey
                distinctMap.put(guest.userId, guest)
            }
            // SparseArray.valueAt walks entries in key order, which is user id order, so the
            // sortKey sort below is what restores display order.
            val merged = (0 until distinctMap.size()).mapTo(ArrayList()) { distinctMap.valueAt(it) }
            distinctMap.clear()
            merged.sortWith(compareBy { it.sortKey })
            val firstVisible = view?.getFirstVisibleGuest() ?: 0
            // The offset of the first visible row is captured only on the first merge and reused
            // afterwards.
            if (positionIndex == -1) {
                positionIndex = view?.getGuestOffset(firstVisible) ?: 0
            }
            guestAdapter?.let {
                if (it.getSize() != 0) {
                    lastIndex = it.getSize() - 1
                }
            }
            guestAdapter?.clearGuests()
            guestAdapter?.addGuests(filterUnlinked(merged), append)
            // Scrolls back only when the old list reached the first visible row. An empty old list
            // leaves lastIndex at 0.
            if (firstVisible >= 0 && lastIndex >= firstVisible) {
                view?.scrollGuestTo(firstVisible, positionIndex)
            }
            merged.clear()
        }
    }

    fun setLinkGuests(list: ArrayList<LiveGuest>?) {
        // The seats are replaced, not merged, and the list may be null.
        linkGuestAdapter?.clearGuests()
        linkGuestAdapter?.addGuests(list)
    }

    /**
     * Returns null for null or empty input. When every guest is linked, it returns an empty list.
     */
    fun filterUnlinked(guests: List<LiveGuest>?): List<LiveGuest>? {
        if (guests.isNullOrEmpty()) {
            return null
        }
        val result = ArrayList<LiveGuest>()
        for (guest in guests) {
            if (!guest.isLink) {
                result.add(guest)
            }
        }
        return result
    }

    fun greet(userId: Int, from: String, greetingSource: String) {
        runWithFloatWindow {
            // The greeting opens for the given user with scene 7 and the caller's source labels.
            val helper = GreetingHelper.with(view!!)
            helper.setUserId(userId)
            helper.setFrom(from)
            helper.setGreetingSource(greetingSource)
            helper.setScene(7)
            helper.show()
        }
    }

    /**
     * Without the overlay permission the user is asked (the guide dialog, then the system's
     * overlay settings) and the block runs once it is granted. With it, the room is first moved
     * to the background with a float view and then the block runs.
     */
    fun runWithFloatWindow(block: () -> Unit) {
        val activity = view ?: return
        if (!activity.hasOverlayPermission()) {
            // If the guided request returns false, the block is dropped. If it is granted, the
            // method calls itself again and re-checks the permission before running the block.
            activity.lifecycleScope.launch { if (activity.requestPermissionWithGuideAwait("android.permission.SYSTEM_ALERT_WINDOW")) runWithFloatWindow(block) }
        } else {
            runInBackground()
            block()
        }
    }

    fun showPkUserCard(userId: Int, isPk: Boolean, fromPk: Boolean, pkLiveId: String) {
        val activity = view ?: return
        // Like showUserCard, but also passes the PK flags and the other room's id.
        activity.openUserCard(
            liveInfo.liveId,
            liveInfo.owner?.userId ?: 0,
            liveInfo.owner?.name,
            userId,
            getCurrentUser().userId,
            getCurrentUser().name,
            isPk,
            fromPk,
            pkLiveId
        )
    }

    /**
     * Stores the balance on the current user and shows the balance label followed by the number,
     * for example the label then "1200".
     */
    fun updateBalance(balance: Long) {
        getCurrentUser().balance = balance
        view?.setBalanceText(StringBuilder().append(view?.getString(R.string.live_balance)).append(balance).toString())
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Only the first picked path is cropped, and an empty result stops here.
            9001 -> {
                val paths = ImagePicker.getAlbumResult(data)
                if (paths.isNullOrEmpty()) {
                    return
                }
                val path = paths[0]
                val uri = Uri.fromFile(File(path))
                cropBackground(uri)
            }
            // A crop that returns no data shows the failure toast. A missing output URI stops
            // without a message.
            9003 -> {
                if (data != null) {
                    val output = UCrop.getOutput(data) ?: return
                    uploadBackground(output)
                } else {
                    view?.showToast(view?.getString(R.string.live_cut_out_failure).stringOrDefault())
                }
            }
            9007 -> {
                // A red-envelope result without data is ignored.
                if (data != null) {
                    onRedEnvelopeResult(data)
                }
            }
        }
    }

    /**
     * An intent without a record is ignored. Otherwise the record is stored, the new balance is
     * posted, and the service shows the record.
     */
    fun onRedEnvelopeResult(intent: Intent) {
        val record = intent.getParcelableExtra<LiveRedEnvelopeRecord>("redEnvelopeResult") ?: return
        roomService?.redEnvelopeRecord = record
        onBalanceChanged(record.balance)
        roomService?.showRedEnvelopeRecord(record)
    }

    fun uploadBackground(uri: Uri) {
        // The uploaded image's address, which the other members can load.
        var imageUrl: String? = null
        // The upload's key is passed on, and its image URL is kept in imageUrl for onNext. An
        // empty key is filtered out, so the server update is never requested.
        ImageUploader.uploadImage(uri.path, 1)
            .map {
                imageUrl = it.imageUrl
                it.key.stringOrDefault()
            }
            .filter { !it.isNullOrEmpty() }
            .flatMap { imageKey ->
                ApiRepository.shared.updateBackground(liveInfo.liveId.stringOrDefault(), imageKey)
            }
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    // While the background is under audit nothing changes locally. Otherwise the
                    // uploaded image's address is stored and the change is broadcast to the room;
                    // this screen shows the local file.
                    if (t.optBoolean("isAuditing")) {
                        view?.showBackgroundAuditing()
                    } else {
                        liveInfo.background = imageUrl
                        view?.setLiveBackground(uri.toString())
                        sendBackgroundChange()
                    }
                }

                // API errors are ignored, and the old background stays.
                override fun onApiError(e: PwError) {
                }
            })
    }

    /**
     * The service list is updated only after the server accepts the word, and then the updated
     * list is shown.
     */
    fun addMaskingWord(content: String) {
        ApiRepository.shared.addMaskingWord(liveInfo.liveId.stringOrDefault(), content)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    roomService?.addMaskingWord(content)
                    view?.showMaskingWords(liveInfo.liveId, roomService?.bannedWords ?: ArrayList())
                }

                // Replaces the observer's default toast text with the add-word failure string.
                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.live_failed_add_masking_key).stringOrDefault()
            })
    }

    fun updateUserMute(userId: String?, muted: Boolean) {
        roomService?.updateUserMute(userId, muted)
    }

    /**
     * Kick types 1, 2 and 3 choose the three duration strings, and any other type uses an empty
     * duration. The name is cut to six characters by the service's ellipsize.
     */
    fun announceKick(kickType: Int, guestName: String) {
        val duration = when (kickType) {
            1 -> view?.getString(R.string.live_selecting_kick_5)
            2 -> view?.getString(R.string.live_selecting_kick_30)
            3 -> view?.getString(R.string.live_selecting_kick_always)
            else -> ""
        }
        roomService?.sendMessage(
            view?.getString(R.string.live_kick_time, ellipsize(guestName, 6), duration).stringOrDefault(),
            12
        )
    }

    /**
     * The gift broadcast closes even when the target is the current room, and in that case nothing
     * else happens. Otherwise the target's info is fetched, and keepAlive is set before the new
     * room launches.
     */
    fun switchRoom(liveId: String, from: String?, index: Int) {
        view?.closeGiftBroadcast()
        if (liveId == liveInfo.liveId) {
            return
        }
        ApiRepository.shared.fetchLiveInfo(liveId).subscribe(object : ToastErrorObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: LiveInfo) {
                val activity = view
                if (activity != null) {
                    LiveState.keepAlive = true
                    LiveLauncher.with(t).from(from).start(activity)
                }
            }
        })
    }

    fun sendMessage(content: String, msgType: Int, style: Int = 0, isSelf: Boolean = false, dicePoints: IntArray? = null) {
        // A pass-through whose defaults are style 0, not self, and no dice values.
        roomService?.sendMessage(content, msgType, style, isSelf, dicePoints)
    }

    fun ellipsize(name: String?, maxLength: Int = 6): String {
        // Uses the service's ellipsize, and stringOrDefault when the service is unbound.
        return roomService?.ellipsize(name, maxLength).stringOrDefault()
    }

    /**
     * The order callback's subscriptions join this presenter's disposables, so exitRoom cancels
     * them.
     */
    fun openSkillOrder(userId: Int, skillId: String, from: Int) {
        runWithFloatWindow {
            val activity = view
            if (activity != null) {
                ServiceRegistry.lordanorService?.openLordanorOrderWithCallback(activity, userId, skillId, from) { d ->
                    disposables.add(d)
                }
            }
        }
    }

    /**
     * The team changes locally to the joined team's seq and id. The owner replays the background
     * music when a track with a non-zero id is set. Patrol joins are not announced in chat.
     */
    fun onJoinTeamSuccess(message: JoinTeamSuccessWrapper) {
        val service = roomService
        if (service != null) {
            val seq = message.team?.seq.intOrDefault()
            service.changeTeam(seq, message.team?.teamId.stringOrDefault(), null, message.targetIsLink, true)
        }
        if (isOwner() && currentBGM.musicId.intOrDefault() != 0) {
            view?.playBgm(currentBGM)
        }
        if (!message.isPatrol) {
            val activity = view
            if (activity != null) {
                val teamName = if (message.team?.seq.intOrDefault() == 0) {
                    activity.getString(R.string.live_team_manager_name_main)
                } else {
                    activity.getString(R.string.live_team_manager_name, message.team?.seq.intOrDefault())
                }
                roomService?.sendMessage(
                    activity.getString(
                        R.string.live_team_manager_team_join_success,
                        getCurrentUser().name.stringOrDefault(),
                        teamName
                    ).stringOrDefault(),
                    12
                )
            }
        }
    }

    fun applyJoinTeam(team: LiveTeamList.Team) {
        // Sends the join request with the user's name and the team's seq, and passes the team
        // along.
        roomService?.sendApplyJoinTeam(
            view?.getString(
                R.string.live_team_manager_team_apply_join_team,
                getCurrentUser().name.stringOrDefault(),
                team.seq
            ).stringOrDefault(),
            team
        )
    }

    fun showUserManage(user: LiveChatUser, seq: Int, type: Int, targetId: String?) {
        // Viewers who are neither the owner nor a manager get nothing.
        if (!isOwner() && !getCurrentGuest()?.isManager.booleanOrDefault()) {
            return
        }
        view?.showUserManageDialog(user, seq, type, targetId)
    }

    /**
     * The defaults read the service's words at call time, with duration 0. Words are revealed to
     * the owner during a game and to everyone once it is ending. The countdown starts only while
     * the game is running, and the last flag marks a mole game on the main team.
     */
    fun showMoleWords(words: List<UserWord>? = roomService?.userWords, duration: Long = 0L) {
        refreshMoleButtons()
        val isMole = getLivePluginState() == LivePluginState.MOLE_PLUGIN ||
            getLivePluginState() == LivePluginState.MOLE_PLUGIN_ENDING
        val showWords = isMole && (isOwner() || getLivePluginState() == LivePluginState.MOLE_PLUGIN_ENDING)
        if (getLivePluginState() == LivePluginState.MOLE_PLUGIN) {
            roomService?.startMoleCountdown(duration)
        }
        linkGuestAdapter?.updateMoles(
            words,
            isOwner(),
            getCurrentUser().userId,
            !showWords,
            isMole && roomService?.teamInfo?.seq == 0
        )
    }

    fun showSwitchTeam(guest: LiveGuestBrief) {
        val liveId = liveInfo.liveId
        // A room without an id asks with an empty string. Offered teams are the other teams with
        // state 1, and none at all, or no team list, shows the error toast.
        ApiRepository.shared.fetchTeamList(liveId ?: "").subscribe(object : ToastErrorObserver<LiveTeamList>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: LiveTeamList) {
                val teams = t?.teams
                if (teams != null) {
                    val available = teams.filterTo(ArrayList()) { team ->
                        team.seq != guest.seq && team.state == 1
                    }
                    if (available.isNotEmpty()) {
                        view?.showSwitchTeamDialog(guest, available)
                        return
                    }
                }
                view?.showToastResource(R.string.live_team_switch_list_error)
            }
        })
    }

    fun setChatFilter(enabled: Boolean) {
        // Passed straight to the chat adapter.
        chatAdapter?.setEnabled(enabled)
    }

    fun showAds(ads: ArrayList<LiveRoomAds>?) {
        // An empty or null list hides the ads but leaves adShown as it was.
        if (ads.isNullOrEmpty()) {
            view?.hideAds()
        } else {
            adShown = true
            view?.showAds(ads)
        }
    }

    fun startPlugin(livePluginState: LivePluginState) {
        // The state is stored first. Only the vote and mole plugins announce in chat: vote with
        // style 4 while hiding the recipient picker, and mole while hiding the input panel.
        roomService?.livePluginState = livePluginState
        val message = view?.getString(R.string.live_plug_start_message, livePluginState.pluginName).stringOrDefault()
        when (livePluginState) {
            LivePluginState.VOTE_PLUGIN -> {
                roomService?.sendMessage(message, 12, 4)
                setReceiveGiftVisible(false)
            }
            LivePluginState.MOLE_PLUGIN -> {
                roomService?.sendMessage(message, 12)
                view?.hideInputPanel()
            }
            else -> {
            }
        }
    }

    override fun onShareResult(result: ShareResult, shareEnum: ShareEnum) {
        // The share result goes to the service, which does nothing when it is unbound.
        if (shareEnum != null) {
            roomService?.onShareResult(result, shareEnum)
        }
    }
}
