/*
 * Fetches live settings from the shared ApiManager service with no parameters; the result may be
 * null.
 */
package app.http.repository.coroutines

class LiveSettingsCall {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveSettings? {
        return ApiManager.apiService.getLiveSettingsAsync()
    }
}
