/*
 * Runs a paged global user search and keeps the result flow of the last keyword. search returns
 * that flow when the key is unchanged and no refresh is forced. Otherwise it stores the key in
 * local history and builds a Pager whose source fetches users ten at a time by offset. After each
 * page it updates resultLiveData, and after the first page it reports whether anything matched.
 * Users are wrapped as item data, a header goes before the first one, and the flow is cached in
 * viewModelScope.
 */
package app.search.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseViewModel
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.paging.BaseItem
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.zennerel.model.data.search.SearchUserModel
import user.search.PagingState
import user.search.SearchHeaderItem
import user.search.SearchUserItemData

class SearchGlobalViewModel : BaseViewModel() {

  /**
   * Holds the key of the last started search, which search compares against to decide whether to
   * reuse the flow.
   */
  var searchKey = ""
  /**
   * Stays null until the first search, so the first call always builds a Pager.
   */
  private var currentResult: Flow<PagingData<BaseItem>>? = null

  val resultLiveData: MutableLiveData<PagingState?> by lazy {
    // Starts with an empty PagingState so load has an object to update. If the value is ever set
    // to null, the updates are skipped.
    MutableLiveData<PagingState?>(PagingState())
  }

  /**
   * 记录搜索记录
   */
  fun recordSearch(key: String) {
    RoomDBRepository.saveSearchHistory(key, 1)
  }

  @ExperimentalCoroutinesApi
  fun search(searchKey: String, forceRefresh: Boolean): Flow<PagingData<BaseItem>> {
    val lastResult = currentResult
    // For example, searching "abc" twice without forceRefresh returns the same flow, with no new
    // request or history entry.
    if (searchKey == this.searchKey && lastResult != null && !forceRefresh) {
      return lastResult
    }
    this.searchKey = searchKey
    // This also runs for a forced refresh of the same key.
    recordSearch(searchKey)

    val newResult: Flow<PagingData<BaseItem>> = Pager(
      PagingConfig(
        pageSize = 10,
        prefetchDistance = 10,
        initialLoadSize = 10
      )
    ) {
      object : PagingSource<Int, SearchUserModel>() {
        /**
         * With no refresh key, a refresh restarts from page 0.
         */
        override fun getRefreshKey(state: androidx.paging.PagingState<Int, SearchUserModel>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchUserModel> {
          return try {
            val page = params.key ?: 0
            // The key is a page index, so page 2 requests offset 20 with a limit of 10.
            val offset = 10 * page
            val response = ApiRepository.shared.searchUsersSuspend(offset, 10, searchKey)

            val pagingState = resultLiveData.value
            pagingState?.page = pagingState?.page?.plus(1) ?: 0
            // total holds only this page's user count, not a running sum over pages.
            pagingState?.total = response.user?.users?.size.intOrDefault()
            pagingState?.hasMore = response.user?.hasMore.booleanOrDefault()
            resultLiveData.value = pagingState

            // 第一页数据加载完成后，记录搜索结果
            if (page == 0) {
              // This runs once per Pager, on the first page, with whether it returned any users.
              logGlobalSearch(searchKey, response.user?.users?.size.intOrDefault() > 0)
            }

            LoadResult.Page(
              data = response.user?.users.listOrDefault(),
              prevKey = null, // Only paging forward.
              nextKey = if (response.user?.hasMore.booleanOrDefault()) page + 1 else null
            )
          } catch (e: Exception) {
            // Failures become LoadResult.Error, so Paging reports an error state instead of
            // throwing.
            LoadResult.Error(e)
          }
        }
      }
    }.flow
      .map {
        it
          .map { user -> SearchUserItemData(user) }
          .insertSeparators { before: SearchUserItemData?, after: SearchUserItemData? ->
            if (before == null && after != null) {
              SearchHeaderItem.SearchHeaderData()
            } else {
              null
            }
          }
      }
      .cachedIn(viewModelScope)

    currentResult = newResult
    return newResult
  }

  /**
   * 远程上报搜索关键词
   */
  private fun logGlobalSearch(key: String, hasRes: Boolean) {
    // Every report from this screen is tagged "global".
    SensorsTracker.trackSearch(key, hasRes, "global")
  }
}
