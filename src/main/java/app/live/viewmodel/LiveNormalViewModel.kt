/*
 * Exposes a paged stream of live brief items and a feedback trigger. Each Pager's paging source
 * gets the three LiveData fields to report into, and each emitted PagingData resets the counter,
 * wraps items in LiveBriefHolder and may append a trailing button line.
 */
package app.live.viewmodel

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
import app.rx.RxBus
import live.adapter.LiveNormalPagingSource
import live.info.brief.LiveBriefHolder
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ItemFlags
import app.ui.util.withValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.zennerel.model.event.FeedbackEvent

class LiveNormalViewModel : BaseViewModel() {

    /**
     * Counts items wrapped since the latest PagingData emission, and the separator check reads it.
     */
    var pageIndex = 0
    val feedData by lazy { MutableLiveData<ItemFlags>().apply { withValue(ItemFlags()) } }
    val configData by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val flagData by lazy { MutableLiveData<Boolean>() }

    /**
     * Each call builds a new Pager, and cachedIn keeps its pages in viewModelScope so repeated
     * collectors reuse them.
     */
    fun createPagingFlow(loadType: Int): Flow<PagingData<BaseItem>> {
        // Pages hold 20 items, and the next load starts when five items remain.
        return Pager(PagingConfig(pageSize = 20, prefetchDistance = 5)) {
            LiveNormalPagingSource(loadType, feedData, configData, flagData)
        }.flow.map { pagingData ->
            pageIndex = 0
            pagingData
                .map {
                    pageIndex++
                    LiveBriefHolder(it)
                }
            .insertSeparators{before,after->
                    // Append a trailing button line once more than two items were mapped
                    if (after == null && before != null && pageIndex > 2) {
                        ButtonLineDelegate.ButtonLineData()
                    } else {
                        null
                    }
                }
        }.cachedIn(viewModelScope)
    }

    /**
     * Posts a new FeedbackEvent on the shared bus.
     */
    fun sendFeedback() {
        RxBus.getDefault().post(FeedbackEvent())
    }

}
