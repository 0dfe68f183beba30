/*
 * Drives a live-streaming tab: it loads quick-join labels and friends' lives through suspending
 * repository calls, checks whether an earlier live should be resumed, and turns push bundles and
 * quick-join taps into room-entry data. All results reach the screen through MutableLiveData
 * fields. Two RxJava interval timers share followBriefList: the 120-second poll reloads it, and
 * both the poll and the 5-second timer pick a random followed live from it into
 * liveRoomStatusData. Each start method disposes its previous subscription before making a new
 * one, and onCleared disposes all three.
 */
package app.live.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.download.LiveState
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import app.live.util.ClientPlatform
import app.live.viewmodel.wrap.LiveRoomEnterWrap
import app.live.viewmodel.wrap.LiveRoomFocusWrap
import app.ui.util.logError
import app.ui.util.stringOrDefault
import app.ui.util.withValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import me.zennerel.model.data.live.LiveFollowBriefList
import me.zennerel.model.data.live.LiveQuickJoin
import me.zennerel.model.data.live.Lives
import me.zennerel.model.data.live.Result
import me.zennerel.model.data.main.MainBundle
import org.json.JSONException
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.TimeUnit

class TabLiveViewModel : BaseViewModel() {

    var currentMainLabelName: String = ""

    val liveRoomLiveData: MutableLiveData<LiveRoomEnterWrap> by lazy {
        MutableLiveData<LiveRoomEnterWrap>()
    }

    /**
     * Nothing happens unless LiveState.autoPlay is set. An app-platform live goes to appLiveId
     * only while its state is below 2. A web-platform live goes to webLiveId with no state check.
     * A null or empty liveId posts nothing.
     */
    fun checkLastLiveState() {
        if (LiveState.autoPlay) {
            launch {
                val settings = ApiRepository.shared.fetchLiveSettingsSuspend()
                if (!settings.liveId.isNullOrEmpty()) {
                    if (settings.platform == ClientPlatform.APP.value) {
                        if (settings.state < 2) {
                            appLiveId.value = settings.liveId
                        }
                    } else if (settings.platform == ClientPlatform.WEB.value) {
                        webLiveId.value = settings.liveId
                    }
                }
            }
        }
    }

    fun checkLordanorOrderPending() {
        launch {
            val pending = ApiRepository.shared.fetchPendingOrdersSuspend()
            // A count of zero leaves unreadCount untouched, so observers keep the previous value
            // rather than seeing 0.
            if (pending.count > 0) {
                unreadCount.value = pending.count
            }
        }
    }

    suspend fun fetchQuickLiveLabels() {
        try {
            // The request is cancelled after 10 seconds. Timeouts and other failures are only
            // logged, so quickLiveLabels keeps its old value. A null results list is posted as
            // null.
            withTimeout(10 * 1000) {
                quickLiveLabels.value = ApiRepository.shared.fetchQuickLabelsSuspend().results?.toList()
            }
        } catch (e: Exception) {
            logError("launch: getQuickLabels", e)
        }

    }

    suspend fun fetchFriendLives() {
        try {
            // reset, stopLoading and onError change the existing LoadStatus and then post that
            // same object again so observers are notified. If friendLiveState holds null, null is
            // posted.
            this.friendLiveState.value = this.friendLiveState.value?.apply { reset() }
            withTimeout(10 * 1000) {
                // A missing lives field becomes an empty list, so a successful load never posts
                // null.
                friendLives.value = ApiRepository.shared.fetchIndexListsSuspend().lives ?: emptyList()
            }
            this.friendLiveState.value = this.friendLiveState.value?.apply { stopLoading() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                this@TabLiveViewModel.friendLiveState.value = this@TabLiveViewModel.friendLiveState.value?.apply { onError(e) }
            }
            logError("launch: getQuickLabels", e)
        }
    }

    /**
     * Unlike toLiveRoom, this fetches live info rather than live detail and passes true as the
     * third LiveRoomEnterWrap argument.
     */
    fun toResumeLiveRoom(liveId: String, source: String) {
        launch(this.liveStateData) {
            liveRoomLiveData.value = LiveRoomEnterWrap(ApiRepository.shared.fetchLiveInfoSuspend(liveId), source, true)
        }
    }

    fun closeLiveRoom(liveId: String) {
        launch {
            ApiRepository.shared.finishLiveSuspend(liveId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        pollDisposable?.dispose()
        refreshDisposable?.dispose()
        friendLivesDisposable?.dispose()
    }

    fun handlePushIntent(bundle: Bundle?) {

        // A null bundle or a missing "mb" entry returns here without clearing anything.
        val mainBundle = bundle?.getParcelable<MainBundle>("mb") ?: return
        val model: JSONObject = try {
            JSONObject(mainBundle.extra)
        } catch (e: JSONException) {
            logError(stringOrDefault(e.message), e)
            return
        }

        val jsonPush = model.optString("pushMsg")

        if (!jsonPush.isNullOrEmpty()) {

            val json = JSONObject(jsonPush)

            if (mainBundle.pushType == MainBundle.PUSH_TYPE_LIVE) {

                val liveId = json.optString("liveId")
                // When the push omits source, "sys_msg" is used.
                val source = json.optString("source", "sys_msg")

                if (!liveId.isNullOrEmpty()) {
                    toLiveRoom(liveId, source)
                }
            }
        }
        // Emptying the bundle means a later call with the same bundle finds no "mb" and returns
        // early.
        bundle.clear()
    }

    fun toLiveRoom(liveId: String, source: String) {
        launch(this.liveStateData) {
            liveRoomLiveData.value = LiveRoomEnterWrap(ApiRepository.shared.fetchLiveDetailSuspend(liveId), source)
        }
    }

    fun quickJoin(labelId: Int, mainLabelName: String) {
        // Ignores taps while a quick join is in progress. The flag clears only after the request
        // finishes.
        if (!quickJoining) {
            quickJoining = true
            launch(this.liveStateData) {
                // This is set inside the coroutine before the request, so it already holds this
                // label's name when quickJoinLive is posted.
                currentMainLabelName = mainLabelName
                val likeText = LiveLauncher.incrementCount(labelId)
                quickJoinLive.value = ApiRepository.shared.quickJoinLive(labelId, likeText)
            }.invokeOnCompletion { quickJoining = false }
        }
    }

    /**
     * Starts with a fresh LoadStatus. It is handed to launch for room-entry and quick-join
     * requests.
     */
    val liveStateData by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }

    val quickLiveLabels by lazy { MutableLiveData<List<Result>>() }

    private var pollDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null
    private var friendLivesDisposable: Disposable? = null
    private var followBriefList: LiveFollowBriefList? = null
    private var quickJoining: Boolean = false

    fun startFriendLivesPolling() {
        pollDisposable?.dispose()
        // An initial delay of 0 makes the first fetch happen at once, then every 120 seconds. Each
        // tick disposes any fetch still in flight, so a slow older response never overwrites the
        // list. Fetch errors are ignored, and the last list is kept.
        pollDisposable = Observable.interval(0, 120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    friendLivesDisposable?.dispose()
                    friendLivesDisposable = ApiRepository.shared.fetchFollowBriefList().subscribe({
                        followBriefList = it
                        pickRandomFriendLive()
                    }, { })
                }

    }

    fun startRefreshTimer() {
        refreshDisposable?.dispose()
        // Re-picks from the cached followBriefList every 5 seconds without any network call,
        // starting immediately.
        refreshDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    pickRandomFriendLive()
                }
    }

    /**
     * The refresh timer keeps running after this, so it goes on picking from the last cached list.
     */
    fun stopPolling() {
        pollDisposable?.dispose()
        friendLivesDisposable?.dispose()
    }

    fun stopRefreshTimer() {
        refreshDisposable?.dispose()
    }

    val friendLives by lazy { MutableLiveData<List<Lives>>() }
    val friendLiveState by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }

    fun pickRandomFriendLive() {
        if (followBriefList?.lives.isNullOrEmpty()) {
            // A count of -1 with empty strings marks that there is no followed live to show.
            liveRoomStatusData.value = LiveRoomFocusWrap(-1, "", "")
        } else {
            // The total comes from the server's count, not from the list size. For example, a
            // count of 12 with 3 lives listed shows 12 and one of those 3.
            val total = followBriefList?.count ?: 0
            // nextInt(size) picks an index from 0 to size-1, so each listed live is equally
            // likely.
            val brief = followBriefList?.lives?.get(Random().nextInt(followBriefList?.lives?.size ?: 0))
            if (brief != null) {
                liveRoomStatusData.value = LiveRoomFocusWrap(total, stringOrDefault(brief.owner?.avatar), stringOrDefault(brief.liveId))
            }
        }
    }

    val followingFlag by lazy { MutableLiveData<Boolean>() }
    val unreadCount by lazy { MutableLiveData<Int>() }
    val appLiveId by lazy { MutableLiveData<String>() }
    val webLiveId by lazy { MutableLiveData<String>() }
    val liveRoomStatusData by lazy { MutableLiveData<LiveRoomFocusWrap>() }

    val labelState = MutableLiveData<LoadStatus>().withValue(LoadStatus())
    val quickJoinLive = MutableLiveData<LiveQuickJoin>()
}
