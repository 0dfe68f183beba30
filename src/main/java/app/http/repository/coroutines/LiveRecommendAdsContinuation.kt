/*
 * Fetches live banners through the shared API service and returns the response without processing.
 */
package app.http.repository.coroutines

suspend fun liveRecommendADs()
    = ApiManager.apiService.fetchLiveBannersAsync()
