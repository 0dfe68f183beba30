/*
 * Fetches the top live list from the shared API service and returns it as it comes.
 */
package app.http.repository.coroutines

suspend fun liveRecommendRank()
    = ApiManager.apiService.fetchTopLiveListAsync()
