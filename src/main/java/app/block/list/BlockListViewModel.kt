/*
 * Drives the block list screen. fetchFlow builds a Pager that creates a fresh
 * BlockListPagingSource for each load cycle, wraps users in BlockUserItem, may add a
 * ButtonLineData footer after the last item, and caches the stream in viewModelScope. unBlockList
 * calls the unblock API and then edits the PagingData already held in items instead of reloading,
 * so items must hold the collected data for the removal to show.
 */
package app.block.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseViewModel
import app.base.LoadStatus
import app.block.adapter.BaseBlockAdapter
import app.http.repository.coroutines.ApiRepository
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ListState
import app.ui.util.withValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.zennerel.model.data.user.BlockUser

/**
 * 黑名单列表
 */
class BlockListViewModel : BaseViewModel() {

    val pagingStatus by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }
    val items by lazy { MutableLiveData<PagingData<BaseItem>>() }
    /**
     * Handed to every paging source and also changed by deleteBlockUser after an unblock.
     */
    val emptyState by lazy { MutableLiveData<ListState>().withValue(ListState()) }
    val loadingState by lazy { MutableLiveData<Boolean>() }
    val refreshStatus by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }

    /**
     *  加载中:false  加载结束:true
     */
    fun unBlockList(model: BlockUser, position: Int) = launch(pagingStatus) {
        // If the unblock call throws, the lines after it do not run, so loadingState stays false
        // and the row is kept.
        loadingState.value = false
        // 系统解封
        ApiRepository.shared.unblockUserSuspend(model.userId)
        loadingState.value = true
        deleteBlockUser(model, position)
    }


    fun fetchFlow(): Flow<PagingData<BaseItem>> {
        return Pager(PagingConfig(pageSize = 20, prefetchDistance = 20), pagingSourceFactory = {
            BlockListPagingSource(emptyState, refreshStatus)
        }).flow
            .map { pagingData ->
                // 用于记录item 位置
                var position = 0
                // 用于POJO转Item
                return@map pagingData.map {
                    // This counter restarts for each PagingData emission and counts users mapped
                    // so far; the separator check reads it, so the footer needs more than two
                    // users counted when the list end is reached.
                    position++
                    BaseBlockAdapter.BlockUserItem(it)
                }.insertSeparators { before, after ->
                    // before：表示当前可以获取的上一条消息数据，如果为空则表示它是列表的首部。
                    // after ：表示当前可以获取的下一条消息数据，如果为空则表示它是列表的尾部。
                    // 生成ItemSeparator
                    if (before != null && after == null && position > 2) {
                        // 增加底部加载提示
                        return@insertSeparators ButtonLineDelegate.ButtonLineData()
                    }
                    return@insertSeparators null
                }
            }
            .cachedIn(viewModelScope)
    }

    /**
     *  用于移除，不用刷新list
     */
    private fun deleteBlockUser(blockUser: BlockUser, position: Int) {
            // Drops every BlockUserItem whose user equals the given one and keeps other items; a
            // position below 2 also drops the footer, and empty becomes true only for position 1,
            // since 1 - 1 == 0.
            var pagingData = items.value?.filter { (it as? BaseBlockAdapter.BlockUserItem)?.value != blockUser }
            if (position < 2) {
                // 移除底部加载提示
                pagingData = pagingData?.filter { it !is ButtonLineDelegate.ButtonLineData }
            }
            // 刷新数据
            items.value = pagingData

            // 刷新EmptyView
            emptyState.value = emptyState.value?.apply {
                // 空数据UI
                empty = (position - 1) == 0
            }

    }
}
