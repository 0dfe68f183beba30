/*
 * Shows the current user's chat rooms as a paged list and lets them open a room or leave it.
 * initList binds the adapter to the fragment and starts a first refresh, and loadRooms then pulls
 * pages of 50 starting at offset. bindRoomList saves the offset and total from each reply, and
 * later pages use that offset. Each request's Disposable goes into disposables, and leaving a room
 * removes its row locally and lowers roomTotal.
 */
package app.relationship.list

import android.content.Intent
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomList
import me.zennerel.user.R
import org.json.JSONObject
import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkManager
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault

class ChatRoomListPresenter(fragment: FriendClusterFragment) : BasePresenter<FriendClusterFragment>(fragment) {
    /**
     * The first callback runs when a row asks to open its room, and the second asks for
     * confirmation before leaving it.
     */
    private val store: ChatRoomListAdapter = ChatRoomListAdapter(
        { openRoom(it) },
        { showLogoutDialog(it) }
    )

    /**
     * Server-side start index of the next page; bindRoomList sets it from list.end and a refresh
     * resets it to 0.
     */
    private var offset: Int = 0
    /**
     * Total number of rooms reported by the server, which the fragment reads in updateTabCount.
     */
    var roomTotal: Int = 0

    fun initList() {
        mView?.setUpView(store)
        mView?.startRefreshing()
        loadRooms(true)
    }

    private fun quitRoom(info: ChatRoomInfo) {
        val roomId = info.roomId
        // A room without an id cannot be left, so nothing is sent and the row stays.
        if (roomId.isNullOrEmpty()) {
            return
        }
        ApiRepository.shared.leaveChatRoom(roomId).subscribe(
            object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(result: JSONObject) {
                    // The row is removed only after the server confirms, and roomTotal is lowered
                    // by one without a fresh fetch.
                    store.removeItem(info)
                    roomTotal -= 1
                    mView?.updateTabCount()
                    if (store.isItemsEmpty()) {
                        mView?.showEmptyView()
                    }
                }

                // Toast text shown if the leave request fails.
                override val defaultErrorMessage: String get() {
                    return mView?.getString(R.string.user_login_out_failed).stringOrDefault()
                }
            }
        )
    }

    private fun openRoom(info: ChatRoomInfo) {
        mView?.activity?.let {
            ServiceRegistry.imService?.openChatFromContext(it, info, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    private fun bindRoomList(list: ChatRoomList, refresh: Boolean) {
        roomTotal = list.roomTotal
        // For example, a first page that ends at 50 makes the next load-more request ask for
        // offset 50.
        offset = list.end
        store.setLoadMoreEnabled(list.hasMore)
        // A refresh replaces every row and decides between the empty view and the list, while a
        // later page is only appended.
        if (refresh) {
            store.replaceItems(list.rooms)
            if (store.isItemsEmpty()) {
                mView?.showEmptyView()
            } else {
                mView?.hideEmptyView()
            }
        } else {
            store.appendItems(list.rooms)
        }
        mView?.stopRefreshing()
        mView?.updateTabCount()
    }

    private fun showLogoutDialog(info: ChatRoomInfo) {
        mView?.activity?.let {
            val dialog = dialogBuilder(it)
                .setMessage(it.getString(R.string.user_logout_group))
                .setNegativeButton(it.getString(R.string.cancel), null)
                .setPositiveButton(it.getString(R.string.confirm)) { _, _ ->
                    quitRoom(info)
                }
                .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    fun loadRooms(refresh: Boolean) {
        // With no view attached, the let yields null, the comparison is false, and the request
        // still goes out.
        if (mView?.let { !NetworkManager.isNetworkConnected(it.context) } == true) {
            mView?.stopRefreshing()
            // The network error panel appears only on a refresh with no rows, so rows already
            // loaded stay visible offline.
            if (refresh && store.isItemsEmpty()) {
                mView?.showNetworkError()
            }
            return
        }
        if (refresh) {
            // A refresh always restarts from the first page, whatever was loaded before.
            offset = 0
        }
        ApiRepository.shared.fetchChatRooms(offset, 50).subscribe(object : Observer<ChatRoomList> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(list: ChatRoomList) {
                bindRoomList(list, refresh)
            }

            override fun onError(error: Throwable) {
                // Only a failed refresh stops the spinner or shows the error panel; a failed
                // load-more changes nothing on screen.
                if (refresh) {
                    mView?.stopRefreshing()
                    if (store.isItemsEmpty()) {
                        mView?.showNetworkError()
                    }
                }
            }

            override fun onComplete() {}
        })
    }
}
