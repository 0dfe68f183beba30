/*
 * Takes no arguments and returns the result of getInvisibleStateAsync directly.
 */
package app.http.repository.coroutines

suspend fun getUserOnlineSettings() =
    ApiManager.instance.apiService.getInvisibleStateAsync()
