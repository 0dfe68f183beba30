/*
 * Wraps getMoreRecommendationListAsync with no arguments, and each invoke calls it again.
 */
package app.http.repository.coroutines

class FetchDiscoverMatePersonListCall {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.getMoreRecommendationListAsync()
}
