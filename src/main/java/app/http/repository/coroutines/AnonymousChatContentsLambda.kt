/*
 * Fetches anonymous chat contents for a session id and time, unchanged.
 */
package app.http.repository.coroutines

internal suspend fun anonymousChatContentsLambda(sessionId: String, time: Long) = ApiManager.instance.apiService.getAnonymousContentsAsync(sessionId, time)
