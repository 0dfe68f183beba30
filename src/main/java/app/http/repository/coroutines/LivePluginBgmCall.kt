/*
 * Fetches live backgrounds for the given VIP level, with the second argument always fixed at 12.
 */
package app.http.repository.coroutines

class LivePluginBgmCall(private val vipLevel: Int) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveBGMBean? {
        return ApiManager.apiService.fetchBackgroundsAsync(vipLevel, 12)
    }
}
