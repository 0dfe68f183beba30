/*
 * Builds the paged list of users who liked one moment. A Pager over MomentsLikePagingSource yields
 * likers, and each liker is wrapped as a list row. When more than two likers exist, a button row
 * is appended after the last one. The paging source also writes page counts and load status into
 * the two LiveData fields exposed here.
 */
package app.moments.likers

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
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ListState
import app.ui.util.withValue
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import me.zennerel.model.data.moments.MomentsLikers

class LikeListViewModel : BaseViewModel() {
    val pagingDataLiveData by lazy { MutableLiveData<ListState>().apply { withValue(ListState()) } }
    val viewStateLiveData by lazy {
        MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }

    fun fetchMomentLikeFlow(momentsId: String): Flow<PagingData<BaseItem>> {
        // Each load asks for 20 likers, and the factory builds a fresh source for every new paging
        // generation.
        val pagingFlow = Pager<Long, MomentsLikers.User>(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            )
        ) { MomentsLikePagingSource(momentsId, pagingDataLiveData, viewStateLiveData) }
            .flow

        return object : Flow<PagingData<BaseItem>> {
            @InternalCoroutinesApi
            override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
                pagingFlow.collect { pagingData ->
                    var count = 0
                    // count starts at zero for every new PagingData and rises as each liker is
                    // mapped, so the separator check sees how many rows this generation holds:
                    // with three likers it reaches 3 and the button follows the third, with two no
                    // button is added.
                    val result: PagingData<BaseItem> = pagingData.map {
                        count++
                        LikerItem.LikerData(it)
                    }.insertSeparators { before, after ->
                        // Expand button after the last liker once more than two are shown
                        if (after == null && before != null && count > 2) {
                            ButtonLineDelegate.ButtonLineData()
                        } else {
                            null
                        }
                    }
                    collector.emit(result)
                }
            }
        }.cachedIn(viewModelScope)
    }
}
