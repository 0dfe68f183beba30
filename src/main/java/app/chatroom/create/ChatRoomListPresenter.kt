/*
 * Backs the chat room list screen. initView hands the adapter to the activity and loads rooms, and
 * the full result is kept in rooms. Search text then either restores that full list or fills
 * filteredRooms by pinyin substring match and gives it to the adapter, showing or hiding the empty
 * view as results appear or vanish. Choosing a room opens its chat and closes this screen.
 */
package app.chatroom.create

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.core.common.util.PWUtils
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.service.ServiceRegistry
import im.adapter.ChatRoomAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.activity.ChatRoomListActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomList
import me.zennerel.model.exception.PwError
import java.util.Locale

class ChatRoomListPresenter(activity: ChatRoomListActivity) : BasePresenter<ChatRoomListActivity>(activity) {
    /**
     * The view must be attached when the presenter is built, or construction fails with
     * NullPointerException.
     */
    val adapter = ChatRoomAdapter(view ?: throw NullPointerException(), this)
    /**
     * Full list from the last non-empty load; search results are always taken from it.
     */
    private val rooms = mutableListOf<ChatRoomInfo>()
    private val filteredRooms = mutableListOf<ChatRoomInfo>()
    private fun loadRooms() {
        ApiRepository.fetchChatRooms(0, 100)
            .subscribe(object : ApiErrorObserver<ChatRoomList>() {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onApiError(error: PwError) {
                    view?.showEmptyView()
                }

                override fun onNext(roomList: ChatRoomList) {
                    val roomsList = roomList.rooms
                    // A null list and an empty list are handled the same way.
                    if (roomsList.isNullOrEmpty()) {
                        adapter.clearItems()
                        view?.showEmptyView()
                    } else {
                        adapter.clearItems()
                        adapter.setData(roomsList)
                        rooms.clear()
                        rooms.addAll(roomsList)
                        view?.hideEmptyView()
                    }
                }
            })
    }

    fun showAllRooms() {
        view?.hideEmptyView()
        adapter.setData(rooms)
    }

    fun initView() {
        view?.setUpView(adapter)
        loadRooms()
    }

    fun onSearchChanged(editable: Editable?) {
        val content = editable?.toString() ?: ""
        // Whitespace-only text counts as empty, so it restores the full list instead of filtering
        // for spaces.
        if (TextUtils.isEmpty(content.trim())) {
            showAllRooms()
        } else {
            filterRooms(content.trim())
        }
    }

    private fun filterRooms(content: String) {
        filteredRooms.clear()
        // Names are matched by their lower-case pinyin form
        val pattern = PWUtils.chineseToPinYin(content).lowercase(Locale.getDefault())
        rooms.forEach { room ->
            val name = PWUtils.chineseToPinYin(room.name).lowercase(Locale.getDefault())
            // This is a plain substring test on both converted forms, so a query matching any part
            // of a name keeps the room, and rooms stay in their loaded order.
            if (name.contains(pattern)) {
                filteredRooms.add(room)
            }
        }
        // With no match the adapter is cleared as well, so earlier results do not stay visible
        // under the empty view.
        if (filteredRooms.size == 0) {
            adapter.clearItems()
            view?.showEmptyView()
        } else {
            view?.hideEmptyView()
            adapter.setData(filteredRooms)
        }
    }

    fun enterRoom(model: ChatRoomInfo) {
        view?.let {
            // Nothing happens if the view is gone; otherwise the chat opens with CLEAR_TOP and
            // this list screen is finished.
            ServiceRegistry.imService?.openChatFromContext(it, model, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.finish()
        }
    }
}
