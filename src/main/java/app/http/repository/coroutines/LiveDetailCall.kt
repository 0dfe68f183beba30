/*
 * Fetches LiveInfo for one live id, and the result can be null.
 */
package app.http.repository.coroutines

class LiveDetailCall(
    private val liveIdDetail: String
) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveInfo? {
        return ApiManager.instance.apiService.getLiveInfoAsync(liveIdDetail)
    }
}
