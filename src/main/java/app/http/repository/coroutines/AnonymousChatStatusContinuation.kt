/*
 * Suspends until the API service's anonymousStateGetAsync call for this session returns its
 * result.
 */
package app.http.repository.coroutines

suspend fun anonymousChatStatus(sessionId: String)
    = ApiManager.apiService.anonymousStateGetAsync(sessionId)
