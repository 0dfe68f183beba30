/*
 * Fetches recommended live rooms, forwarding count unchecked; the declared result is non-null.
 */
package app.http.repository.coroutines

class LiveRecommendsCall(private val count: Int) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveList {
        return ApiManager.apiService.getRecommendedLivesAsync(count)
    }
}
