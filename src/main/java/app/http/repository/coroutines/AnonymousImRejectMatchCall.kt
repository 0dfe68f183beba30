/*
 * Asks the shared API service to cancel an anonymous session request, always passing the fixed
 * argument 1.
 */
package app.http.repository.coroutines

suspend fun anonymousImRejectMatchCall(): Any? {
    val service: ApiService = ApiManager.apiService
    return service.cancelAnonymousSessionRequestAsync(1)
}
