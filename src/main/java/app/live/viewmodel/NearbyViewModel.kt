package app.live.viewmodel

import android.Manifest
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
import app.callstate.AppContextHolder
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ItemFlags
import app.permission.isPermissionGranted
import app.rx.RxBus
import app.settings.AppSettings
import app.ui.util.withValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import live.adapter.LiveNearbyPagingSource
import live.info.brief.LiveBriefHolder
import me.zennerel.model.event.FeedbackEvent

/** The nearby rooms list of the live tab. */
class NearbyViewModel : BaseViewModel() {

    val stateLiveData by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val infoLiveData by lazy { MutableLiveData<ItemFlags>().apply { withValue(ItemFlags()) } }

    /** Set to the current time when the user should be asked for the location permission. */
    val timeLiveData by lazy { MutableLiveData<Long>() }

    private var itemCount = 0

    fun pagingFlow(): Flow<PagingData<BaseItem>> {
        return Pager(PagingConfig(pageSize = 20, prefetchDistance = 5)) {
            LiveNearbyPagingSource(infoLiveData, stateLiveData)
        }.flow.map { pagingData ->
            itemCount = 0
            pagingData
                .map {
                    itemCount++
                    LiveBriefHolder(it) as BaseItem
                }
                .insertSeparators { before, after ->
                    // A trailing button line once more than two rooms are listed.
                    if (after == null && before != null && itemCount > 2) ButtonLineDelegate.ButtonLineData() else null
                }
        }.cachedIn(viewModelScope)
    }

    /** Asks for the location permission at most once a day while it is not granted. */
    fun checkFeedbackTime() {
        if (AppContextHolder.context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) return
        val now = System.currentTimeMillis()
        if (now - AppSettings.locationPermissionGuideTimeStamp >= PERMISSION_GUIDE_INTERVAL) {
            AppSettings.locationPermissionGuideTimeStamp = now
            timeLiveData.value = now
        }
    }

    fun sendFeedbackEvent() {
        RxBus.getDefault().post(FeedbackEvent())
    }

    companion object {
        private const val PERMISSION_GUIDE_INTERVAL = 24 * 60 * 60 * 1000L
    }
}
