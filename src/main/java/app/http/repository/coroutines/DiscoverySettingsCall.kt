package app.http.repository.coroutines

class DiscoverySettingsCall {
    suspend operator fun invoke(): Response<DataResponse<DiscoverySettingsResponse.Data?>>? =
        ApiManager.instance.apiService.getDiscoverySettings()
}
