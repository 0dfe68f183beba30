/*
 * Runs the relationship search and keeps its search history. A search goes through launch with
 * stateData as its load status, then writes the response and an emptiness flag into the shared
 * relationshipData state. History is saved, read and deleted in the local database under history
 * type 2. Each LiveData starts lazily with an empty value, and updates change that object with
 * apply and assign it back so observers are notified.
 */
package app.search.adapter

import app.base.BaseViewModel
import app.base.LoadStatus
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.ui.util.intOrDefault
import app.ui.util.withValue
import androidx.lifecycle.MutableLiveData

class SearchRelationshipViewModel : BaseViewModel() {
    val stateData by lazy {
        MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }

    val relationshipData by lazy {
        MutableLiveData<SearchRelationshipState>().apply { withValue(SearchRelationshipState()) }
    }

    val historyData by lazy {
        MutableLiveData<SearchHistoryHolder>().apply { withValue(SearchHistoryHolder()) }
    }

    // 2 为关系搜索的历史类型
    fun saveHistory(keyword: String) {
        RoomDBRepository.saveSearchHistory(keyword, 2)
    }

    fun searchRelationship(keyword: String) {
        launch(stateData) {
            val result = ApiRepository.searchRelationshipSuspend(keyword)
            // If relationshipData holds null, apply is skipped and null is assigned again, so
            // nothing is stored or tracked; the lazy initializer sets a value, so this path
            // normally runs.
            relationshipData.value = relationshipData.value?.apply {
                searchRelationshipResult = result

                val hasFriend = result.friend?.friends?.size.intOrDefault() != 0
                val hasFolloweed = result.followee?.followees?.size.intOrDefault() != 0
                val hasFollower = result.follower?.followers?.size.intOrDefault() != 0
                val hasGroup = result.chatroom?.chatrooms?.size.intOrDefault() != 0
                // loaded is true only when all four lists are missing or empty. For example, one
                // friend makes hasFriend true and loaded false, so the tracker below reports that
                // results were found.
                loaded = (!hasFriend && !hasFolloweed && !hasFollower && !hasGroup)
                SensorsTracker.trackSearch(keyword, !loaded, "relation")
            }
        }
    }

    fun clearHistory() {
        RoomDBRepository.deleteSearchHistory(2)
    }

    fun loadHistory() {
        val historyList = RoomDBRepository.getSearchHistories(2)
        // History is read with a direct call to the repository and placed in the existing holder.
        // That holder is then assigned back to historyData so observers see the new list.
        historyData.value = historyData.value?.apply {
            searchRelationshipHistory = historyList
        }
    }

}
