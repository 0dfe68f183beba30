/*
 * Wraps each page load with shared status reporting: the LoadStatus is reset on the main thread,
 * the load fails early without a network connection, and the page itself comes from the subclass's
 * loadPage. On success, loading is marked stopped and the ListState's page counter and empty flag
 * are updated. Any exception goes through onError, is logged, recorded in LoadStatus and returned
 * as LoadResult.Error.
 */
package app.base

import app.callstate.Core
import app.network2.NetworkManager
import app.paging.ListState
import app.ui.util.LogUtil
import core.error.ErrorException
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.core.R

abstract class BasePagingSource<I : Any, V : Any>(private val pagingSource: MutableLiveData<ListState>, private val viewStatus: MutableLiveData<LoadStatus>) :
    PagingSource<I, V>() {

    override suspend fun load(params: PagingSource.LoadParams<I>): PagingSource.LoadResult<I, V> {
        try {
            //开始加载
            withContext(Dispatchers.Main){
                viewStatus.value?.reset()
                // Reassigning the same, just-mutated object makes LiveData notify observers.
                viewStatus.value = viewStatus.value
            }
            //检测网络状态
            if (!NetworkManager.isNetworkConnected(Core.context)) {
                // Thrown into the catch below, so no connection is reported like any other load
                // error.
                throw ErrorException(Core.contextStr.getString(R.string.http_no))
            }
            //处理加载逻辑
            val loadResult = loadPage(params)
            //停止加载
            withContext(Dispatchers.Main){
                viewStatus.value?.stopLoading()
                viewStatus.value = viewStatus.value
            }
            //page轮训参数保存
            pagingSource.postValue(pagingSource.value?.apply {
                // A null key marks the first load, so page resets to 0; otherwise page 2 becomes
                // 3.
                page = if (params.key == null) 0 else page +1
                // Only an empty first page counts as empty.
                empty = params.key == null && loadResult.data.isNullOrEmpty()
            })
            //load data
            return loadResult
        } catch (exp: Exception) {
            //错误处理
            onError(exp)
            //输出异常信息
            LogUtil.logException(exp)
            withContext(Dispatchers.Main){
                viewStatus.value?.onError(exp)
                viewStatus.value = viewStatus.value
            }
            //返回异常错误
            return PagingSource.LoadResult.Error(exp)
        }
    }

    /**
     * Hook that runs before logging; it does nothing by default.
     */
    open suspend fun onError(exp: Exception) {}

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<I, V>): I? = null

    /**
     * 自定义的加载逻辑
     */
    abstract suspend fun loadPage(params: PagingSource.LoadParams<I>): PagingSource.LoadResult.Page<I, V>

}
