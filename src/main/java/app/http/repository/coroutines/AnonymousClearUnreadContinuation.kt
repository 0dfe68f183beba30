/*
 * Asks the shared API service to delete the given session and returns its result unchanged.
 */
package app.http.repository.coroutines

suspend fun anonymousClearUnread(sessionId: String)
    = ApiManager.apiService.deleteSessionAsync(sessionId)
