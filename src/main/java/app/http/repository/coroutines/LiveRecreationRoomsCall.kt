/*
 * Fetches the live recreation room list, forwarding count unchecked; the result may be null.
 */
package app.http.repository.coroutines

class LiveRecreationRoomsCall(private val count: Int) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveList? {
        return ApiManager.apiService.requestLiveRecreationListAsync(count)
    }
}
