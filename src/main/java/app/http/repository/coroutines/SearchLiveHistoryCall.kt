/*
 * Fetches live room history, turning the whole list into one string with toJsonString before
 * passing it as the single argument.
 */
package app.http.repository.coroutines

import app.ui.util.toJsonString

class SearchLiveHistoryCall(private val list: List<Any>) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveHistory? {
        return ApiManager.apiService.getLiveRoomHistoryAsync(list.toJsonString())
    }
}
