/*
 * Backs the group search entry screen. The adapter is built with the presenter, and a tap on a
 * ChatRoomInfo opens that chat through the IM service. init fills the edit box from the
 * search_content extra, or shows the hint when it is empty. openSearchResult stores the query and
 * opens the group result screen.
 */
package app.search.buddy

import android.content.Intent
import app.cache.base.BasePresenter
import app.db.RoomDBRepository
import app.service.ServiceRegistry
import app.user.search.SearchClusterAdapter
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.user.R
import me.zennerel.user.search.activity.SearchClusterActivity
import me.zennerel.user.search.activity.SearchClusterResultActivity

class SearchClusterPresenter(activity: SearchClusterActivity) :
    BasePresenter<SearchClusterActivity>(activity) {

    /**
     * Built during construction with view!!, so the view must be non-null when the presenter is
     * created.
     */
    val adapter = SearchClusterAdapter(view!!) {
        openChatRoom(it)
    }

    var mSearchContent: String = ""

    fun updateEditText(keyword: String) {
        view?.let {
            if (keyword.isEmpty()) {
                it.setKeywordHint(it.getString(R.string.user_search_group))
            } else {
                it.setEditText(keyword)
            }
        }
    }

    fun init() {
        view?.let {
            it.setUpView(adapter)
            mSearchContent = it.intent.getStringExtra("search_content") ?: ""
            updateEditText(mSearchContent)
        }
    }

    private fun openChatRoom(item: ChatRoomInfo) {
        view?.let {
            // If imService is null, the tap does nothing. CLEAR_TOP is passed so the launch can
            // reuse an open chat screen.
            ServiceRegistry.imService?.openChatFromContext(
                it,
                item,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
    }

    fun openSearchResult(content: String) {
        // Saved under the same history category 2 as the buddy search.
        RoomDBRepository.saveSearchHistory(content, 2)
        val intent = Intent(view, SearchClusterResultActivity::class.java)
        intent.putExtra("search_content", content)
        view?.startActivity(intent)
    }

}
