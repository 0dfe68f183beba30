/*
 * Fetches the main labels from the shared API service without any parameters.
 */
package app.http.repository.coroutines

suspend fun mainLabelsCall(): Any? {
    val service: ApiService = ApiManager.apiService
    return service.fetchMainLabelsAsync()
}
