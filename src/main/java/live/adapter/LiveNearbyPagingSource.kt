/*
 * Loads pages of nearby live entries for Paging, using a server-supplied cursor and a location
 * string. Each load resets the shared page-state LiveData on the main thread, resolves a location,
 * fetches a page, then marks loading stopped. A first page updates the empty/error flags and
 * restarts the seen-id list, while later pages are filtered against that list. Failures report the
 * exception through the page state.
 */
package live.adapter

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadStatus
import app.callstate.Core
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.network2.LocationProvider
import app.paging.ItemFlags
import app.settings.AppSettings
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.longOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.live.LiveList

class LiveNearbyPagingSource(private val pagingEmptyOrErrorLiveData: MutableLiveData<ItemFlags>,
                             private val pageStateLiveData: MutableLiveData<LoadStatus>) : PagingSource<Long, LiveInfoBrief>() {
    /**
     * Ids of each live delivered since the last first-page load, used to drop repeats from later
     * pages.
     */
    private val loadedIds = mutableListOf<String?>()
    /**
     * Cursor sent to the server: 0 means a first page, and after each load it takes the response's
     * end value, so requests follow this field rather than params.key.
     */
    private var endCursor: Int = 0

    /**
     * Returning null makes a refresh start from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Long, LiveInfoBrief>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, LiveInfoBrief> {
        try {
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.also { it.reset() }
            }
            val context = Core.application()
            val location = LocationProvider.requestLocation(context)?.also {
                SensorsTracker.trackLocation(it.longitude, it.latitude)
            }?.let {
                "${it.latitude},${it.longitude}"
            }
            // Fall back to the last stored coordinates when no fresh location is available
            val locationOrStored = if (location.isNullOrEmpty()) {
                val storedLat = AppSettings.geoLat
                val storedLon = AppSettings.geoLon
                if (storedLat.isNotEmpty()) "$storedLat,$storedLon" else null
            } else {
                location
            }
            // The location is passed as "lat,lon", or null when neither a fresh nor a stored
            // latitude exists.
            val response: LiveList = ApiRepository.fetchLiveListByCategory(endCursor, locationOrStored)
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.also { it.stopLoading() }
            }
            if (endCursor == 0) {
                pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.also {
                    it.selected = false
                    // Flags the list as empty when the first page has no lives.
                    it.expanded = response.lives?.size.intOrDefault() == 0
                    it.onPosition(response.end)
                })
                loadedIds.clear()
            } else {
               // Drop lives that were already delivered by an earlier page
               (response.lives as? MutableList<LiveInfoBrief>)?.iterator()?.also {
                   while (it.hasNext()) {
                       // For example, with A and B already seen and a page returning B and C, only
                       // C is kept; nothing is removed unless the list is a MutableList.
                       if (loadedIds.contains(it.next().liveId)) {
                           it.remove()
                       }
                   }
               }
            }
            // Ids are recorded after filtering, so only new lives are added.
            loadedIds.addAll(response.lives?.map { it.liveId }.listOrDefault())
            endCursor = response.end
            // The key only counts pages; nextKey becomes null once the server reports no more.
            return LoadResult.Page(
                data = response.lives.listOrDefault(),
                prevKey = null,
                nextKey = if (response.hasMore) params.key.longOrDefault() + 1 else null
            )
        } catch (e: Exception) {
            // Only a failed first page raises the error flag; later failures reach just the page
            // state and Paging.
            if (endCursor == 0) {
                pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.also {
                    it.selected = true
                })
            }
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.also { it.onError(e) }
            }
            return LoadResult.Error(e)
        }
    }
}
