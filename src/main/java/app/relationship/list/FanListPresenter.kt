/*
 * Drives the follower list screen: it loads pages of followers from ApiRepository into its own
 * ContactAdapter and tells FanListFragment which refresh, empty and error state to show. Paging
 * state is shared across calls: loadList(true) starts again from cursor 0, and loadList(false)
 * continues from the end value of the last response, using pageSize from setPageSize. initView
 * attaches the adapter before the first load. Removing a fan, opening a chat, or a result from the
 * detail screen edits the adapter and the local total in place instead of reloading. Every
 * subscription is added to disposables.
 */
package app.relationship.list

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.feed.launch.DetailLauncher
import app.feed.launch.RelationshipRequest
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkManager
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.Contact
import me.zennerel.model.data.user.FollowerList
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserBrief
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import org.json.JSONObject

class FanListPresenter(fragment: FanListFragment) : BasePresenter<FanListFragment>(fragment) {

    /**
     * Owned here and handed to the fragment in initView.
     */
    private val adapter: ContactAdapter = ContactAdapter(this)
    private var brief: UserBrief? = null
    private var position: Int = 0
    /**
     * Cursor from the last response (list.end); reset to 0 on refresh and sent with the next
     * request.
     */
    private var endCursor: Int = 0
    /**
     * Follower total from the last page, decremented locally on each removal so the tab count
     * updates without a reload.
     */
    var total: Int = 0
    /**
     * Sent with every fetch; stays 0 until setPageSize is called.
     */
    private var pageSize: Int = 0

    init {
        Contact()
        withUserBrief { brief = it }
    }

    /**
     * Nothing appears if the view or its activity is gone; only the positive button removes the
     * fan.
     */
    fun showRemoveDialog(userId: Int, position: Int) {
        view?.run {
            activity?.let {
                val dialog = dialogBuilder(it)
                        .setMessage(it.getString(R.string.user_fan_remove))
                        .setNegativeButton(it.getString(R.string.cancel), null)
                        .setPositiveButton(it.getString(R.string.confirm)) { _, _ -> removeFan(userId, position) }
                        .create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }
        }
    }

    /**
     * The result code is request code one, which onFavedResult matches when the detail screen
     * returns.
     */
    fun trackEvent(userId: Int, position: Int) {
        view?.run {
            val detailLauncher = DetailLauncher.fromFragment(this)
            detailLauncher.setOrigin("FanListFragment")
            detailLauncher.setPosition(position)
            detailLauncher.setTuid(userId)
            detailLauncher.setResultCode(DetailLauncher.getRequestCodeOne())
            detailLauncher.setFrom("")
            detailLauncher.setGreetingSource("")
            detailLauncher.launchFragment()
        }
    }

    /**
     * Only the subscription is tracked; the response is not used.
     */
    fun fetchStatus() {
        ApiRepository.shared.markFollowersRead()
                .subscribe(object : SimpleObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    /**
     * The adapter is attached and the spinner shown before the first page is requested.
     */
    fun initView() {
        view?.run {
            setUpView(adapter)
            startRefreshing()
        }
        loadList(true)
    }

    /**
     * The return inside the inline run exits removeFan itself, so no request is sent while
     * offline.
     */
    private fun removeFan(userId: Int, position: Int) {
        view?.run {
            if (!NetworkManager.isNetworkConnected(context)) {
                setStatus(R.string.user_fan_remove)
                return
            }
        }

        ApiRepository.shared.removeFollower(userId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.resetLoading()
                    }

                    override fun onNext(response: JSONObject) {
                        view?.hideLoading()
                        // The local total and the tab count drop by one, then the row at the
                        // position captured when the dialog opened is removed.
                        total--
                        view?.updateTabCount()
                        this@FanListPresenter.adapter.removeItemAt(position)
                        if (this@FanListPresenter.adapter.isItemsEmpty()) {
                            view?.showEmptyView()
                        }
                    }

                    // view?.getString yields null once the view is gone, so stringOrDefault turns
                    // that into a usable message.
                    override val defaultErrorMessage: String get() {
                        return view?.getString(R.string.user_fan_remove).stringOrDefault()
                    }
                })
    }

    /**
     * reset true reloads from the first page; false fetches the next page. When offline, the
     * network error shows only for a reset on an empty list, so rows already loaded stay visible.
     */
    fun loadList(reset: Boolean) {
        view?.run {
            if (!NetworkManager.isNetworkConnected(context)) {
                stopRefreshing()
                if (reset && this@FanListPresenter.adapter.isItemsEmpty()) {
                    showNetworkError()
                }
                return
            }
        }

        if (reset) {
            endCursor = 0
        }

        ApiRepository.shared.fetchFollowers(endCursor, pageSize)
                .subscribe(object : ApiErrorObserver<FollowerList>() {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(it: FollowerList) {
                        handleList(it, reset)
                    }

                    // Errors while loading more are silent; only a refresh that leaves the list
                    // empty shows the network error.
                    override fun onApiError(error: PwError) {
                        if (reset) {
                            view?.stopRefreshing()
                            if (adapter.isItemsEmpty()) {
                                view?.showNetworkError()
                            }
                        }
                    }
                })
    }

    /**
     * Total and cursor come from each response; if a page returns end 10, the next loadList(false)
     * sends 10 as the cursor. hasMore turns load-more on or off.
     */
    private fun handleList(list: FollowerList, reset: Boolean) {
        total = list.total
        endCursor = list.end
        adapter.setLoadMoreEnabled(list.hasMore)
        if (reset) {
            adapter.replaceItems(list.followers)
            // The empty view is decided only on reset, because an appended page cannot empty a
            // non-empty list.
            if (adapter.isItemsEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
        } else {
            adapter.appendItems(list.followers)
        }
        view?.stopRefreshing()
        view?.updateTabCount()
    }

    /**
     * The chat opens for a user marked FRIEND, and the row is then removed whether or not a chat
     * service exists.
     */
    fun openChat(item: Contact, position: Int) {
        val user = PWUser().apply {
            userId = item.userId
            name = item.name
            avatar = item.avatar
            relationship = UserRelationship.FRIEND.value
        }
        view?.run {
            activity?.let {
                ServiceRegistry.imService?.openChatActivity(it, user, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        adapter.removeItemAt(position)
    }

    /**
     * The result sets a status message for FOLLOWEE or FRIEND; any other value only updates the
     * item's relationship. The whole list is redrawn because only the item object changed.
     */
    fun addFriend(item: Contact, position: Int) {
        this.position = position
        val instance = RelationshipRequest.create()
        instance.setOnSubscribe {
            addDisposable(it)
        }
        instance.setTraceId("")
        instance.setTargetUserId(this.position)
        instance.setOnResult { relationship, _, _ ->
            if (relationship == UserRelationship.FOLLOWEE.value) {
                view?.setStatus(R.string.user_toast_like_fail)
            } else if (relationship == UserRelationship.FRIEND.value) {
                view?.setStatus(R.string.user_toast_like_success)
            }
            item.relationship = relationship
            adapter.notifyDataSetChanged()
        }
        instance.requestFriend(item.userId, "")
    }

    /**
     * Also shows the refresh spinner if the view exists.
     */
    fun setPageSize(size: Int) {
        pageSize = size
        view?.startRefreshing()
    }

    /**
     * A row is removed only if the request code matches, the result is OK, isFaved is true, and a
     * position is present; the default of -1 skips removal.
     */
    fun onFavedResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DetailLauncher.getRequestCodeOne() && resultCode == Activity.RESULT_OK) {
            if (null != data && data.getBooleanExtra("isFaved", false)) {
                val idx = data.getIntExtra("position", -1)
                if (idx >= 0) {
                    adapter.removeItemAt(idx)
                    total--
                    view?.updateTabCount()
                }
            }
        }
    }
}
