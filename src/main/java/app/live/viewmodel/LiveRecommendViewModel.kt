/*
 * Builds the live recommendation feed and exposes it and its load states through LiveData.
 * fetchData loads ads, ranks and the first live page, and buildFeed merges them into the shared
 * items list. fetchNextPage then appends pages from the stored end offset and keeps a footer last.
 * The state flags go into stateLiveData, which is mutated in place and then reassigned so
 * observers are notified.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import app.callstate.Core
import app.rx.EventBus
import app.callstate.UserSession
import app.base.BaseViewModel
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.network2.NetworkManager
import app.paging.ItemFlags
import app.recycler.footer.FooterBean
import app.settings.AppSettings
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.withValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.live.LiveIndexAdList
import me.zennerel.model.data.live.LiveIndexAds
import me.zennerel.model.data.live.LiveIndexRankList
import me.zennerel.model.data.live.LiveList
import me.zennerel.model.data.live.LiveLordanorEnter
import me.zennerel.model.event.FeedbackEvent

class LiveRecommendViewModel : BaseViewModel() {
    /**
     * Offset passed to fetchLiveCategorySuspend for the next page. It is set from each response's
     * end value and starts at 0.
     */
    private var end: Int = 0
    var loadingMore: Boolean = false
    private val minItems = 5
    var hasMore: Boolean = true

    val stateLiveData: MutableLiveData<ItemFlags> by lazy { MutableLiveData<ItemFlags>().apply { withValue(ItemFlags()) } }
    val feedLiveData: MutableLiveData<List<Any>> by lazy { MutableLiveData<List<Any>>() }
    val loadMoreLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * One list is mutated by both buildFeed and fetchNextPage, and feedLiveData holds this same
     * instance rather than a copy.
     */
    private val items: MutableList<Any> by lazy { mutableListOf<Any>() }

    fun fetchData() {
        // When offline, the flags (expanded false, selected true) are set only if nothing has
        // loaded yet, so a feed that is already shown stays in place.
        if (!NetworkManager.isNetworkConnected(Core.context)) {
            loadingLiveData.value = false
            if (items.isEmpty()) {
                stateLiveData.value?.run {
                    this.expanded = false
                    this.selected = true
                }
                // Reassigning the same object is what notifies observers, because mutating fields
                // inside run does not.
                stateLiveData.value = stateLiveData.value
            }
            return
        }
        // Each async is awaited at once, so the ad, rank and first-page requests finish one after
        // another.
        launchError(timeout = 11000L, block = {
            loadingLiveData.value = true
            loadingMore = true
            val liveIndexAdList = async { ApiRepository.fetchIndexAdsSuspend() }.await()
            val liveIndexRankList = async { ApiRepository.fetchIndexRankSuspend() }.await()
            val liveList = async { ApiRepository.fetchLiveCategorySuspend(0) }.await()
            withContext(Dispatchers.Main) {
                loadingLiveData.value = false
                loadingMore = false
                buildFeed(liveList, liveIndexAdList, liveIndexRankList)
                // This runs even when buildFeed returns early on empty data, so observers then get
                // the unchanged previous list.
                feedLiveData.value = items
            }
        }, onError = {
            loadingMore = false
            loadingLiveData.value = false
            if (items.isEmpty()) {
                // On failure, the flags are set the same way as when offline, and again only for
                // an empty feed.
                stateLiveData.value?.run {
                    this.expanded = false
                    this.selected = true
                }
                stateLiveData.value = stateLiveData.value
            }
        })
    }

    /**
     * The old footer is dropped before the new lives are added, and a new one is added after them,
     * so a footer only ever sits last.
     */
    fun fetchNextPage() {
        loadingMore = true
        launchError(block = {
            val liveList = ApiRepository.fetchLiveCategorySuspend(end)
            loadingMore = false
            hasMore = liveList.hasMore
            if (items.isNotEmpty() && items.last() is FooterBean) items.removeAt(items.size - 1)
            if (!liveList.lives.isNullOrEmpty()) {
                // An empty page leaves end as it was, so the next call asks for the same offset.
                end = liveList.end
                items.addAll(liveList.lives.listOrDefault())
            }
            addLoadMoreItem()
            loadMoreLiveData.value = true
        }, onError = {
            loadingMore = false
            loadMoreLiveData.value = true
        })
    }

    fun postFeedbackEvent() {
        EventBus.instance.post(FeedbackEvent())
    }

    private fun addLoadMoreItem() {
        // A footer only appears with more than five items. For example, three lives plus an ad and
        // a rank card make five items, so no footer is added.
        if (items.size > minItems) {
            items.add(FooterBean(hasMore))
        }
    }

    private fun buildFeed(liveList: LiveList?, liveIndexAdList: LiveIndexAdList?, liveIndexRankList: LiveIndexRankList?) {
        hasMore = liveList?.hasMore.booleanOrDefault(true)
        // When the lives, ads and both rank lists are empty and the lordanor switch is off, only
        // the flags change (expanded true, selected false). The items keep their old contents.
        if (liveList?.lives.isNullOrEmpty() && liveIndexAdList?.ads.isNullOrEmpty() &&
                liveIndexRankList?.incomeRanks.isNullOrEmpty() &&
                liveIndexRankList?.outcomeRanks.isNullOrEmpty() && !AppSettings.lordanorSwitch) {
            stateLiveData.value?.run {
                this.expanded = true
                this.selected = false
            }
            stateLiveData.value = stateLiveData.value
            return
        }
        stateLiveData.value?.run {
            this.expanded = false
            this.selected = false
        }
        stateLiveData.value = stateLiveData.value
        // A null liveList keeps the previous end, but items is still cleared below.
        if (liveList != null) end = liveList.end
        items.clear()
        items.addAll(liveList?.lives.listOrDefault())
        val liveSize = liveList?.lives?.size.intOrDefault()
        val hasAd = liveIndexAdList?.ads.isNullOrEmpty().not()
        val hasRank = liveIndexRankList?.outcomeRanks.isNullOrEmpty().not() || liveIndexRankList?.incomeRanks.isNullOrEmpty().not()

        // Short lists get the extra cards appended; longer ones get them inserted between the lives
        if (liveSize < minItems) {
            // With fewer than five lives, every extra card goes after the lives in the order ad,
            // lordanor entry, rank.
            if (hasAd) liveIndexAdList?.let { items.add(it) }
            if (AppSettings.lordanorSwitch) {
                items.add(LiveLordanorEnter())
            }
            if (hasRank) liveIndexRankList?.let { items.add(it) }
        } else {
            if (hasAd) {
                // For example, with six lives the ad goes to index 4 and the lordanor entry to 5.
                // Since six is below eight, the rank card is appended, which gives nine items plus
                // a footer.
                liveIndexAdList?.let { items.add(minItems - 1, it) }
                if (AppSettings.lordanorSwitch) {
                    items.add(minItems, LiveLordanorEnter())
                }
                if (liveSize < minItems + 3) {
                    if (hasRank) liveIndexRankList?.let { items.add(it) }
                } else {
                    // When there are eight or more lives, the rank card goes at index 9. With the
                    // ad at 4 and the lordanor entry at 5, that puts it after seven lives (after
                    // eight if the lordanor entry is off). Eight lives keep index 9 within the
                    // list.
                    if (hasRank) liveIndexRankList?.let { items.add(minItems + 4, it) }
                }
            } else {
                if (AppSettings.lordanorSwitch) {
                    // With no ad, the lordanor entry takes index 4, right after the fourth live.
                    items.add(minItems - 1, LiveLordanorEnter())
                }
                if (liveSize < minItems + 3) {
                    if (hasRank) liveIndexRankList?.let { items.add(it) }
                } else {
                    // Index 8 follows seven lives with the lordanor entry at 4, or eight lives
                    // without it. The eight-life check keeps the index in range.
                    if (hasRank) liveIndexRankList?.let { items.add(minItems + 3, it) }
                }
            }
        }
        // Uses the hasMore set at the top of buildFeed, which defaults to true when liveList is
        // null.
        addLoadMoreItem()
    }

    /**
     * The adsDetail request is subscribed only for its side effect, and its disposable is
     * registered through addDisposable. The click is also reported through SensorsTracker with the
     * ad id and title.
     */
    fun reportAdClick(liveAds: LiveIndexAds) {
        addDisposable(ApiRepository.adsDetail(liveAds.adsId, UserSession.getCurrentUserId())
                .subscribe())
        SensorsTracker.instance.trackClickBanner(liveAds.adsId.toString(), liveAds.title)
    }
}
