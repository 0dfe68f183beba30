package app.http.repository.coroutines

class LivePluginBgmCall(private val vipLevel: Int) {
    suspend operator fun invoke(): List<LivePluginBgmInfo>? {
        // The second argument is fixed at 12; only vipLevel varies between callers.
        return ApiManager.apiService.getLivePluginBgm(vipLevel, 12)
    }
}
