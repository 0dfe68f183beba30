/*
 * Loads chat rooms in pages of 50 into a selectable invite adapter for the red-envelope room
 * fragment, and keeps the next offset between calls. initViews builds the adapter from the
 * fragment's context, gives it to the view and starts the first refresh; later pages come from
 * loadRooms(false). roomList exposes the adapter's selected rooms, and updateCount passes a
 * selection count back to the view.
 */
package app.chatroom.create

import app.cache.base.BasePresenter
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkUtils
import im.adapter.ChatRoomInviteAdapter
import im.fragment.RedEnvelopeRoomFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomList
import me.zennerel.model.exception.PwError

class ChatRoomListPresenter2(fragment: RedEnvelopeRoomFragment)
    : BasePresenter<RedEnvelopeRoomFragment>(fragment) {

    /**
     * Number of rooms received since the last refresh, used as the start of the next page request.
     * For example, a refresh that returns 50 rooms and a load-more that returns 20 make the next
     * request start at 70.
     */
    private var offset = 0
    private var adapter: ChatRoomInviteAdapter? = null
    val roomList: ArrayList<ChatRoomInfo>?
        get() = adapter?.selectedRooms
    val isViewActive: Boolean
        get() = view?.canLoadMore() ?: true

    fun initViews() {
        // With no context, no adapter is created, so every later adapter call here does nothing
        // and the view is never set up.
        view?.context?.let { adapter = ChatRoomInviteAdapter(it, this) }
        adapter?.let { view?.setupViews(it) }
        loadRooms(true)
    }

    fun loadRooms(refresh: Boolean) {
        val context = view?.context

        // When offline, no request is made. The empty view appears only for a refresh while the
        // adapter holds no items, so rooms already loaded stay visible.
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
        ApiRepository.fetchChatRooms(offset, page)
                .subscribe(object : ApiErrorObserver<ChatRoomList>() {
                    // Any API error shows the empty view, even if earlier pages are already in the
                    // adapter.
                    override fun onApiError(error: PwError) {
                        view?.hideRefreshing()
                        view?.showEmptyView()
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@ChatRoomListPresenter2.disposables.add(d)
                    }

                    override fun onNext(roomList: ChatRoomList) {
                        view?.hideRefreshing()
                        // A null or empty page shows the empty view. Otherwise a refresh's rooms
                        // replace what the adapter holds and a later page's are appended.
                        if (roomList.rooms.isNullOrEmpty()) {
                            view?.showEmptyView()
                        } else {
                            if (refresh) {
                                adapter?.replaceItems(roomList.rooms)
                            } else {
                                adapter?.appendRooms(roomList.rooms)
                            }
                            // The offset grows by the rooms actually returned, not by the
                            // requested page size of 50.
                            offset += roomList.rooms?.size ?: 0
                            view?.hideEmptyView()
                        }
                    }
                })
    }

    fun updateCount(count: Int) {
        view?.selectRoom(count)
    }

}
