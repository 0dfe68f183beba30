/*
 * Runs the moment detail screen. It loads one moment by id, then pages through its comments, and
 * handles text and voice comments, replies, likes, disses, deletions and the pages opened from
 * links and users. Each network call subscribes with an observer that adds its Disposable to
 * `disposables` from the base presenter. Several fields are shared across methods and set the
 * behaviour of later calls: `replyType` with `replyCommentId` decides whether a post is a reply,
 * `commentCursor` with `commentOffset` carries comment paging, and `recordFile`, `recordDuration`
 * and `currentCommentId` hold a pending voice clip until `uploadRecord` posts it. `initFromIntent`
 * must run first, because it sets `momentId`, binds the adapter, starts the first load and builds
 * the recorder.
 */
package app.moments.detail2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.BounceInterpolator
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.callstate.CallBusyGuard
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.audio.AudioPlayer
import k.a.c.constant.AsrProvider
import k.a.c.constant.isIflytekSupported
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.feed.launch.DetailLauncher
import app.feed.launch.RelationshipRequest
import app.live.launcher.LiveLauncher
import app.network2.NetworkManager
import app.rx.RxTransformers
import app.settings.AppSettings
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import app.voice.speech.TimedRecorder
import app.voice.speech.VoiceRecognizer
import app.match.type.SensorsTracker
import app.moments.detail.MomentDetailAdapter
import app.cache.base.BasePresenter
import app.album.fragment.CustomReasonDialog
import app.album.fragment.DissReasonDialog
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.RichTextView
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsAttitudeResult
import me.zennerel.model.data.moments.MomentsComment
import me.zennerel.model.data.moments.MomentsCommentList
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.exception.PwError
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsDetailActivity
import org.json.JSONObject

class MomentDetailPresenter(private val activity: MomentsDetailActivity) : BasePresenter<MomentsDetailActivity>(activity) {
    /**
     * Built with this presenter, so its rows can call back here. `loadMoment` and `loadComments`
     * fill it, and the comment edits below change its nested comments adapter.
     */
    var adapter: MomentDetailAdapter = MomentDetailAdapter(activity, this)
    /**
     * Every comment, live and like call here is keyed on this id. An empty value means there is
     * nothing to show, so `initFromIntent` and `loadMoment` close the screen.
     */
    var momentId: String = ""
    /**
     * Comes from the intent's "from" extra and is passed to the comment reply and interaction
     * tracking calls. Moment likes and disses use `getFeedName()` instead.
     */
    var trackSource: String = ""
    /**
     * When true, `getFeedName` returns "feed_message_box" whatever `feedType` holds.
     */
    private var fromMessageBox: Boolean = false
    /**
     * With the value 5, `getFeedName` yields "feed_detail" unless `fromMessageBox` is set.
     */
    private var feedType: Int = 5
    /**
     * Last moment returned by `fetchMoment`. It stays null until the first load succeeds, so
     * `isOwnMoment` returns false and the tracking calls fall back to default ids until then.
     */
    var moment: Moment? = null
    /**
     * Written only through `setLiked`. `loadComments` calls it with `isShowParent` from the first
     * page of comments.
     */
    private var liked: Boolean = false
    var ivAnimator: AnimatorSet? = null
    /**
     * Read from the "moments_position" extra, with -1 when the extra is missing.
     * `finishAfterDelete` hands it back to the caller as "position".
     */
    private var listPosition: Int = -1
    /**
     * Each dialog is kept in a field so that opening it again can dismiss the earlier instance
     * first. `optionsDialog` is shared by `showMomentOptions` and `showDissDialog`, so opening
     * either one replaces the other.
     */
    private var replyDialog: AlertDialog? = null
    private var dissDialog: AlertDialog? = null
    private var optionsDialog: AlertDialog? = null
    private var handleDialog: AlertDialog? = null
    /**
     * Holds the msg string from the recognizer's stopped callback, or "" for timed clips and
     * failed recognition. `uploadRecord` sends it with the audio comment.
     */
    private var currentCommentId: String = ""
    /**
     * `replyTo` sets this and `replyUserId`. They are read only while `replyType` is 2.
     */
    private var replyCommentId: String = ""
    private var replyUserId: Int = 0
    // 1: comment on the moment, 2: reply to a comment
    private var replyType: Int = 1
    /**
     * Paging state returned by the server. A refresh in `loadMoment` resets both to 0. A cursor of
     * 0 tells `loadComments` that the response is the first page.
     */
    private var commentOffset: Int = 0
    private var commentCursor: Long = 0
    /**
     * Stays true until the first moment response or API error arrives. Only while it is true does
     * going offline replace the screen with the network error view.
     */
    private var firstLoad: Boolean = true
    var replyUserName: String? = ""
    /**
     * Read from the "moments_comment_id" extra and sent with every comment fetch. When it is null,
     * `isCurrentComment` never matches.
     */
    private var focusCommentId: String? = null
    /**
     * Length reported by whichever recorder callback ran last. It is zeroed whenever a take is
     * rejected, discarded or restarted.
     */
    private var recordDuration: Int = 0
    /**
     * Read from `AppSettings.asrMode` in `initFromIntent`. It picks the back end: the CLOSED and
     * BAIDU values take the timed-recorder path, and all other values take the recognizer path.
     */
    private var recordMode: Int = 0
    /**
     * Created only when `isIflytekSupported(recordMode)` holds. Otherwise `player` is created
     * instead.
     */
    private var recorder: VoiceRecognizer? = null
    private var player: TimedRecorder? = null
    /**
     * Handle for the auto-stop timer. It is kept apart from `disposables` so that `cancelTimer`
     * can drop the timer alone.
     */
    private var disposable: Disposable? = null
    /**
     * Null until `createRecordFile` runs. Every later use goes through `?.`, so with no file
     * nothing is deleted or uploaded.
     */
    private var recordFile: File? = null
    private var dissTypeFragment: DissReasonDialog? = null
    /**
     * Stops overlapping comment fetches. It is set in `onSubscribe` and cleared in `onComplete` or
     * `onApiError`.
     */
    private var loadingComments: Boolean = false
    /**
     * Same guard for live-room lookups in `openLive`.
     */
    private var loadingLive: Boolean = false


    init {
        withPWUser {
            onEmpty(it.gender)
        }
    }

    /**
     * Reads `recordMode` before anything else so that `initRecorder`, called last, builds the
     * matching back end. The empty-id `finish` call does not return. `loadMoment` then sees the
     * same empty id, calls `finish` itself and stops.
     */
    fun initFromIntent() {
        recordMode = AppSettings.asrMode
        val intent = activity.intent
        momentId = intent.getStringExtra("moments_id") ?: ""
        if (momentId.isEmpty()) {
            view?.finish()
        }
        focusCommentId = intent.getStringExtra("moments_comment_id")
        listPosition = intent.getIntExtra("moments_position", -1)
        trackSource = intent.getStringExtra("from") ?: ""

        // The adapter is attached before loading, so the rows set in `onNext` have a list to
        // appear in. `keepPlayback` = true leaves any playing audio alone on the first load.
        activity.setUpView(adapter)
        loadMoment(isRefresh = true, keepPlayback = true)
        initRecorder()
    }

    fun loadMoment(isRefresh: Boolean, keepPlayback: Boolean) {
        // A refresh rewinds comment paging. Unless `keepPlayback` is set, it also stops audio from
        // `AudioPlayer`.
        if (isRefresh) {
            if (!keepPlayback) {
                stopAudioPlayback()
            }
            commentCursor = 0
            commentOffset = 0
        }
        if (momentId.isEmpty()) {
            activity.finish()
            return
        }
        // When offline, only the very first load shows the error screen. Later pulls only stop the
        // spinner and keep what is already shown.
        if (!NetworkManager.isNetworkConnected(activity)) {
            if (firstLoad) {
                activity.showNetworkError()
            }
            activity.hideRefreshing()
            return
        }
        activity.showNetworkContent()
        activity.showRefreshing()
        // Comments are requested only from the moment's `onNext`. This keeps the comment rows
        // behind the moment row in the adapter. If the moment fails to load, the screen closes.
        ApiRepository.shared.fetchMoment(momentId).subscribe(object : ToastErrorObserver<Moment>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(model: Moment) {
                firstLoad = false
                moment = model
                if (isRefresh) {
                    adapter.clearMoment()
                }
                adapter.setMoment(model)
                loadComments(isRefresh)
            }

            override fun onApiError(pe: PwError) {
                firstLoad = false
                activity.hideRefreshing()
                view?.finish()
            }

            // Text this observer supplies as its default error message when a request fails.
            override val defaultErrorMessage: String get() = view?.getString(R.string.moments_get_data_failed).stringOrDefault()
        })
    }

    fun loadComments(isRefresh: Boolean) {
        if (loadingComments) {
            return
        }
        // A refresh passes a null cursor so the server starts from the top. A load-more call
        // passes the cursor saved from the last page. The offset is sent either way.
        ApiRepository.shared.fetchComments(momentId, if (!isRefresh) commentCursor else null, commentOffset, focusCommentId)
                .subscribe(object : ToastErrorObserver<MomentsCommentList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        loadingComments = true
                    }

                    override fun onNext(comments: MomentsCommentList) {
                        activity.hideRefreshing()
                        adapter.setLoadingMore(comments.hasMore)
                        if (isRefresh) {
                            adapter.clearComments()
                        }
                        // `commentCursor` still holds the value from before this response, so 0
                        // marks the first page. For example, the first call sees 0 and replaces
                        // the list. If that page returns next = 25, the following call sees 25 and
                        // appends.
                        if (commentCursor == 0L) {
                            activity.scrollToPosition(0)
                            setLiked(comments.isShowParent)
                            adapter.setComments(comments.comments, comments.topComment)
                        } else {
                            // For later pages, the appended rows go through the comments adapter.
                            // The outer list's last row is rebound, and the `itemCount` check
                            // avoids notifying index -1 when the adapter is empty.
                            adapter.removeDuplicateComment()
                            if (adapter.itemCount - 1 >= 0) {
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                            adapter.getCommentsAdapter()?.appendComments(comments.comments)
                        }
                        // Saved after both branches, so the next `loadComments(false)` call
                        // continues from where this page ended.
                        commentCursor = comments.next
                        commentOffset = comments.end
                    }

                    override fun onApiError(pe: PwError) {
                        loadingComments = false
                        activity.hideRefreshing()
                    }

                    override fun onComplete() {
                        loadingComments = false
                    }

                    override val defaultErrorMessage: String get() = view?.getString(R.string.moments_get_data_failed).stringOrDefault()
                })
    }

    fun initRecorder() {
        // The recognizer takes three callbacks. The first ends the recording UI and zeroes the
        // duration. The second gets the message, state and length when a session ends. The third
        // gets errors.
        if (isIflytekSupported(recordMode)) {
            recorder = VoiceRecognizer(
                    {
                        activity.stopRecording()
                        recordDuration = 0
                    },
                    { msg, state, duration ->
                        if (state == VoiceRecognizer.STATE_STOPPED) {
                            currentCommentId = msg
                            recordDuration = duration
                            activity.showAudioContent(msg, duration, recordFile?.absolutePath)
                            activity.startRecording()
                        } else if (state == VoiceRecognizer.STATE_CANCELLED || state == VoiceRecognizer.STATE_IDLE) {
                            if (recordFile?.exists() == true) {
                                recordFile?.delete()
                            }
                        }
                    },
                    { state, _, duration ->
                        when (state) {
                            // Start and file errors delete the file and show a toast. A result
                            // error still keeps the audio, with an empty message. Every error case
                            // ends by calling `activity.startRecording()`.
                            VoiceRecognizer.ERROR_START, VoiceRecognizer.ERROR_FILE -> {
                                if (recordFile?.exists() == true) {
                                    recordFile?.delete()
                                }
                                activity.toast(activity.getString(R.string.moments_record_failed))
                            }
                            VoiceRecognizer.ERROR_RESULT -> {
                                currentCommentId = ""
                                recordDuration = duration
                                activity.showAudioContent("", duration, recordFile?.absolutePath)
                            }
                        }
                        activity.startRecording()
                    }
            )
        } else {
            // When `initFromIntent` reaches this line, `recordFile` is normally still null, so the
            // recorder is built on the fallback "comment_record" file. `playRecord` later points
            // it at the real file.
            player = TimedRecorder(recordFile ?: File(FileManager.getMomentAudioDir(), "comment_record")) { timeCost ->
                if (timeCost < 2) {
                    view?.toast(view?.getString(R.string.moments_record_time_too_short))
                    recordDuration = 0
                    if (recordFile?.exists() == true) {
                        recordFile?.delete()
                    }
                } else {
                    if (timeCost >= 60) {
                        recordDuration = 60
                    }
                    currentCommentId = ""
                    recordDuration = timeCost
                    activity.showAudioContent("", timeCost, recordFile?.absolutePath)
                }
            }
        }
    }

    fun releaseRecorder() {
        // Cancels every subscription in `disposables`, including pending network calls, and then
        // destroys the recognizer.
        clearDisposables()
        recorder?.cancelAndDestroy()
        recorder = null
    }

    fun startRecordingToFile() {
        recorder?.let {
            // The path must be set before `startListening` so the audio lands in `recordFile`.
            // With no file, an empty path is passed.
            it.setRecordPath(recordFile?.absolutePath ?: "")
        }
        recorder?.startListening()

    }

    fun startRecord() {
        // Routing is based on `recordMode`, but `recorder` exists only when `isIflytekSupported`
        // held. When the recorder is absent, `startRecorder` and `stopRecorder` fall back to
        // `activity.startRecording()`.
        if (recordMode != AsrProvider.CLOSED.value && recordMode != AsrProvider.BAIDU.value) {
            startRecorder()
        } else {
            discardRecord()
        }
    }

    private fun stopRecord() {
        if (recordMode != AsrProvider.CLOSED.value && recordMode != AsrProvider.BAIDU.value) {
            stopRecorder()
        } else {
            stopTimedRecording()
        }
    }

    fun startRecorder() {
        // Zeroes the length of any previous take before the recognizer session is cancelled.
        recordDuration = 0
        if (recorder != null) {
            recorder?.cancelRecognition()
        } else {
            activity.startRecording()
        }
    }

    fun stopRecorder() {
        if (recorder != null) {
            recorder?.stopListening()
        } else {
            activity.startRecording()
        }
    }

    fun scheduleAutoStop() {
        // The previous timer is cancelled first, so only the latest request fires. For example,
        // two calls 200 ms apart stop the recording once, 500 ms after the second call.
        cancelTimer()
        disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    stopRecord()
                }
    }

    fun recordOrPlay() {
        // Uses the same mode test as `startRecord`. The recognizer path records into `recordFile`,
        // and the other modes start the `TimedRecorder`.
        if (recordMode != AsrProvider.CLOSED.value && recordMode != AsrProvider.BAIDU.value) {
            startRecordingToFile()
        } else {
            playRecord()
        }
    }

    fun playRecord() {
        // Points the `TimedRecorder` at the current `recordFile` before starting it, because it
        // may have been built on the fallback file.
        recordFile?.let { player?.setRecordFile(it) }
        player?.startRecording()
        activity.stopRecording()
    }

    fun stopTimedRecording() {
        // Ends the take and hands its length to the recorder's callback, which shows the clip to send.
        player?.finishRecording()
    }

    /**
     * 取消录音
     */
    fun discardRecord() {
        player?.stopRecording()
        // With the duration zeroed and the file gone, `hasRecordFile` returns false and
        // `uploadRecord` refuses to post.
        recordDuration = 0
        if (recordFile?.exists() == true) {
            recordFile?.delete()
        }
    }

    /**
     * 重新录制
     */
    fun resetRecord() {
        // Unlike `discardRecord`, this leaves the `TimedRecorder` running. It only drops the file
        // and clears the clip's message and length.
        if (recordFile?.exists() == true) {
            recordFile?.delete()
        }
        currentCommentId = ""
        recordDuration = 0
    }

    fun createRecordFile(): Boolean {
        // The file name is the MD5 hex of the current time in milliseconds, inside the moment
        // audio directory. Two calls in the same millisecond get the same name.
        recordFile = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(System.currentTimeMillis().toString()))
        // Returns true whenever no `IOException` is thrown, which includes the case where the file
        // already existed.
        return try {
            recordFile?.createNewFile()
            true
        } catch (e: IOException) {
            false
        }
    }

    fun uploadRecord() {
        // Without a file on disk there is nothing to send, so the user is asked to speak and
        // nothing is uploaded.
        if (recordFile?.exists() != true) {
            activity.toast(activity.getString(R.string.moments_speak_anything))
            return
        }
        // The file is uploaded first, and the value the upload emits is handed to
        // `addAudioComment`. A failure in either step reaches `onError`, because this is a plain
        // `Observer`.
        ImageUploader.uploadFile(recordFile?.absolutePath, 7)
                .flatMap {
                    // A reply id is sent only when `replyType` is 2. Otherwise the clip is posted
                    // as a top-level comment.
                    val replyId = if (replyType == 2) {
                        replyCommentId
                    } else {
                        null
                    }
                    ApiRepository.shared.addAudioComment(momentId, replyId, it, currentCommentId, recordDuration, if (activity.isPrivateChecked()) 1 else 0)
                }
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<MomentsComment> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        activity.showAnimLoading(false)
                    }

                    override fun onNext(comment: MomentsComment) {
                        view?.dismissLoading()
                        onCommentPosted(comment)
                    }

                    override fun onError(e: Throwable) {
                        view?.dismissLoading()
                        view?.toast(view?.getString(R.string.moments_record_message_failed))
                    }

                    override fun onComplete() {}
                })
    }

    fun onEmpty(gender: Int) {
    }

    fun addComment(content: String) {
        // Text version of `uploadRecord`. It uses the same reply and private rules and the same
        // success path, `onCommentPosted`.
        val replyId = if (replyType == 2) replyCommentId else null
        val isPrivate = if (activity.isPrivateChecked()) 1 else 0
        ApiRepository.shared.addComment(momentId, replyId, content, isPrivate)
                .subscribe(object : ToastErrorObserver<MomentsComment>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        activity.showAnimLoading(false)
                    }

                    override fun onNext(comment: MomentsComment) {
                        view?.dismissLoading()
                        onCommentPosted(comment)
                    }

                    override fun onApiError(pe: PwError) {
                        view?.dismissLoading()
                    }

                    override val defaultErrorMessage: String get() = view?.getString(R.string.moments_record_message_failed).stringOrDefault()
                })
    }

    fun finishAfterDelete() {
        view?.toast(view?.getString(R.string.moments_delete_success))
        // Returns `listPosition` with `RESULT_OK`, so the opener can identify the deleted moment's
        // row. The value is -1 when no position came in.
        val intent = Intent()
        intent.putExtra("position", listPosition)
        view?.setResult(Activity.RESULT_OK, intent)
        view?.finish()
    }

    /**
     * Shared success path for text and voice comments. It clears the input, adds the new comment
     * to the list and reports it, with `comment.audio == null` marking a text post.
     */
    private fun onCommentPosted(comment: MomentsComment) {
        view?.toast(view?.getString(R.string.moments_record_message_success))
        activity.resetInput()
        adapter.addComment(comment)
        SensorsTracker.instance.trackFeedReply(
                moment?.user?.userId.intOrDefault(), momentId,
                comment.user?.userId, comment.commentId,
                replyType, comment.audio == null,
                comment.content,
                comment.audio?.duration.intOrDefault(),
                isIflytekSupported(recordMode),
                comment.audio?.content,
                trackSource
        )
    }

    fun cancelTimer() {
        disposable?.dispose()
        disposable = null
    }

    fun openLive(liveId: String) {
        // Nothing opens while `CallBusyGuard.isLiveOwner()` is true, or while an earlier lookup is
        // still pending.
        if (CallBusyGuard.isLiveOwner()) {
            return
        }
        if (loadingLive) {
            return
        }
        ApiRepository.shared.fetchLiveInfo(liveId)
                .subscribe(object : ToastErrorObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        loadingLive = true
                    }

                    override fun onNext(liveInfo: LiveInfo) {
                        // Starts the live room through `LiveLauncher`, using `getFeedName()` as
                        // the source.
                        LiveLauncher.instance
                                .withLiveInfo(liveInfo)
                                .setSource(getFeedName())
                                .startIfAllowed(activity)
                    }

                    override fun onComplete() {
                        loadingLive = false
                    }

                    override fun onApiError(pe: PwError) {
                        loadingLive = false
                    }

                })
    }

    fun stopAudioPlayback() {
        AudioPlayer.instance.stop()
    }

    private fun onRelationshipChanged(relationship: Int) {
        // Only FRIEND and FOLLOWEE change the view. Every other relationship value is ignored.
        if (relationship == UserRelationship.FRIEND.value) {
            onBecomeFriend()
        } else if (relationship == UserRelationship.FOLLOWEE.value) {
            onBecomeFollowee()
        }
    }

    fun onBecomeFriend() {
        view?.showToastResource(R.string.toast_like_become_friends)
        // Updates the cached moment's user and rebinds adapter row 0, so the new relationship
        // shows without a reload.
        moment?.user?.relationship = UserRelationship.FRIEND.value
        adapter.notifyItemChanged(0)
    }

    fun onBecomeFollowee() {
        view?.showToastResource(R.string.relationship_become_follow)
        moment?.user?.relationship = UserRelationship.FOLLOWEE.value
        adapter.notifyItemChanged(0)
    }

    private fun showMomentOptions(moment: Moment) {
        optionsDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        optionsDialog = AlertDialog.Builder(activity)
                .setItems(R.array.moments_diss_or_cancel) { _, which ->
                    if (which == 0) {
                        ServiceRegistry.momentService?.openMomentsForResult(activity, 0, moment) { reason, isCustomReason, reasonDetail ->
                            dissMoment(moment, reason, isCustomReason, reasonDetail)
                        }
                    } else {
                        optionsDialog?.dismiss()
                    }
                }
                .create()
        optionsDialog?.disableAssistAndAutoFill()
        optionsDialog?.show()

    }

    fun handleMomentOptions(closeAfterDelete: Boolean, moment: Moment, onChangePermissionClick: (Int) -> Unit) {
        // Owners get the manage actions. Everyone else gets the diss option.
        if (moment.isOwner) {
            showMomentActions(closeAfterDelete, moment, onChangePermissionClick)
        } else {
            showMomentOptions(moment)
        }
    }

    private fun showMomentActions(closeAfterDelete: Boolean, moment: Moment, onChangePermissionClick: (Int) -> Unit) {
        handleDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        handleDialog = AlertDialog.Builder(activity)
                .setTitle(view?.getString(R.string.moments_handle))
                .setItems(R.array.moments_delete_emoji) { _, which ->
                    if (which == 0) {
                        showPermissionDialog(moment, onChangePermissionClick)
                        handleDialog?.dismiss()
                    } else if (which == 1) {
                        val currentView = view
                        if (currentView != null) {
                            val scope = moment.scope
                            if (scope == null || scope != 2) {
                                ServiceRegistry.momentService?.openMomentsWithCallbacks(currentView, {
                                    showPermissionDialog(moment, onChangePermissionClick)
                                }, {
                                    deleteMoment(closeAfterDelete, momentId)
                                })
                            } else {
                                deleteMoment(closeAfterDelete, momentId)
                            }
                        }
                    } else {
                        handleDialog?.dismiss()
                    }
                }
                .create()
        handleDialog?.disableAssistAndAutoFill()
        handleDialog?.show()
    }

    private fun showPermissionDialog(moment: Moment, onChangePermissionClick: (Int) -> Unit) {
        // The chosen scope goes to the caller's callback. Failures are only logged.
        ServiceRegistry.momentService?.openMomentsWithResult(activity, moment, { scope ->
            onChangePermissionClick(scope)
        }, { error ->
            LogUtil.logException(error)
        })
    }

    /**
     * Success is handled in `onComplete`, because the JSON body is ignored. With
     * `closeAfterDelete` set, the screen returns its list position and closes; otherwise only
     * audio playback stops.
     */
    private fun deleteMoment(closeAfterDelete: Boolean, momentId: String) {
        ApiRepository.shared.deleteMoment(momentId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override val defaultErrorMessage: String get() {
                        return view?.getString(R.string.moments_delete_failed).stringOrDefault()
                    }

                    override fun onSubscribe(d: Disposable) {
                        activity.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onComplete() {
                        activity.dismissLoading()
                        activity.toast(view?.getString(R.string.moments_delete_success))
                        if (closeAfterDelete) {
                            finishAfterDelete()
                        } else {
                            stopAudioPlayback()
                        }

                    }

                    override fun onNext(model: JSONObject) {}

                    override fun onApiError(pe: PwError) {
                        activity.dismissLoading()
                    }
                })
    }


    fun showUserActions(user: MomentsUser) {
        val currentView = view
        if (currentView != null) {
            // Audio is stopped in the callback passed to `prepare`. The subscription joins
            // `disposables`, and the resulting relationship value goes to `onRelationshipChanged`.
            val helper = RelationshipRequest.create()
            helper.prepare(currentView, user.avatar) {
                stopAudioPlayback()
            }
            helper.setOnSubscribe { d -> addDisposable(d) }
            helper.setTraceId("")
            helper.setTargetUserId(0)
            helper.setOnResult { relation, _, _ ->
                onRelationshipChanged(relation)
            }
            helper.requestFriend(user.userId, "")
        }
    }

    fun openChatPage(user: MomentsUser) {
        val currentView = view
        if (currentView != null) {
            // Builds a `PWUser` marked FRIEND from the comment user, and opens the chat with
            // `FLAG_ACTIVITY_CLEAR_TOP`.
            val pwUser = PWUser()
            pwUser.userId = user.userId
            pwUser.name = user.name
            pwUser.avatar = user.avatar
            pwUser.relationship = UserRelationship.FRIEND.value
            ServiceRegistry.imService?.openChatActivity(currentView, pwUser, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun setRichTextListener(richTextView: RichTextView) {
        richTextView.setOnRichTextClickListener(object : RichTextView.OnRichTextClickListener {
            override fun onUserClick(userId: Int, user: Any?) {
                // The cast accepts null but throws if `user` is some other type. A user click
                // opens that user's profile through `reportComment`, with position 0.
                user as MomentsUser?
                val userIsOwner = user?.isOwner.booleanOrDefault()
                val userIsAnonymous = user?.isAnonymous.booleanOrDefault()
                reportComment(0, userIsOwner, userIsAnonymous, userId)

            }

            override fun onWebClick(url: String) {
                openUrl(url)
            }

            override fun onTopicClick(topicId: Int, topicContent: String) {
                openTopicPage(topicId, topicContent)
            }

            override fun onOperationClick(url: String) {
                openWebPage(url)
            }

            override fun onLiveClick(liveId: String) {
                openLive(liveId)
            }
        })
    }

    fun bindCommentText(showParent: Boolean, isOwner: Boolean, isAnonymous: Boolean, richTextView: RichTextView, text: String?, type: Int, user: MomentsUser?, parentType: Int) {
        // There are four layouts. For type 2 with a user and `showParent`, the parent-comment text
        // is shown even when the text is empty. For type 2 with a user and no parent, the comment
        // text is shown, or the view is hidden when empty. For type 2 with no user, and for all
        // other types, rich text is shown, or the view is hidden when empty.
        if (type == 2) {
            richTextView.visibility = View.VISIBLE
            if (user != null) {
                if (showParent) {
                    richTextView.setParentCommentText(text ?: "", user, isOwner, isAnonymous, parentType)
                } else if (text.isNullOrEmpty()) {
                    richTextView.visibility = View.GONE
                } else {
                    richTextView.setCommentText(text, user)
                }
            } else if (text.isNullOrEmpty()) {
                richTextView.visibility = View.GONE
            } else {
                richTextView.setRichText(text)
            }
        } else if (text.isNullOrEmpty()) {
            richTextView.visibility = View.GONE
        } else {
            richTextView.visibility = View.VISIBLE
            richTextView.setRichText(text)
        }
        // The click listener is set again on every bind, so a recycled view always routes to this
        // presenter.
        setRichTextListener(richTextView)
    }

    fun reportComment(position: Int, isOwner: Boolean, isAnonymous: Boolean, userId: Int, commentId: String = "") {
        val from = getFeedName()
        // Non-owners get spam source 13 and owners get 5. The same value is passed to every launch
        // below.
        val spamFrom = if (!isOwner) 13 else 5
        when {
            (!isOwner && isAnonymous) -> activity.toast(view?.getString(R.string.moments_mystery_man_work_hard))
            !isOwner && !isAnonymous -> {
                val builder = DetailLauncher.fromActivity(activity)
                builder.setTuid(userId)
                builder.setGreetingSource("")
                builder.setPosition(position)
                builder.setFrom(from)
                builder.setSpamFrom(spamFrom)
                if (commentId.isNotEmpty()) {
                    builder.setMomentDetail(commentId)
                }
                builder.launchActivity()
            }
            else -> {
                val builder = DetailLauncher.fromActivity(activity)
                builder.setTuid(UserSession.currentUserId)
                builder.setGreetingSource("")
                builder.setPosition(position)
                builder.setFrom(from)
                builder.setSpamFrom(spamFrom)
                builder.launchActivity()
            }
        }
    }

    fun openUrl(url: String) {
        var result = url
        if (URLUtil.isHttpUrl(url)) {
            val old = url.substring(0, 4)
            result = url.replaceFirst(old, "http")
        }
        if (URLUtil.isHttpsUrl(url)) {
            val old = url.substring(0, 5)
            result = url.replaceFirst(old, "https")
        }
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(result)
        activity.startActivity(intent)

    }

    fun openWebPage(url: String) {
        // Opens the link inside the app's `WebViewActivity` instead of an outside browser.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    fun openLocation(momentId: String, locationTitle: String) {
        ServiceRegistry.momentService?.openMomentsByKeyword(activity, momentId.stringOrDefault(), locationTitle)
        // The enter and exit animations are set right after the launch so that they apply to the
        // page just started.
        activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
    }

    fun openTopic(topicId: Int, topicContent: String) {
        ServiceRegistry.momentService?.openMomentsTab(activity, topicId, topicContent)
        activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
    }

    fun openTopicPage(topicId: Int, topicContent: String) {
        ServiceRegistry.momentService?.openMomentsTab(activity, topicId, topicContent)
        activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
    }

    fun isCurrentComment(commentId: String): Boolean {
        // Matches the comment the screen was opened for. The result is false for every id when no
        // such extra was given.
        return commentId == focusCommentId
    }

    fun setFromMessageBox(fromMessageBox: Boolean) {
        this.fromMessageBox = fromMessageBox
    }

    fun isLiked(): Boolean {
        return liked
    }

    fun setLiked(value: Boolean) {
        liked = value
    }

    fun setReplyType(replyType: Int) {
        this.replyType = replyType
    }

    fun getReplyType(): Int {
        return replyType
    }

    /**
     * True only when a clip file exists on disk right now.
     */
    fun hasRecordFile() = recordFile?.exists() == true

    fun onCommentAction(position: Int, ivLike: ImageView, tvLikeNum: TextView, comment: MomentsComment?) {
        // A null comment is ignored. The comment's author may delete it. The moment's owner may
        // diss or delete any other comment. Everyone else may only diss.
        comment ?: return
        if (comment.isOwner) {
            showDeleteCommentDialog(comment, position)
        } else if (isOwnMoment()) {
            showCommentOptions(ivLike, tvLikeNum, comment, position)
        } else {
            showDissDialog(ivLike, tvLikeNum, comment)
        }

    }

    fun isOwnMoment() = moment?.isOwner ?: false


    private fun showDeleteCommentDialog(comment: MomentsComment, position: Int) {
        replyDialog?.dismiss()
        replyDialog = dialogBuilder(activity)
                .setItems(arrayOf(view?.getString(R.string.moments_delete_reply), view?.getString(R.string.moments_cancel))) { _, which ->
                    if (which != 0) {
                        replyDialog?.dismiss()
                    } else {
                        deleteComment(comment.commentId ?: "", position)
                    }
                }
                .create()
                .also {
                    it.disableAssistAndAutoFill()
                }
        replyDialog?.show()
    }

    private fun showCommentOptions(ivLike: ImageView, tvLikeNum: TextView, comment: MomentsComment, position: Int) {
        dissDialog?.dismiss()
        dissDialog = dialogBuilder(activity)
                .setItems(R.array.moments_diss) { _, which ->
                    if (which == 0) {
                        onDissTypeClick(ivLike, tvLikeNum, comment)
                    } else if (which == 1) {
                        deleteComment(comment.commentId ?: "", position)
                    } else {
                        dissDialog?.dismiss()
                    }
                }
                .create()
                .also {
                    it.disableAssistAndAutoFill()
                }
        dissDialog?.show()

    }

    private fun showDissDialog(ivLike: ImageView, tvLikeNum: TextView, comment: MomentsComment) {
        optionsDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        optionsDialog = dialogBuilder(activity)
                .setItems(arrayOf("Diss", view?.getString(R.string.moments_cancel))) { _, which ->
                    if (which == 0) {
                        onDissTypeClick(ivLike, tvLikeNum, comment)
                    } else {
                        optionsDialog?.dismiss()
                    }
                }
                .create()
                .also {
                    it.disableAssistAndAutoFill()
                }
        optionsDialog?.show()
    }

    private fun showCustomDissPicker(ivLike: ImageView, tvLikeNum: TextView, comment: MomentsComment) {
        val customTypeFragment = CustomReasonDialog.newInstance()
        // A custom reason is always sent as reason 1 with `isCustomReason` set, together with the
        // text the user typed.
        customTypeFragment.setOnDissTypeChangedListener { content ->
            dissComment(ivLike, tvLikeNum, comment, 1, true, content)
        }
        view?.showDialogWithTag(customTypeFragment, "custom")
    }

    private fun dissComment(iv: ImageView, tvLikeNum: TextView, comment: MomentsComment, reason: Int, isCustomReason: Boolean, reasonDetail: String?) {
        val commentId = comment.commentId
        // Without a comment id there is nothing to diss, so no request is made.
        if (commentId != null) {
            ApiRepository.shared.dissComment(momentId, commentId, reason, isCustomReason, reasonDetail)
                    .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(result: MomentsAttitudeResult) {
                            // On success, the count label shows the new like total (empty when it
                            // is 0 or less). The comment is marked with attitude 2, which
                            // `onDissTypeClick` later treats as already dissed.
                            val likersTotal = result.likersTotal
                            setCountText(tvLikeNum, likersTotal)
                            comment.likersTotal = likersTotal
                            if (isCustomReason) {
                                view?.toast(view?.getString(R.string.moments_report_success_we_will_resolve_it))
                            }
                            comment.attitude = 2
                            iv.setImageResource(R.drawable.moments_like_default)
                            tvLikeNum.setTextColor(ContextCompat.getColor(activity, R.color.zennerel_color_c4))
                            SensorsTracker.instance.trackFeedInteraction(
                                    moment?.user?.userId.intOrDefault(), momentId,
                                    comment.user?.userId.intOrDefault(), comment.commentId.stringOrDefault(),
                                    "diss_comment", reason, isCustomReason, trackSource)
                        }

                        override val defaultErrorMessage: String get() = view?.getString(R.string.moments_handle_error).stringOrDefault()
                    })
        }
    }

    private fun onDissTypeClick(ivLike: ImageView, tvLikeNum: TextView, comment: MomentsComment) {
        // Attitude 2 is the mark `dissComment` leaves, so a comment the user has already dissed
        // gets a toast instead of the picker.
        if (comment.attitude == 2) {
            view?.toast(view?.getString(R.string.moments_you_had_diss_someone))
            return
        }
        // A still-visible picker is dismissed before the new one replaces it in
        // `dissTypeFragment`.
        dissTypeFragment?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        dissTypeFragment = DissReasonDialog.newInstance(buildReasonList())
        dissTypeFragment?.setOnDissTypeChangedListener { t, isCustomReason ->
            if (t == 1 && isCustomReason) {
                showCustomDissPicker(ivLike, tvLikeNum, comment)
            } else {
                dissComment(ivLike, tvLikeNum, comment, t, isCustomReason, null)
            }
        }
        activity.showDialogWithTag(dissTypeFragment, "commentFragment")
    }

    fun buildReasonList(): ArrayList<Reason> {
        val result = ArrayList<Reason>()
        // Diss reasons come first, in their original order, followed by the report reasons with
        // the first one moved to the end. For example, [A(report), B, C(report), D] becomes [B, D,
        // C, A].
        val dissReasons = AppContextHolder.reportReasons().filter { !it.isReport }
        result.clear()
        result.addAll(dissReasons)
        // 自定义type
        val customReasons = ArrayList<Reason>()
        customReasons.addAll(AppContextHolder.reportReasons().filter { it.isReport })
        if (customReasons.size > 0) {
            val reason = customReasons[0]
            customReasons.removeAt(0)
            customReasons.add(reason)
        }
        // 加入自定义Type
        result.addAll(customReasons)
        return result
    }

    private fun deleteComment(commentId: String, position: Int) {
        ApiRepository.shared.deleteComment(momentId, commentId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override val defaultErrorMessage: String get() {
                        return view?.getString(R.string.moments_delete_failed).stringOrDefault()
                    }

                    // `position` indexes the nested comments adapter. When the last comment is
                    // removed, the top comment is removed as well.
                    override fun onNext(model: JSONObject) {
                        view?.dismissLoading()
                        view?.toast(view?.getString(R.string.moments_delete_success))
                        stopAudioPlayback()
                        adapter.getCommentsAdapter()?.removeComment(position)
                        if ((adapter.getCommentsAdapter()?.commentList?.size ?: 0) == 0) {
                            adapter.removeTopComment()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        activity.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onApiError(pe: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    fun resetToComment() {
        // The draft is cleared only when leaving reply mode. A top-level draft is kept.
        if (replyType != 1) view?.resetInput()
        replyType = 1
        activity.resetHint()
        activity.refreshInputMode()
        activity.updateReplyTip()
    }

    fun likeComment(commentId: String, comment: MomentsComment) {
        ApiRepository.shared.likeComment(momentId, commentId)
                .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Success only reports a "like_comment" event. The view is not changed in this
                    // method.
                    override fun onNext(model: MomentsAttitudeResult) {
                        val commentUser = comment.user
                        SensorsTracker.instance.trackFeedInteraction(
                                moment?.user?.userId.intOrDefault(), momentId,
                                commentUser?.userId.intOrDefault(), comment.commentId.stringOrDefault(),
                                "like_comment", 0, false, trackSource)
                    }
                })
    }

    fun cancelLikeComment(commentId: String) {
        ApiRepository.shared.unlikeComment(momentId, commentId)
                .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(model: MomentsAttitudeResult) {
                        //do nothing
                    }
                })
    }

    fun createLikeAnimation(target: ImageView): AnimatorSet {
        // Both axes shrink from 1.5 to 1.0 together over 300 ms. Each value is 1.5 - 0.5 × f,
        // where f is the interpolation below.
        val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, *floatArrayOf(1.5f, 1.0f))
        val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, *floatArrayOf(1.5f, 1.0f))
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.interpolator = object : BounceInterpolator() {
            // Input is stretched by 1.1226 and mapped by four `cubicEase` pieces. For example,
            // input 0 gives f = 0 (scale 1.5). Input 0.5 gives t ≈ 0.5613, the second piece, f ≈
            // 0.7016, scale ≈ 1.149. Input 1 gives t ≈ 1.1226, the last piece, f ≈ 1.00005 (scale
            // ≈ 1.0).
            override fun getInterpolation(input: Float): Float {
                val t = input * 1.1226f
                return if (t < 0.3535f) {
                    cubicEase(t)
                } else if (t < 0.7408f) {
                    cubicEase(t - 0.54719f) + 0.7f
                } else if (t < 0.9644f) {
                    cubicEase(t - 0.8526f) + 0.9f
                } else {
                    cubicEase(t - 1.0435f) + 0.95f
                }
            }
        }
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.setTarget(target)
        return animatorSet
    }

    private fun cubicEase(t: Float): Float {
        // Returns 8t². For example, t = 0.0791 gives about 0.050.
        return t * t * 8.0f
    }

    private fun setCountText(view: TextView, count: Int) {
        // Counts of 0 or less show an empty label instead of a number.
        if (count > 0) {
            view.text = count.toString()
        } else {
            view.text = ""
        }
    }

    fun replyTo(comment: MomentsComment?) {
        comment ?: return
        val commentUser = comment.user
        // The draft is cleared unless the user is already replying to this same user. Tapping the
        // same author twice keeps what was typed.
        if (replyType != 2 || commentUser == null || replyUserId != commentUser.userId.intOrDefault()) {
            view?.resetInput()
        }
        // Fills the reply hint with a privacy label for private comments, or "" otherwise,
        // followed by the author's name.
        replyUserName = view?.getString(R.string.moments_details_reply_someone).stringOrDefault().format((if (comment.isPrivate) view?.getString(R.string.moments_privacy) else ""), comment.user?.name)
        activity.setEtHint(replyUserName ?: "")
        replyCommentId = comment.commentId ?: ""
        replyUserId = comment.user?.userId ?: 0
        replyType = 2
        activity.alterInputMode()
        activity.updateReplyTip()
    }

    fun scrollTo(position: Int) {
        activity.scrollToPosition(position)
    }

    fun getFeedName(): String {
        // The message box source overrides the feed type. Unknown feed types give "".
        if (fromMessageBox) return "feed_message_box"
        val result: String
        result = when (feedType) {
            1 -> "square_feed"
            2 -> "friend_feed"
            3 -> "topic_feed"
            4 -> "personal_profile"
            5 -> "feed_detail"
            6 -> "location_feed"
            7 -> "sys_cluster_topic_feed"
            else -> ""
        }
        return result
    }

    fun showImages(list: List<String>?, position: Int) {
        list ?: return
        val intent = Intent(activity, ImagePagerActivity::class.java)
        // Passes all image URLs and the tapped index to the pager.
        intent.putStringArrayListExtra("urls", list as ArrayList<String>)
        intent.putExtra("position", position)
        activity.startActivity(intent)
    }

    fun likeMoment(likedMomentId: String?, moment: Moment) {
        // A null or empty id sends nothing. On success, only a "like" event is reported, with
        // `getFeedName()` as its source.
        if (likedMomentId.isNullOrEmpty()) {
            return
        }
        ApiRepository.shared.updateMomentAttitude(likedMomentId)
                .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: MomentsAttitudeResult) {
                        val user = moment.user
                        SensorsTracker.instance.trackFeedInteraction(
                                user?.userId.intOrDefault(), likedMomentId, null, null,
                                "like", 0, false, getFeedName())
                    }
                })
    }

    fun cancelLikeMoment(likedMomentId: String?) {
        if (likedMomentId.isNullOrEmpty()) {
            return
        }
        ApiRepository.shared.cancelMomentAttitude(likedMomentId)
                .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(model: MomentsAttitudeResult) {
                    }
                })
    }

    fun dissMoment(moment: Moment, reason: Int, isCustomReason: Boolean, reasonDetail: String?) {
        // Returns early when the moment has no id. The tracking call below uses this presenter's
        // `momentId`, not the local one.
        val momentId = moment.momentId
        if (momentId.isNullOrEmpty()) {
            return
        }
        val observable: Observable<MomentsAttitudeResult> = ApiRepository.shared.reportMomentById(moment.momentId.stringOrDefault(), reason, isCustomReason, reasonDetail)
        observable.compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
                    override val defaultErrorMessage: String get() = view?.getString(R.string.moments_handle_error).stringOrDefault()
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: MomentsAttitudeResult) {
                        // Updates the moment object in place: the new total, and attitude 2 for
                        // dissed. A custom reason also shows the report toast.
                        moment.likersTotal = result.likersTotal
                        if (isCustomReason) {
                            view?.toast(view?.getString(R.string.moments_report_success_we_will_resolve_it))
                        }
                        moment.attitude = 2
                        val user = moment.user
                        SensorsTracker.instance.trackFeedInteraction(
                                user?.userId.intOrDefault(), this@MomentDetailPresenter.momentId, null, null,
                                "diss", reason, isCustomReason, getFeedName())


                    }
                })
    }

    fun reportMoment(moment: Moment?) {
        // Opens the moment service for this moment's id. Tracking still runs with default values
        // when `moment` is null.
        moment?.let {
            ServiceRegistry.momentService?.openMomentsByTopic(activity, it.momentId.stringOrDefault())
        }
        SensorsTracker.instance.trackFeedLikeListCheck(moment?.user?.userId.intOrDefault(), moment?.momentId, getFeedName())
    }
}
