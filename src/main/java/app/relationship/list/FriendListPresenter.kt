/*
 * Loads the friend list in pages of 50 for BuddyListFragment and handles the per-friend actions:
 * voice call, opening a detail screen and deleting. loadFriends requests from nextOffset, and
 * handleFriendList stores total and the next offset, toggles load-more, and either replaces or
 * appends the adapter's items. Each subscription is added to compositeDisposable, and each view
 * call goes through getView(), so results that arrive without a view skip their UI updates.
 * openRelationshipList is called on the view after each loaded page and each completed delete.
 */
package app.relationship.list

import android.Manifest
import app.callstate.AppContextHolder
import app.album.fragment.DeleteFriendDialog
import app.cache.base.BasePresenter
import app.db.RoomDBRepository
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkManager
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.RxTransformers
import app.service.ServiceRegistry
import app.ui.util.stringOrDefault
import com.google.gson.JsonObject
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.exception.PwError
import me.zennerel.user.R

class FriendListPresenter(fragment: BuddyListFragment) : BasePresenter<BuddyListFragment>(fragment) {
    /**
     * Sent with each request; setListType only changes it and starts the spinner, and it does not
     * reload by itself.
     */
    private var listType: Int = 1

    /**
     * Taken from each response and decremented by one on each completed delete.
     */
    var total = 0
    private var nextOffset = 0
    val adapter = FriendListAdapter(this)

    fun setListType(type: Int) {
        listType = type
        getView()?.startRefreshing()
    }

    fun setUpAndLoad() {
        getView()?.setUpView(adapter)
        getView()?.startRefreshing()
        loadFriends(true)
    }

    fun loadFriends(refresh: Boolean) {
        val v = getView()
        // Offline: stop the spinner and, on a refresh of an empty list, show the empty panel; with
        // no view the check is skipped and the request still goes out.
        if (v != null && !NetworkManager.isNetworkConnected(v.context)) {
            v.stopRefreshing()
            if (refresh && adapter.isItemsEmpty()) {
                v.showEmptyView()
            }
            return
        }
        if (refresh) {
            // A refresh starts again at offset 0, while load-more keeps the offset from the last
            // response.
            nextOffset = 0
        }
        ApiRepository.shared.fetchFriendList(nextOffset, 50, listType)
                .subscribe(object : ToastErrorObserver<FriendList>() {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(list: FriendList) {
                        handleFriendList(list, refresh)
                    }

                    // Only refresh failures change the view; a failed load-more leaves the list
                    // and spinner unchanged.
                    override fun onApiError(error: PwError) {
                        if (refresh) {
                            getView()?.stopRefreshing()
                            if (adapter.isItemsEmpty()) {
                                getView()?.showEmptyView()
                            }
                        }
                    }
                })
    }

    private fun handleFriendList(friendList: FriendList, refresh: Boolean) {
        this.total = friendList.total
        // The response's end is the next request's offset, e.g. a request at 0 returning end 50
        // makes the next load-more ask from 50.
        nextOffset = friendList.end
        // hasMore alone decides whether load-more stays on.
        adapter.setLoadMoreEnabled(friendList.hasMore)

        if (refresh) {
            // Only a refresh recomputes the empty panel; an appended page never changes it.
            adapter.replaceItems(friendList.friends)
            if (adapter.isItemsEmpty()) {
                getView()?.showEmptyView()
            } else {
                getView()?.hideEmptyView()
            }
        } else {
            adapter.appendItems(friendList.friends)
        }

        getView()?.stopRefreshing()
        getView()?.openRelationshipList()
    }

    fun startVoiceCall(tuid: Int, realName: String) {
        val activity = getView()?.activity ?: return
        val base = activity as? BaseActivity ?: return
        // onRequest calls startVoiceCall again, so the permission flow restarts; the call screen
        // opens only once RECORD_AUDIO is granted and a call service is registered.
        base.requestPermissionWithGuideAndSetting(permission = Manifest.permission.RECORD_AUDIO, onRequest = {
            startVoiceCall(tuid, realName)
        }, onGranted = {
            val callService = ServiceRegistry.callService
            callService?.openCallDispatchActivity(activity, tuid, realName)
        })
    }

    fun sendContactRequestNotice(tuid: Int, position: Int) {
        val activity = getView()?.activity ?: return
        // The user id and row position are passed with fixed source and origin values.
        DetailLauncher.fromActivity(activity).apply {
            setTuid(tuid)
            setGreetingSource("\u53cb\u9039\u5217\u8868")
            setFrom("contact_request")
            setPosition(position)
            launchActivity()
        }
    }

    fun confirmDeleteFriend(friend: Friend) {
        val reasons = AppContextHolder.reasons
        if (reasons.isEmpty()) {
            // No reasons to choose from: delete with the default type
            deleteFriend(friend, 3)
        } else {
            // The chosen reason type is passed straight to deleteFriend.
            val ret = DeleteFriendDialog.newInstance(AppContextHolder.reasons)
            ret.setOnDissTypeChangedListener {
                deleteFriend(friend, it)
            }
            getView()?.showDialog(ret, "delFriendDialog")
        }
    }

    private fun deleteFriend(friend: Friend, dissType: Int) {
        val view = getView() ?: return
        // An offline delete sends no request and only shows the failure status.
        if (!NetworkManager.isNetworkConnected(view.context)) {
            view.setStatus(R.string.user_friend_delete_failed)
            return
        }
        ApiRepository.shared.deleteFriend(friend.userId, dissType)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) {
                        // The loading state is reset as soon as the request is subscribed.
                        getView()?.resetLoading()
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: JsonObject) {
                        // On success the contact is unblocked in the local database and removed
                        // from the adapter before onComplete updates the counts.
                        RoomDBRepository.unblockContact(friend.userId)
                        adapter.removeFriend(friend)
                    }

                    override fun onComplete() {
                        getView()?.hideLoading()
                        // The total drops only after a delete completes, keeping it in step with
                        // the removed row.
                        total--
                        getView()?.openRelationshipList()
                        if (adapter.isItemsEmpty()) {
                            getView()?.showEmptyView()
                        }
                    }

                    override fun onApiError(error: PwError) {
                        // Errors only clear the loading state; the list and total stay unchanged.
                        getView()?.hideLoading()
                    }

                    // stringOrDefault covers the case where no view is left to supply the string
                    // resource.
                    override val defaultErrorMessage: String get() {
                        return getView()?.getString(R.string.user_friend_delete_failed).stringOrDefault()
                    }
                })
    }
}
