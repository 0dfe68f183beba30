/*
 * Fetches vote details by passing the live id to fetchLiveVoteDetailAsync.
 */
package app.http.repository.coroutines

suspend fun liveVoteDetailCall(liveId: String): Any? {
    val service: ApiService = ApiManager.apiService
    return service.fetchLiveVoteDetailAsync( liveId)
}
