package app.http.repository.coroutines

class LiveSettingsCall {
    suspend operator fun invoke(): List<LiveSetting>? {
        // Takes no arguments, and every invoke() repeats the request; the result may be null.
        return ApiManager.apiService.fetchLiveSettings()
    }
}
