/*
 * Fetches background music one page at a time and keeps the next request's offset and the hasMore
 * flag between calls. Each page is published on musicList on its own, not as a running total.
 */
package live.plugin.bgm

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.http.repository.coroutines.ApiRepository
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import me.zennerel.model.data.live.LiveBGMBean

class LivePluginBGMViewModel : BaseViewModel() {
    val musicList = MutableLiveData<MutableList<LiveBGMBean.Music>>()
    var currentIndex = 0
    var hasMore = true

    fun fetch() {
        if (!hasMore) {
            return
        }
        launch {
            ApiRepository.shared.fetchBgmSuspend(currentIndex).also {
                // The response's end becomes the start of the next request.
                currentIndex = it.end.intOrDefault()
                hasMore = it.hasMore.booleanOrDefault()
                musicList.value = it.musics?.toMutableList()
            }
        }
    }
}
