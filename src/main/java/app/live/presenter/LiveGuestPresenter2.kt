/*
 * Presenter behind a user info dialog in a live room: it reads the dialog's arguments, fetches a
 * guest brief for the room and binds that brief to the dialog's badges, level rows and action
 * buttons. The fetched brief is kept in liveGuestDetail, and every action method reads that shared
 * field. They take the target id from its userId and choose a request from its interactSwitch
 * states. loadArguments must run first, because the request methods use the liveId it stores. Each
 * subscription's disposable goes into the presenter's disposables, and most successful actions end
 * by dismissing the dialog.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.callstate.Core
import app.feed.launch.RelationshipRequest
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.floatOrDefault
import app.ui.util.orDefault
import app.ui.util.toastShort
import io.reactivex.rxjava3.disposables.Disposable
import live.dialog.UserInfoDialog
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveGuestBrief
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LiveGuestPresenter2(fragment: UserInfoDialog) :
    BasePresenter<UserInfoDialog>(fragment) {

    /**
     * Identity fields are filled only by loadArguments; Bundle.getInt yields 0 for a missing key,
     * so 0 here means the argument was absent.
     */
    var selfId: Int = 0
        private set
    var ownerName: String? = null
    var guestId: Int = 0
        private set
    var ownerId: Int = 0
        private set
    var liveId: String = ""
    var otherPKALiveId: String = ""
    var kryptonLevel: Int = 0
        private set
    var voiceLevel: Int = 0
        private set
    var liveGuestDetail: LiveGuestBrief? = null
    var isOtherPkAvatar: Boolean = false
        private set
    /**
     * Set from "isOtherRoom"; when true, bindGuestDetail hides the line, gag, manager and kick
     * actions instead of reading the interact switches.
     */
    private var otherRoom: Boolean = false

    /**
     * Derived level values are written only by bindGuestDetail, so they keep their zero defaults
     * until a brief has been bound.
     */
    var kryptonNextLevel: Int = 0
        private set
    var kryptonProgress: Float = 0.0F
        private set
    var kryptonPercent: Int = 0
        private set
    var kryptonScore: Long = 0
        private set
    var voiceNextLevel: Int = 0
        private set
    var voiceProgress: Float = 0.0F
        private set
    var voiceScore: Long = 0
        private set
    var voicePercent: Int = 0
        private set

    /**
     * The fetch is skipped when liveId is empty or guestId is 0, so the dialog then shows only
     * what the view already has; missing booleans read as false.
     */
    fun loadArguments() {
        view?.arguments?.apply {
            liveId = getString("liveId") ?: ""
            ownerId = getInt("ownerId")
            ownerName = getString("ownerName")
            guestId = getInt("guestId")
            selfId = getInt("selfId")
            getString("selfName")
            otherRoom = getBoolean("isOtherRoom")
            isOtherPkAvatar = getBoolean("otherPKAvatar")
            otherPKALiveId = getString("otherPKALiveId") ?: ""
        }
        if (liveId.isEmpty()) {
            return
        }
        if (guestId != 0) {
            loadGuestDetail(guestId)
        }
    }

    /**
     * On success the brief replaces liveGuestDetail and is bound at once; errors go to
     * ToastErrorObserver and leave the previous brief in place.
     */
    fun loadGuestDetail(userId: Int) {
        // The lordanor mode flag is sent as 1 or 0
        ApiRepository.shared.fetchGuestBrief(liveId, userId, if (view?.lordanorMode.orDefault()) 1 else 0)
                .subscribe(object : ToastErrorObserver<LiveGuestBrief>() {
                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)
                    }

                    override fun onNext(t: LiveGuestBrief) {
                        liveGuestDetail = t
                        bindGuestDetail()
                    }
                })
    }

    /**
     * A null brief skips every badge, level and interact-switch update, but the home page,
     * favourite and report logic after the block still runs.
     */
    fun bindGuestDetail() {
        liveGuestDetail?.let { liveGuest ->
            view?.setAvatar2(liveGuest.avatar)
            view?.setAvatarFrame2(liveGuest.frameUrl)
            view?.setGenderIcon(liveGuest.gender)
            view?.setFreshBadgeVisible(liveGuest.isFresh)
            view?.setCapacityBadgeVisible(liveGuest.isVIP)

            view?.setUserName(liveGuest.name)
            view?.setUserSlogan(liveGuest.motto)

            view?.setLordanorInfo(liveGuest)
            view?.setTeamView(liveGuest)

            val kryptonLevelInfo = liveGuest.level?.krypton

            // Worked example: promotionPercent 45 gives kryptonPercent 45 and kryptonProgress
            // 0.45f; a null percent falls back to the orDefault/floatOrDefault values.
            kryptonNextLevel = kryptonLevelInfo?.nextLevel.orDefault()
            kryptonScore = kryptonLevelInfo?.promotionScore.orDefault()
            kryptonProgress = kryptonLevelInfo?.promotionPercent?.div(100.0f).floatOrDefault()
            kryptonPercent = kryptonLevelInfo?.promotionPercent.orDefault()

            val voiceLevelInfo = liveGuest.level?.voice

            voiceNextLevel = voiceLevelInfo?.nextLevel.orDefault()
            voiceScore = voiceLevelInfo?.promotionScore.orDefault()
            voicePercent = voiceLevelInfo?.promotionPercent.orDefault()
            voiceProgress = voiceLevelInfo?.promotionPercent?.div(100.0f).floatOrDefault()
            kryptonLevel = kryptonLevelInfo?.level.orDefault()
            voiceLevel = voiceLevelInfo?.level.orDefault()
            // Level layout cases: both levels 0 hides both rows and the spacer; krypton 3 with
            // voice 0 hides the spacer and the voice row but shows the krypton row with level 3.
            if (kryptonLevel == 0 && voiceLevel == 0) {
                view?.hideLiveDegree()
                view?.hideKryptonGoldLayout()
                view?.hideSpace()
            } else {
                if (kryptonLevel == 0 || voiceLevel == 0) {
                    view?.hideSpace()
                }
                if (kryptonLevel > 0) {
                    view?.showKryptonGold(
                        kryptonLevel,
                        view?.getString(R.string.live_krypton_level)
                    )
                } else {
                    view?.hideKryptonGoldLayout()
                }
                if (voiceLevel > 0) {
                    view?.showLiveDegree(voiceLevel, view?.getString(R.string.live_voice_level).orDefault())
                } else {
                    view?.hideLiveDegree()
                }
            }
            // These four actions come from the guest's interactSwitch and are shown only for the
            // current room; an unknown or null state hides the matching action.
            if (otherRoom) {
                view?.hideLineActionView()
                view?.hideGagAction()
                view?.hideUserManager()
                view?.hideKickingPeople()
            } else {
                // linkState 1 shows the leave text and 2 the on text; handleLinkState maps the
                // same two values to its two actions.
                when (liveGuest.interactSwitch?.linkState) {
                    1 -> {
                        view?.setLineText(view?.getString(R.string.live_leave_wheat).orDefault())
                    }
                    2 -> {
                        view?.setLineText(view?.getString(R.string.live_on_wheat).orDefault())
                    }
                    else -> {
                        view?.hideLineActionView()
                    }
                }
                // banState 1 shows the unbanned look and 2 the banned look, which matches
                // handleBanState sending 1 to unbanGuest and 2 to banGuest.
                when (liveGuest.interactSwitch?.banState) {
                    1 -> {
                        view?.showGagUnbanned()
                    }
                    2 -> {
                        view?.showGagBanned()
                    }
                    else -> {
                        view?.hideGagAction()
                    }
                }
                // managerState 1 labels the button with live_expel and 2 with live_field_control;
                // handleManagerAction routes 1 to expelFromVoice and 2 to removeManager.
                when (liveGuest.interactSwitch?.managerState) {
                    1 -> {
                        view?.setManagerText(Core.contextStr.getString(R.string.live_expel))
                    }
                    2 -> {
                        view?.setManagerText(
                            Core.contextStr.getString(R.string.live_field_control)
                        )
                    }
                    else -> {
                        view?.hideUserManager()
                    }
                }
                when (liveGuest.interactSwitch?.kickState) {
                    1 -> {
                        view?.setKickingText(
                            Core.contextStr.getString(R.string.live_kicked_out), true
                        )
                    }
                    2 -> {
                        view?.setKickingText(
                            Core.contextStr.getString(R.string.live_has_kicked_out),
                            false
                        )
                    }
                    else -> {
                        view?.hideKickingPeople()
                    }
                }
            }
        }
        // Only a view that explicitly reports management actions (true) hides the home page
        // action; false or a null view shows it.
        if (view?.hasManagementActions() != true) {
            view?.showHomePageAction()
        } else {
            view?.hideHomePageAction()
        }
        // Viewing yourself hides follow and report; otherwise the follow button follows the
        // relationship. With no brief, selfId is compared with null, which is false, so the follow
        // state is refreshed.
        if (isSelfGuest()) {
            view?.hideUserFavAction()
            view?.hideReportAction()
        } else {
            refreshFollowState()
        }
    }

    /**
     * The favourite action stays visible only for the five listed relationship values; any other
     * value, such as FRIEND, hides it.
     */
    fun refreshFollowState() {
        liveGuestDetail.apply {
            if (this?.relationship != UserRelationship.STRANGE.value &&
                this?.relationship != UserRelationship.STRANGE_BLOCK.value &&
                this?.relationship != UserRelationship.FOLLOWER.value &&
                this?.relationship != UserRelationship.STRANGE_BE_BLOCKED.value &&
                this?.relationship != UserRelationship.STRANGE_BLOCK_INTER.value) {
                view?.hideUserFavAction()
            } else {
                view?.showUserFavAction()
            }
        }
    }

    /**
     * State 2 hands guestId from the arguments, not the brief's userId, to the activity and
     * returns early; state 1 goes to promoteToManager; any other state does nothing.
     */
    fun handleLinkState() {
        view?.apply {
            if (liveGuestDetail?.interactSwitch?.linkState == 2) {
                (activity as? LiveActivity)?.handleGuestRequest(guestId)
                return
            }
        }

        liveGuestDetail.apply {
            if (this?.interactSwitch?.linkState == 1) {
                promoteToManager()
            }
        }
    }

    /**
     * Despite the flow around it, this calls inviteLiveGuest for the brief's userId; a missing or
     * 0 id stops before any request.
     */
    fun promoteToManager() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }

        ApiRepository
            .shared
            .inviteLiveGuest(liveId, id)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // After a successful invite, inviting yourself starts your own link and posts a
                // room notice. Inviting another user sets the activity's PK status and sends a
                // message whose flag is true when you are not the owner.
                override fun onNext(t: JSONObject) {
                    (view?.activity as? LiveActivity)?.apply {
                        if (isSelfGuest()) {
                            startSelfLink()
                            sendRoomNotice(liveGuestDetail?.name)
                        } else {
                            setPkStatus(id)
                            sendMessage(liveGuestDetail?.name, !isSelfOwner())
                        }
                    }
                    view?.dismiss()
                }

                // An API error also closes the dialog, so the user gets no retry from here.
                override fun onApiError(error: PwError) {
                    view?.dismiss()
                }
            })
    }

    /**
     * Calls addLiveManager. The response's lastManagerName picks the chat text: empty means only
     * the new guest is named, and a name means the previous manager is named together with the
     * guest.
     */
    fun removeManager() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }

        ApiRepository.shared.addLiveManager(liveId, id).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                (view?.activity as? LiveActivity)?.apply {
                    // JSONObject.optString returns an empty string for a missing key, so a missing
                    // lastManagerName takes the first branch.
                    val lastManagerName = jsonObject.optString("lastManagerName")
                    if (lastManagerName.isNullOrEmpty()) {
                        sendChatMessage(Core.contextStr.getString(R.string.live_voice_appointed_control, liveGuestDetail?.name), 12, 0)
                    } else {
                        sendChatMessage(Core.contextStr.getString(R.string.live_voice_expel_appointed_control, lastManagerName, liveGuestDetail?.name), 12, 0)
                    }
                }

                // The server's message is toasted only when it is non-empty, and the dialog closes
                // either way.
                jsonObject.optString("message").takeIf { it.isNullOrEmpty().not() }?.let { message ->
                    view?.toastShort { message }
                }

                view?.dismiss()
            }
        })
    }

    /**
     * Calls removeLiveManager for the brief's userId and then posts a fixed chat text through the
     * activity before dismissing.
     */
    fun expelFromVoice() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }

        ApiRepository
            .shared
            .removeLiveManager(liveId, id)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(jsonObject: JSONObject) {
                    (view?.activity as? LiveActivity)?.apply {
                        sendChatMessage(Core.contextStr.getString(R.string.live_voice_expel_control), 12, 0)
                    }

                    view?.dismiss()
                }
            })
    }

    /**
     * The gag button is disabled as soon as the request is subscribed, so repeat taps cannot send
     * a second mute while one is pending.
     */
    fun banGuest() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }

        ApiRepository.shared.muteLiveGuest(liveId, id)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.disableGagAction()
                    }

                    // On success the toast shows the guest's name, or an empty string when the
                    // name is null, before the banned text; the activity is notified and the
                    // dialog closes.
                    override fun onNext(t: JSONObject) {
                        view?.showMessage(liveGuestDetail?.name.orEmpty() + " " + Core.contextStr.getString(R.string.live_has_banned))
                        (view?.activity as? LiveActivity)?.sendLiveMessage(liveGuestDetail?.name)
                        view?.dismiss()
                    }

                    override fun onApiError(error: PwError) {
                        // On an API error, the gag action is returned to the banned state after the
                        // disable in onSubscribe.
                        view?.showGagBanned()
                    }
                })
    }

    /**
     * Mirrors banGuest: the gag action is disabled on subscribe, and an API error restores the
     * unbanned look that led here.
     */
    fun unbanGuest() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }

        ApiRepository.shared.unmuteLiveGuest(liveId, id).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                view?.disableGagAction()
            }

            override fun onNext(t: JSONObject) {
                view?.showMessage(Core.contextStr.getString(R.string.live_has_unbanned))
                (view?.activity as? LiveActivity)?.sendToPresenter(liveGuestDetail?.name)
                view?.dismiss()
            }

            override fun onApiError(error: PwError) {
                view?.showGagUnbanned()
            }
        })
    }

    /**
     * Following the room owner sends no follow request: the activity refreshes the live room and
     * the dialog closes.
     */
    fun followGuest() {
        val id = liveGuestDetail?.userId
        if (id == 0 || id == null) {
            return
        }
        if (id == ownerId) {
            (view?.activity as? LiveActivity)?.refreshLive()
            view?.dismiss()
            return
        }

        val request = RelationshipRequest.create()
        request.setTraceId(if (liveGuestDetail?.userId == ownerId) "live_owner" else "live_guest")
        // The request's subscription is registered through addDisposable, so it is tracked with
        // the presenter's other requests.
        request.setOnSubscribe { addDisposable(it) }
        // A FRIEND result shows the friends status, and any other relation shows the follow
        // status; both hide the favourite button and close the dialog.
        request.setOnResult { relation, lineOn, focusOff ->
            if (relation == UserRelationship.FRIEND.value) {
                view?.setStatus(R.string.toast_like_become_friends)
            } else {
                view?.setStatus(R.string.relationship_become_follow)
            }

            view?.hideUserFavAction()
            view?.dismiss()
        }
        request.setOnError {
            view?.dismiss()
        }

        // The source text is formatted with ownerName; when the view is gone, orDefault supplies
        // the fallback string.
        request.requestFriend(id, view?.getString(R.string.live_toast_owner_source, ownerName).orDefault())
    }

    fun setSelfName(name: String?) {
    }

    fun handleBanState() {
        liveGuestDetail.apply {
            if (this?.interactSwitch?.banState == 2) {
                banGuest()
                return
            }
        }

        liveGuestDetail.apply {
            if (this?.interactSwitch?.banState == 1) {
                unbanGuest()
                return
            }
        }
    }

    /**
     * Both ids default to 0, so before loadArguments runs this returns true.
     */
    fun isSelfOwner(): Boolean = selfId == ownerId

    /**
     * False while no brief is loaded, because an Int is compared with null.
     */
    fun isSelfGuest(): Boolean = selfId == liveGuestDetail?.userId

    /**
     * The source tag is "live_owner" only when the guest is the room owner; the message embeds
     * ownerName, or nothing when it is null. A null userId returns before notifying or dismissing.
     */
    fun sendRelationMessage() {
        val source = if (liveGuestDetail?.userId == ownerId) "live_owner" else "live_guest"
        val message = "声优" + (ownerName ?: "") + "的电台"

        val id = liveGuestDetail?.userId ?: return
        view?.notifyHomePage(id, source, message)
        view?.dismiss()
    }

    /**
     * The dialog is dismissed first, and notifySpam receives the brief's userId only when a brief
     * is loaded.
     */
    fun closeAndOpenProfile() {
        view?.dismiss()

        liveGuestDetail?.apply {
            view?.notifySpam(userId)
        }
    }

    /**
     * Two separate checks of the same field run in turn; at most one request starts, because each
     * branch returns after it starts.
     */
    fun handleManagerAction() {
        liveGuestDetail.apply {
            if (this?.interactSwitch?.managerState == 2) {
                removeManager()
                return
            }
        }

        liveGuestDetail.apply {
            if (this?.interactSwitch?.managerState == 1) {
                expelFromVoice()
                return
            }
        }
    }
}
