/*
 * Loads the friend list in pages of 50 into a selectable invite adapter for the red-envelope uid
 * fragment. initViews creates the adapter, gives it to the view and starts a refresh;
 * loadFriends(false) then fetches the next page from the stored offset. bindFriends applies each
 * response: it takes the server's end value as the next offset, switches load-more on or off by
 * hasMore, and then replaces or appends the friends.
 */
package app.chatroom.create

import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkUtils
import im.adapter.FriendInviteAdapter2
import im.fragment.RedEnvelopeUidFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.exception.PwError

class FriendListPresenter(fragment: RedEnvelopeUidFragment)
    : BasePresenter<RedEnvelopeUidFragment>(fragment) {

    /**
     * Start of the next page request. It is taken from each response's end field, not counted
     * here, and it is reset to 0 on refresh.
     */
    private var offset = 0
    private var adapter: FriendInviteAdapter2? = null
    val selectedIds: ArrayList<Int>?
        get() = adapter?.selectedIds
    val isViewActive: Boolean
        get() = view?.canLoadMore() ?: true

    fun initViews() {
        view?.context?.let { adapter = FriendInviteAdapter2(it, this) }
        adapter?.let { view?.setupViews(it) }
        loadFriends(true)
    }

    fun loadFriends(refresh: Boolean) {
        val context = view?.context

        // When offline, no request is made, and the empty view is shown only if a refresh finds
        // the adapter empty.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view?.hideRefreshing()
            if (refresh && adapter?.isItemsEmpty() == true) {
                view?.showEmptyView()
            }
            return
        }

        if (refresh) {
            offset = 0
        }
        val page = 50
        ApiRepository.fetchFriendList(offset, page, 0)
                .subscribe(object : ToastErrorObserver<FriendList>() {
                    override fun onSubscribe(d: Disposable) {
                        this@FriendListPresenter.disposables.add(d)
                    }

                    override fun onNext(list: FriendList) {
                        bindFriends(list, refresh)
                        view?.hideRefreshing()
                    }

                    // On an error, friends already loaded stay; only a refresh over an empty
                    // adapter shows the empty view.
                    override fun onApiError(error: PwError) {
                        view?.hideRefreshing()
                        if (refresh && adapter?.isItemsEmpty() == true) {
                            view?.showEmptyView()
                        }
                    }
                })
    }

    fun bindFriends(list: FriendList, refresh: Boolean) {
        // The offset and the load-more state are updated before the empty-page check, so they
        // change even when no friends arrive.
        offset = list.end
        adapter?.setLoadMoreEnabled(list.hasMore)
        if (list.friends.isNullOrEmpty()) {
            // An empty page decides between the empty view and the list by what the adapter
            // already holds.
            if (adapter?.isItemsEmpty() == true) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
            return
        }

        if (refresh) {
            adapter?.replaceItems(list.friends)
            // The check comes after replaceItems, so the view matches the adapter's new contents.
            if (adapter?.isItemsEmpty() == true) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
        } else {
            adapter?.appendItems(list.friends)
        }
    }

    fun updateCount(count: Int) {
        view?.selectUid(count)
    }

}
