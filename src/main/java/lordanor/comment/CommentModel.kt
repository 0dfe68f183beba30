/*
 * Holds the comment screen's state: a skill's tag and a paged comment stream built from
 * CommentPagingSource, with a footer row added after the last comment. The source writes its load
 * progress and errors into viewState, which the view can observe alongside the paged items.
 */
package lordanor.comment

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
import kotlinx.coroutines.flow.map
import me.zennerel.model.data.lordanor.LordanorTag

class CommentModel : BaseViewModel() {

    val tagData by lazy { MutableLiveData<LordanorTag>() }
    val pagingData by lazy { MutableLiveData<PagingData<BaseItem>>() }
    val skillCommentState by lazy { MutableLiveData<ListState>().apply { withValue(ListState()) } }
    val viewState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    /**
     * Fetches the skill's tag and publishes it through tagData.
     */
    fun getTag(skillId: String) = launch {
        val data = ApiRepository.shared.fetchSkillTagSuspend(skillId)
        tagData.value = data
    }

    fun fetchSkillComment(skillId: String): Flow<PagingData<BaseItem>> {
        // Each call builds a new Pager, and the factory makes a fresh source whenever paging
        // invalidates. cachedIn keeps the mapped stream alive in viewModelScope, so collecting it
        // again does not reload.
        return Pager(PagingConfig(pageSize = 10, prefetchDistance = 10, initialLoadSize = 1)) {
            CommentPagingSource(skillId, skillCommentState, viewState)
        }.flow.map { pagingData ->
            val items: PagingData<BaseItem> = pagingData.map {
                CommentItemBinder.CommentItemData(it)
            }.insertSeparators { before: CommentItemBinder.CommentItemData?, after: CommentItemBinder.CommentItemData? ->
                // Footer line after the last comment
                if (after == null && before != null) {
                    // An empty result has no before item, so no footer appears.
                    ButtonLineDelegate.ButtonLineData()
                } else {
                    null
                }
            }
            items
        }.cachedIn(viewModelScope)
    }
}
