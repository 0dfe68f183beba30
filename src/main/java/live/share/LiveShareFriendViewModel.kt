/*
 * Backs a screen for sharing a live session with friends: it builds paged lists of friends and of
 * user search results, checks whether a searched user is a friend, and reports a share. Each list
 * comes from a Pager whose paging source receives this view model's list-state and load-status
 * LiveData. A wrapper flow maps each page's models to list items and can add a button-line row
 * after the last one. The wrapped flows are cached in viewModelScope.
 */
package live.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ListState
import app.ui.util.withValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.UserRelationship

class LiveShareFriendViewModel : BaseViewModel() {

    val pages by lazy { MutableLiveData<PagingData<BaseItem>>() }
    val listState by lazy { MutableLiveData<ListState>().apply { withValue(ListState()) } }
    val friendShareState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val selectedFriendIds by lazy { MutableLiveData<MutableList<String>>().apply { withValue(mutableListOf()) } }
    val liveInfo by lazy { MutableLiveData<LiveInfo>() }
    val friendsPaging by lazy { MutableLiveData<PagingData<BaseItem>>() }
    val relationshipHolder by lazy { MutableLiveData<ListState>().apply { withValue(ListState()) } }
    val searchShareState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val liveShareState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    /**
     * Calls success only when the fetched relationship equals FRIEND's value; any other
     * relationship value calls error. liveShareState is passed to launch for this request.
     */
    fun searchUserRelationship(userId: Int, success: () -> Unit, error: () -> Unit) = launch(liveShareState) {
        val relationship = ApiRepository.shared.fetchRelationshipSuspend(userId)
        if (relationship.relationship == UserRelationship.FRIEND.value) {
            success()
        } else {
            error()
        }
    }

    /**
     * Each call builds a new Pager bound to this keyword, so a changed keyword needs a new call
     * and a new flow. Both page size and prefetch distance are 20.
     */
    fun fetchSearchRelationshipFlow(keyword: String): Flow<PagingData<BaseItem>> {
        return SearchUserFlow(Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            )
        ) {
            // The factory returns a new paging source each time the Pager asks for one.
            SearchRelationshipPagingSource(relationshipHolder, searchShareState, keyword)
        }.flow).cachedIn(viewModelScope)
    }

    /**
     * The share is reported with fixed arguments, and no load status is passed to launch.
     */
    fun liveShare(liveId: String) = launch {
        ApiRepository.shared.reportShareSuspend("liveId", liveId, 19, 6)
    }

    fun fetchFriendsFlow(): Flow<PagingData<BaseItem>> {
        return FriendsFetchFlow(Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            )) {
                // The friend source receives listState and friendShareState rather than the search
                // holders.
                FriendPagingSource(listState, friendShareState)
        }.flow).cachedIn(viewModelScope)
    }

    /**
     * Wraps the upstream flow so each emitted PagingData of search models reaches the downstream
     * collector as BaseItem pages.
     */
    class SearchUserFlow(val source: Flow<PagingData<SearchUserModel>>): Flow<PagingData<BaseItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
            source.collect(SearchUserCollector(collector))
        }

        class SearchUserCollector(val collector: FlowCollector<PagingData<BaseItem>>) : FlowCollector<PagingData<SearchUserModel>> {

            override suspend fun emit(value: PagingData<SearchUserModel>) {
                // Restarts at zero for every upstream emission and grows as items are mapped. With
                // three results, count is 3 when the separator after the last item is built, so
                // the button line is added; with two, it is not.
                var count = 0
                val data = value.map {
                    count++
                    val item = SearchUserItem.SearchUserData(it)
                    item
                }.insertSeparators { before, after ->
                    // Button line after the last item once more than two items were mapped
                    if (after == null && before != null && count > 2) {
                        ButtonLineDelegate.ButtonLineData()
                    } else {
                        null
                    }
                }
                // Passes on one transformed PagingData for each upstream emission.
                collector.emit(data)
            }
        }
    }

    /**
     * Applies the search wrapper's page transformation to Friend pages, producing FriendData
     * items.
     */
    class FriendsFetchFlow(val source: Flow<PagingData<Friend>>): Flow<PagingData<BaseItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
            source.collect(FriendsFetchCollector(collector))
        }

        private class FriendsFetchCollector(val collector: FlowCollector<PagingData<BaseItem>>) : FlowCollector<PagingData<Friend>> {
            override suspend fun emit(value: PagingData<Friend>) {
                // Follows the same rule: more than two mapped friends add a button line after the
                // last one.
                var count = 0
                val data = value.map {
                    count++
                    val item = FriendShareItem.FriendData(it)
                    item
                }.insertSeparators { before, after ->
                    // Button line after the last item once more than two items were mapped
                    if (after == null && before != null && count > 2) {
                        ButtonLineDelegate.ButtonLineData()
                    } else {
                        null
                    }
                }
                collector.emit(data)
            }
        }
    }
}
