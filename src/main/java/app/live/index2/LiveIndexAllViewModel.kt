/*
 * Loads live-index labels and a paged live list for one screen, exposing each result and its load
 * status through LiveData. Each label loader resets its LoadStatus, fetches under a timeout, then
 * marks the status stopped or errored, switching to the main dispatcher for the error update. The
 * paged list wraps each item as LiveItem and appends a ButtonLineData after the last one.
 * selectedIndex and labelSelectionState are handed to every paging source the pager creates.
 */
package app.live.index2

import android.text.format.DateUtils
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
import app.live.index2.LiveIndexItemBinder.LiveItem
import app.live.launcher.LiveLauncher
import app.paging.BaseItem
import app.paging.ButtonLineDelegate.ButtonLineData
import app.paging.ItemFlags
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.withValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.live.LiveMainLabels
import me.zennerel.model.data.live.LiveQuickJoin
import me.zennerel.model.data.live.LiveQuickLabels

class LiveIndexAllViewModel : BaseViewModel() {

    var page = 0

    var refreshing = false

    /**
     * Starts at -1 and is read when the pager factory builds a source, so a change takes effect
     * only when a new paging source is created.
     */
    var selectedIndex = -1

    val liveListData by lazy { MutableLiveData<PagingData<BaseItem>>() }

    val initialLiveState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    /**
     * This one ItemFlags instance is mutated by getMainLabel, posted into selectedLabelState and
     * also given to the paging source, so all three see the same object.
     */
    val labelSelectionState by lazy { MutableLiveData<ItemFlags>().apply { withValue(ItemFlags()) } }

    val defaultLiveState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    val quickLabelsData by lazy { MutableLiveData<LiveQuickLabels>() }

    val mainLabelsData by lazy { MutableLiveData<LiveMainLabels>() }

    val mainLiveState by lazy { MutableLiveData<LoadStatus>() }

    val selectedLabelState by lazy { MutableLiveData<ItemFlags>().apply { withValue(ItemFlags()) } }

    val quickLiveState by lazy { MutableLiveData<LoadStatus>() }

    val quickJoinData by lazy { MutableLiveData<LiveQuickJoin>() }

    suspend fun getQuickLiveLabels() {
        try {
            // Reassigning the mutated instance re-notifies observers; if the value were null the
            // status would stay null.
            defaultLiveState.value = defaultLiveState.value?.apply { reset() }
            // A timeout throws TimeoutCancellationException, which is an Exception, so it lands in
            // the catch below as a normal error.
            withTimeout(5 * DateUtils.SECOND_IN_MILLIS) {
                // Setting value directly needs the main thread, so callers must run this from a
                // main-thread coroutine.
                quickLabelsData.value = ApiRepository.shared.fetchQuickLabelsSuspend()
            }
            defaultLiveState.value = defaultLiveState.value?.apply { stopLoading() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                defaultLiveState.value = defaultLiveState.value?.apply { onError(e) }
            }
            LogUtil.logError("launch: getQuickLabels", e)
        }
    }

    fun fetchLiveList(sourceType: Int = 1): Flow<PagingData<BaseItem>> {
        // The first load asks for one item, and later pages ask for ten; the next page is fetched
        // once the list is within ten items of its end.
        val flow = Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 10,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                LiveIndexAllPagingSource(
                    sourceType,
                    selectedIndex,
                    labelSelectionState,
                    initialLiveState
                )
            }).flow
        // Every call builds a new Pager, and cachedIn shares its latest PagingData with all
        // collectors until viewModelScope is cleared.
        return object : Flow<PagingData<BaseItem>> {
            override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
                flow.collect { liveList ->
                    collector.emit(liveList.map { LiveItem(it) }
                        // Append a button line after the last item
                        .insertSeparators { before: LiveItem?, after: LiveItem? ->
                            if (after == null && before != null) {
                                // Only the slot after the final item gets a button; with no items,
                                // before is null and nothing is inserted.
                                ButtonLineData()
                            } else {
                                null
                            }
                        })
                }
            }
        }.cachedIn(viewModelScope)
    }

    suspend fun getMainLabel() {
        try {
            // apply returns the same LoadStatus object, so mainLiveState keeps its own instance,
            // separate from the quick-label state in defaultLiveState.
            mainLiveState.value = (mainLiveState.value ?: LoadStatus()).apply { reset() }
            withTimeout(8 * DateUtils.SECOND_IN_MILLIS) {
                val mainLabels = ApiRepository.shared.fetchLiveMainLabelsSuspend()
                mainLabels.let {
                    // When the label count is 0, the flags are expanded and mainLabelsData keeps
                    // its old value.
                    if (it.labels?.size.intOrDefault() == 0) {
                        // postValue delivers later, so in the else branch mainLabelsData is
                        // updated before selectedLabelState reaches observers.
                        selectedLabelState.postValue(labelSelectionState.value?.apply {
                            selected = false
                            expanded = true
                        })
                    } else {
                        selectedLabelState.postValue(labelSelectionState.value?.apply {
                            selected = false
                            expanded = false
                        })
                        mainLabelsData.value = it
                    }
                }
            }
            // Reached only when the fetch finishes within 8 seconds without throwing.
            mainLiveState.value = (mainLiveState.value ?: LoadStatus()).apply { stopLoading() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // Failure marks the shared flags as selected, leaving expanded as it was.
                selectedLabelState.value = labelSelectionState.value?.apply { selected = true }
                mainLiveState.value = (mainLiveState.value ?: LoadStatus()).apply { onError(e) }
            }
            LogUtil.logError("launch: getMainLabel", e)
        }
    }

    fun getQuickLiveId(id: Int) {
        launch(quickLiveState) {
            quickJoinData.value = ApiRepository.shared.quickJoinLive(
                id,
                LiveLauncher.instance.incrementCount(id)
            )
        }
    }
}
