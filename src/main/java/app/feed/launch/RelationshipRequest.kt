/*
 * Sends a follow or friend request to one user and, when prepared with an activity, first checks
 * the existing relationship. The caller sets callbacks and tracking ids through chained setters,
 * may call prepare, then calls requestFriend. In the confirm path, queryRelationship fetches the
 * current relationship. An existing friend goes straight to the chat. A stranger or followee opens
 * a chat screen through ImService, whose callback then calls requestRelationship. Results go to
 * the callbacks, to SensorsTracker and to a RelationshipEvent on AppEventBus. Callbacks are
 * cleared after they fire, and tracking ids are cleared after each report.
 */
package app.feed.launch

import androidx.appcompat.app.AppCompatActivity
import app.callstate.CallBusyGuard
import app.callstate.UserSession
import app.rx.AppEventBus
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.service.ServiceRegistry
import app.service.api.ImService
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.exception.PwError

/**
 * 好友关系请求处理
 */
class RelationshipRequest {

    companion object {
        fun create(): RelationshipRequest {
            return RelationshipRequest()
        }
    }

    /**
     * Minus one means no target is set; each report method passes this value to SensorsTracker and
     * then resets it to minus one.
     */
    private var targetUserId = -1
    private var traceId: String? = null
    private var position = -1
    /**
     * A no-op default lets it be invoked without a null check. It is reset to a no-op after
     * firing, so a reused instance does not report the same result twice.
     */
    private var onSuccess: (RelationshipResult) -> Unit = {}
    private var onSubscribe: ((Disposable) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onResult: ((Int, Boolean, String?) -> Unit)? = null
    private var onError: ((PwError) -> Unit)? = null
    private var activityRef: WeakReference<AppCompatActivity>? = null
    private var source: String? = null
    /**
     * Set only by prepare and cleared at the end of every requestFriend, so the confirm path
     * covers a single request.
     */
    private var needConfirm = false

    fun setOnSuccess(onSuccess: (RelationshipResult) -> Unit): RelationshipRequest {
        this.onSuccess = onSuccess
        return this
    }

    fun setTargetUserId(targetUserId: Int): RelationshipRequest {
        this.targetUserId = targetUserId
        return this
    }

    fun setOnError(onError: (PwError) -> Unit): RelationshipRequest {
        this.onError = onError
        return this
    }

    fun setOnSubscribe(onSubscribe: (Disposable) -> Unit): RelationshipRequest {
        this.onSubscribe = onSubscribe
        return this
    }

    /**
     * 处理结果回调
     * relationship 好友关系
     */
    fun setOnResult(onResult: (Int, Boolean, String?) -> Unit): RelationshipRequest {
        this.onResult = onResult
        return this
    }

    fun setTraceId(traceId: String?): RelationshipRequest {
        this.traceId = traceId
        return this
    }

    /** The row the request came from, for the feed's tracking. */
    fun setPosition(position: Int): RelationshipRequest {
        this.position = position
        return this
    }

    /**
     * Each call replaces the stored activity, source and cancel callback, and arms the confirm
     * path for the next requestFriend.
     */
    fun prepare(activity: AppCompatActivity, source: String?, onCancel: (() -> Unit)? = null): RelationshipRequest {
        if (activityRef != null) {
            // Clearing the old weak reference before replacing it means nothing still holds the
            // previous activity through it.
            activityRef!!.clear()
        }
        this.activityRef = WeakReference<AppCompatActivity>(activity)
        this.source = source
        this.onCancel = onCancel
        needConfirm = true
        return this
    }

    fun requestFriend(toUserId: Int, source: String, callback: String? = null) {
        // All three conditions must hold to query first. Without prepare, while CallBusyGuard
        // refuses, or for that one source value, the request goes out directly.
        if (needConfirm
            && CallBusyGuard.canEnterLive()
            && source != "二选一"
        ) {
            queryRelationship(toUserId, source, callback)
        } else {
            // This direct send carries no voice data and a zero duration, so a FOLLOWEE result is
            // later tracked with report() rather than reportDetailed().
            requestRelationship(toUserId, null, null, 0, null, source)
        }
        needConfirm = false
    }

    private fun queryRelationship(inviteUserId: Int, source: String?, callback: String?) {
        ApiRepository
            .fetchRelationship(inviteUserId)
            .subscribe(object : ToastErrorObserver<RelationshipResult>() {

                override fun onNext(relationshipResult: RelationshipResult) {
                    // Already friends: the true flag tells onResult that the answer came from the
                    // query rather than from a new request.
                    if (relationshipResult.relationship == UserRelationship.FRIEND.value) {
                        onResult?.invoke(relationshipResult.relationship, true, callback)
                        onSuccess.invoke(relationshipResult)
                        // Clearing these here means a later send through this instance fires none
                        // of them. Only onError and onCancel stay set.
                        onResult = null
                        onSuccess = {}
                        onSubscribe = null
                        ServiceRegistry.ServiceLocator.imService
                            ?.openIduetChat(
                                inviteUserId,
                                UserSession.getCurrentUserId(),
                                UserSession.currentName.orEmpty(),
                                relationshipResult.labels.orEmpty().toMutableList(),
                                relationshipResult.iduetBrief ?: RelationshipResult.IduetBrief(),
                                "",
                                "",
                                0,
                                true
                            )
                        reportAndReset(inviteUserId)
                    } else if (relationshipResult.relationship == UserRelationship.STRANGE
                            .value || relationshipResult.relationship == UserRelationship.FOLLOWEE.value
                    ) {
                        // Stranger or followee goes to the chat screen. Any other relationship
                        // value ends the query without calling a callback.
                        showDialog(inviteUserId, this@RelationshipRequest.source, source, callback)
                    }
                }

                // Observer contracts deliver onNext before onComplete, so showDialog still finds
                // the activity before it is released here.
                override fun onComplete() {
                    this@RelationshipRequest.source = null
                    if (null != activityRef) {
                        activityRef!!.clear()
                    }
                    activityRef = null
                }

                override fun onSubscribe(d: Disposable) {
                    // The disposable is not cleared here, so unless the friend branch removed it,
                    // the later follow request forwards its own disposable as well.
                    onSubscribe?.invoke(d)
                }
            })
    }

    private fun showDialog(
        inviteUserId: Int,
        source: String?,
        callback: String?,
        sexId: String?
    ) {
        // The cancel callback runs once, then is dropped, before the chat screen opens.
        if (null != onCancel) {
            onCancel!!.invoke()
            onCancel = null
        }
        if (null != activityRef) {
            // If the activity has already been collected, the method returns and no chat screen or
            // request follows.
            val activity: AppCompatActivity = activityRef!!.get() ?: return
            val imService: ImService = ServiceRegistry.ServiceLocator.imService?: return
            // A null relationType falls back to inviteUserId as the target, and a null duration
            // becomes 0. For example, (null, url, fx, null, pops) follows inviteUserId with
            // duration 0.
            imService.openChatWithCallback(activity, inviteUserId, source.orEmpty(), sexId.orEmpty()) { relationType, voiceUrl, soundEffect, soundDuration, textPops ->
                requestRelationship(relationType ?: inviteUserId, voiceUrl, soundEffect, soundDuration ?: 0, textPops, callback)
            }
        }
    }

    /**
     * 请求好友关系
     */
    private fun requestRelationship(
        toUserId: Int,
        voiceUrl: String?,
        soundEffect: String?,
        soundDuration: Int,
        textPops: String?,
        callback: String?
    ) {
        ApiRepository
            .followUserWithVoice(toUserId, callback, voiceUrl, soundEffect, soundDuration)
            .subscribe(object : ToastErrorObserver<RelationshipResult>() {

                override fun onNext(relationshipResult: RelationshipResult) {
                    // The false flag marks a result from an actual request, and textPops from the
                    // chat screen is passed as the string argument.
                    onResult?.invoke(
                        relationshipResult.relationship,
                        false, textPops
                    )
                    onSuccess.invoke(relationshipResult)
                    onResult = null
                    onSuccess = {}
                    // A request that makes the two users friends opens the chat directly and
                    // records the hello-like event.
                    if (relationshipResult.relationship == UserRelationship.FRIEND.value) {
                        ServiceRegistry.ServiceLocator.imService?.openIduetChat(
                            toUserId,
                            UserSession.getCurrentUserId(),
                            UserSession.currentName.orEmpty(),
                            relationshipResult.labels.orEmpty().toMutableList(),
                            relationshipResult.iduetBrief ?: RelationshipResult.IduetBrief(),
                            "",
                            "",
                            0,
                            true
                        )
                        reportAndReset(toUserId)
                    } else if (relationshipResult.relationship == UserRelationship.FOLLOWEE.value) {
                        // For example, a 5-second voice greeting calls reportDetailed(toUserId, 5,
                        // true, soundEffect). A text-only follow has duration 0 and uses report().
                        if (soundDuration == 0) {
                            report(toUserId)
                        } else {
                            reportDetailed(toUserId, soundDuration, true, soundEffect)
                        }
                    }
                    // Posted for every successful response, whatever relationship value it holds.
                    sendRelationshipEvent(relationshipResult.relationship, toUserId)
                }

                override fun onSubscribe(d: Disposable) {
                    onSubscribe?.invoke(d)
                    // Cleared after the first forward so the caller receives this request's
                    // disposable only once.
                    onSubscribe = null
                }

                // Only API errors reach onError. Other failures are left to ToastErrorObserver.
                override fun onApiError(error: PwError) {
                    onError?.invoke(error)
                }
            })
    }

    /**
     * 发送关系好友状态
     */
    private fun sendRelationshipEvent(relationship: Int, friendId: Int) {
        val bus: AppEventBus = AppEventBus.getDefault()
        val relationshipEvent = RelationshipEvent()
        // userId is the current user and friendId is the other side of the request.
        relationshipEvent.userId = UserSession.getCurrentUserId()
        relationshipEvent.friendId = friendId
        relationshipEvent.relationship = relationship
        relationshipEvent.localLike = 1
        bus.post(relationshipEvent)
    }

    private fun report(userId: Int) {
        SensorsTracker
            .trackSayHello(userId,
                traceId,
                targetUserId
            )
        // Resetting here keeps the next request on this instance from reusing this trace id and
        // target.
        traceId = null
        targetUserId = -1
    }

    private fun reportDetailed(
        userId: Int,
        duration: Int,
        voice: Boolean,
        language: String?
    ) {
        SensorsTracker.trackSayHelloVoice(
            userId,
            traceId,
            targetUserId,
            duration,
            voice,
            language
        )
        traceId = null
        targetUserId = -1
    }

    private fun reportAndReset(userId: Int) {
        SensorsTracker
            .trackDealHelloLike(userId,
                traceId,
                targetUserId
            )
        traceId = null
        targetUserId = -1
    }
}
