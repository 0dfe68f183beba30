/*
 * Loads a skill's comments page by page and reports request progress through a shared LoadStatus
 * LiveData. The status is reset before the request, stopped after success and set to the error on
 * failure, with each update switched to the main thread.
 */
package lordanor.comment

import androidx.lifecycle.MutableLiveData
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.LogUtil
import app.ui.util.listOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.paging.PagingSource
import me.zennerel.model.data.lordanor.Comment

class CommentPagingSource(
    private val skillId: String,
    pagingDataSize: MutableLiveData<ListState>,
    private val viewStateLiveData: MutableLiveData<LoadStatus>
) :
    PagingSource<Long, Comment>() {

    /**
     * Holds the cursor from the last response; this value, not the page key, decides where the
     * next request starts.
     */
    private var endCursor: Int = 0

    /**
     * Returning null makes a refresh start again from key 0.
     */
    override fun getRefreshKey(state: androidx.paging.PagingState<Long, Comment>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Comment> {
        val pageIndex = params.key ?: 0
        return try {
            // 开始请求
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.reset()
                // Reassigning the same mutated object makes LiveData notify its observers, and
                // setting value requires the main thread.
                viewStateLiveData.value = viewStateLiveData.value
            }

            val data = ApiRepository.shared.fetchSkillCommentSuspend(skillId, endCursor)

            // 请求结束
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.stopLoading()
                viewStateLiveData.value = viewStateLiveData.value
            }

            this@CommentPagingSource.endCursor = data.end

            // Keys only count pages. From key 0 with hasMore the next key is 1, and no earlier
            // page is ever requested.
            LoadResult.Page(
                // 数据
                data = data.comments.listOrDefault(),
                // 前一页的key，到上面就不再加载
                prevKey = null,
                // 后一页的key
                nextKey = if (data.hasMore) pageIndex + 1 else null
            )
        } catch (e: java.lang.Exception) {
            LogUtil.logException(e)
            // 加载错误
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.onError(e)
                viewStateLiveData.value = viewStateLiveData.value
            }

            LoadResult.Error(e)
        }
    }

}
