/*
 * Calls deleteAnonymousChatAsync on the shared API service with no arguments and returns its
 * result.
 */
package app.http.repository.coroutines

suspend fun anonymousImStopMatchCall(): Any? {
    val service: ApiService = ApiManager.apiService
    return service.deleteAnonymousChatAsync()
}
