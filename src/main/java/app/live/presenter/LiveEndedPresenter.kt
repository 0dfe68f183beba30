/*
 * Backs the screen shown after a live room ends: readIntent reads the owner and room from the
 * intent, fills the header, then starts the follow-state request, the recommended-lives request
 * and a RelationshipEvent listener. Follow state picks between the follow button and the like
 * button, both from the server and from later events for the same owner, using isFollowRelation.
 * showShareDialog sends a friend request to the owner and updates the button from its result.
 * enterLive fetches a recommended room and passes it to the activity. Every subscription is stored
 * in disposables.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.rx.EventBus
import app.feed.launch.RelationshipRequest
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.live.R
import me.zennerel.live.activity.LiveEndedActivity
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveList
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.exception.PwError

class LiveEndedPresenter(activity: LiveEndedActivity) : BasePresenter<LiveEndedActivity>(activity) {
    /**
     * Stays -1 until readIntent runs; readIntent sets 0 when the extra is missing.
     */
    private var ownerId = -1
    private var ownerName: String? = null
    private var ownerAvatar: String? = null
    private var liveId: String? = null

    fun readIntent() {
        val intent = view?.intent
        // getIntExtra already defaults to 0, so a missing ownerId becomes 0 here.
        ownerId = intent?.getIntExtra("ownerId", 0).intOrDefault()
        ownerName = intent?.getStringExtra("ownerName")
        ownerAvatar = intent?.getStringExtra("ownerAvatar")
        liveId = intent?.getStringExtra("liveId")
        val backgroundUrl = intent?.getStringExtra("backgroundUrl")
        // Without an owner, the screen closes before any header binding or network call.
        if (ownerId == 0) {
            view?.finish()
            return
        }
        view?.bindHeader(ownerAvatar, ownerId, ownerName, backgroundUrl)
        loadRelationship()
        loadLives()
        // Started after the first relationship request, so later relationship changes for this
        // owner, made anywhere that posts a RelationshipEvent, overwrite the button state.
        observeRelationshipEvents()
    }

    /** 加载关注状态 */
    fun loadRelationship() {
        ApiRepository
                .shared
                .fetchRelationship(ownerId)
                .subscribe(object : ToastErrorObserver<RelationshipResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: RelationshipResult) {
                        // Example: FOLLOWEE or any of the FRIEND values shows the follow button;
                        // any other relationship value shows the like button.
                        if (isFollowRelation(result.relationship)) {
                            view?.setupFollowButton(ownerId, ownerName)
                        } else {
                            view?.setupLikeButton()
                        }
                    }
                })
    }

    fun showShareDialog() {
        view?.let {
            RelationshipRequest
                    .create()
                    .apply {
                        prepare(it, ownerAvatar)
                        // Routes the request's subscription into the presenter's disposables.
                        setOnSubscribe { d -> addDisposable(d) }
                        setTraceId("live_close_owner_tab")
                        setTargetUserId(-1)
                        // Only FRIEND and FOLLOWEE results change the button; any other relation
                        // leaves it as it was, and the third callback value is unused.
                        setOnResult { relation, hasBecomeFriend, _ ->
                            if (relation == UserRelationship.FRIEND.value) {
                                view?.setupFollowButton(ownerId, ownerName)
                                // The toast appears only when this request turned the relationship
                                // into a friendship.
                                if (hasBecomeFriend) {
                                    view?.let {
                                        it.toastShortRes(R.string.toast_like_become_friends)
                                    }
                                }
                            } else if (relation == UserRelationship.FOLLOWEE.value) {
                                view?.setupFollowButton(ownerId, ownerName)
                            }
                        }
                        // Sent last, after every callback is set, with a message built from
                        // live_toast_owner_source and ownerName.
                        requestFriend(ownerId, view?.getString(R.string.live_toast_owner_source, ownerName).stringOrDefault())
                    }
        }
    }

    /**
     * Skipped when the intent carried no liveId.
     */
    fun loadLives() {
        liveId?.let {
            ApiRepository
                    .shared
                    .fetchRecommendLives(it)
                    .subscribe(object : ApiErrorObserver<LiveList>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(liveList: LiveList) {
                            view?.setRecommendList(liveList.lives)
                        }

                        // API errors are swallowed: the recommended list stays as it was and no
                        // toast is shown.
                        override fun onApiError(e: PwError) {}
                    })
        }
    }

    fun enterLive(liveId: String, position: Int) {
        ApiRepository
                .shared
                .fetchLiveInfo(liveId)
                .subscribe(object : ToastErrorObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(info: LiveInfo) {
                        // The activity decides how to open the room, given the fetched info and
                        // the tapped position.
                        view?.onRecommendClick(info, position)
                    }
                })
    }

    private fun observeRelationshipEvents() {
        // Events are observed on the main thread so the button can be changed directly; the
        // subscription lives in disposables with the rest.
        disposables.add(EventBus.getDefault().toObservable(RelationshipEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<RelationshipEvent> {
                    override fun accept(event: RelationshipEvent) {
                        // Events for other users are ignored.
                        if (ownerId == event.userId) {
                            if (isFollowRelation(event.relationship)) {
                                view?.setupFollowButton(ownerId, ownerName)
                            } else {
                                view?.setupLikeButton()
                            }
                        }
                    }
                }))
    }

    /**
     * Five values count as following: FRIEND, FOLLOWEE and the three FRIEND block variants. Both
     * the initial load and the event handler use this check, so they always pick the same button.
     */
    private fun isFollowRelation(relation: Int): Boolean {
        return relation == UserRelationship.FRIEND.value
                || relation == UserRelationship.FRIEND_BLOCK.value
                || relation == UserRelationship.FOLLOWEE.value
                || relation == UserRelationship.FRIEND_BE_BLOCKED.value
                || relation == UserRelationship.FRIEND_BLOCK_INTER.value
    }
}
