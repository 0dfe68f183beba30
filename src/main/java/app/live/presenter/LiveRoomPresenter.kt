/*
 * Presents a live room to its LiveActivity and turns chat-list taps into room actions. The
 * presenter asks for microphone access and starts message polling once it is granted. Its inner
 * adapter subclass sends each chat callback to a room action, and a team-join tap chains two API
 * calls. Each subscription passes its Disposable to addDisposable. Two small helpers go with it:
 * an RxJava mapper that uploads a file on the IO scheduler, and a comparator that sorts guests by
 * sortKey.
 */
package app.live.presenter

import android.Manifest
import android.content.Context
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.download.ImageUploader
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.permission2.requestPermissionWithGuideAndSetting
import app.service.ServiceRegistry
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import live.adapter.ChatMessageAdapter
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.JoinTeamSuccessWrapper
import me.zennerel.live.model.LiveMessage
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveJoinTeamResult
import me.zennerel.model.data.live.LiveTeamList
import org.json.JSONObject

class LiveRoomPresenter(val activity: LiveActivity) : BasePresenter<LiveActivity>(activity) {

    /**
     * Asks for RECORD_AUDIO with guide and settings prompts. Message polling starts only on grant,
     * a denial goes to onAudioDenied, and the negative button finishes the view.
     */
    fun checkRecordAudio(activity: LiveActivity) {
        requestPermissionWithGuideAndSetting(activity, Manifest.permission.RECORD_AUDIO, {
            startMessagePolling()
        }, {
            onAudioDenied()
        }, actionNegativeClick = {
            view?.finish()
        })
    }

    class JsonBridgeCall(
        private val activity: LiveActivity,
        private val jsonObject: JSONObject,
        presenter: LiveRoomPresenter
    ) : () -> Unit {
        /**
         * Sends the JSON object, serialized to a string, to the IM service's openChatById; nothing
         * happens when the registry has no IM service.
         */
        override fun invoke() {
            ServiceRegistry.getImService()?.openChatById(activity, jsonObject.toString())
        }
    }

    /**
     * An inner class, so its callbacks can reach the presenter's members; each override passes the
     * tap on to a room-level action.
     */
    inner class RoomEventListener(
        messages: List<LiveMessage>,
        context: Context
    ) : ChatMessageAdapter(messages, context) {

        override fun onUserClick(uid: Int) {
            showUserProfile(uid)
        }

        override fun onUserAvatarClick(uid: Int) {
            handleUserAvatarClick(uid)
        }

        override fun onCommentLabelClick() {
            showLiveGift()
        }

        override fun openLiveActivity() {
            openLiveRoom()
        }

        /**
         * Joins the owner's team in two steps: it fetches the room's teams, then picks the one
         * whose seq equals the owner's team seq.
         */
        override fun onInteractClick() {
            val ownerTeamSeq = intOrDefault(roomService?.liveStatus?.ownerTeamSeq)
            // A resolved owner team seq of 0 ends the tap without any request.
            if (ownerTeamSeq == 0) {
                return
            }

            ApiRepository.instance.fetchLiveTeams(stringOrDefault(liveInfo.liveId))
                    .subscribe(object : ToastErrorObserver<LiveTeamList>() {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(liveTeamList: LiveTeamList?) {
                            liveTeamList ?: return
                            val joinTeam = liveTeamList.teams
                                    ?.firstOrNull { it.seq == ownerTeamSeq }
                                    ?: return
                            // Only teams with isFreedom == 1 are joined directly; for any other
                            // value applyJoinTeam gets the team, and no join call is made.
                            if (joinTeam.isFreedom != 1) {
                                applyJoinTeam(joinTeam)
                                return
                            }

                            // The join request sends the current user, the live id, the caller's
                            // current team seq and the owner's team seq as the target.
                            ApiRepository.instance
                                    .joinTeam(UserSession.currentUserId, stringOrDefault(liveInfo.liveId), intOrDefault(roomService?.teamInfo?.seq), ownerTeamSeq)
                                    .subscribe(object : ToastErrorObserver<LiveJoinTeamResult>() {
                                        override fun onSubscribe(d: Disposable) {
                                            addDisposable(d)
                                        }

                                        override fun onNext(teamResult: LiveJoinTeamResult?) {
                                            teamResult ?: return
                                            // The wrapper joins the locally fetched team with the
                                            // server's patrol and link flags.
                                            val wrapper = JoinTeamSuccessWrapper().apply {
                                                team = joinTeam
                                                patrol = teamResult.isPatrol
                                                targetIsLink = teamResult.targetIsLink
                                            }
                                            handleTeamJoinSuccess(wrapper)
                                        }
                                    })
                        }
                    })
        }

        override fun onTipsClick() {
            // A tip tap refreshes the room state only outside live mode, and it skips the
            // live-state check.
            if (!isLiveMode) {
                refreshLiveState(needCheckLiveState = false)
            }
        }

        override fun onMessageClick(msg: LiveMessage) {
            handleLiveMessage(msg)
        }

        override fun onPkInviteClick(chatUser: LiveChatUser, roomMode: Int, linkType: Int, roomId: String) {
            forwardChatUser(chatUser, roomMode, linkType, roomId)
        }
    }

    /**
     * Fits flatMap over files: each file is uploaded by its absolute path and subscribed on
     * Schedulers.io(), so the upload runs off the calling thread.
     */
    object FileUploadMapper : Function<File, Observable<String>> {
        override fun apply(destinationFile: File): Observable<String> {
            return ImageUploader
                    .uploadFile(destinationFile.absolutePath, 4)
                    .subscribeOn(Schedulers.io())
        }
    }

    class GuestSortComparator : Comparator<LiveGuest> {
        override fun compare(one: LiveGuest, two: LiveGuest): Int {
            // Sorts ascending by sortKey. For sortKey 3 against 5 this returns -2, so the guest
            // with 3 comes first.
            return one.sortKey - two.sortKey
        }
    }
}
