/*
 * Wraps getDiscoverySettingAsync, and each invoke calls it again because nothing is cached here.
 */
package app.http.repository.coroutines

class DiscoverySettingsCall {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.getDiscoverySettingAsync()
}
