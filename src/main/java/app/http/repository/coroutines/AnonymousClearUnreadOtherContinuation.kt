/*
 * Parameterless overload of anonymousClearUnread that calls deleteAnonymousSessionsAsync on the
 * shared API service.
 */
package app.http.repository.coroutines

suspend fun anonymousClearUnread()
    = ApiManager.apiService.deleteAnonymousSessionsAsync()
