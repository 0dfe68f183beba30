/*
 * Requests the labels for userId, passing an empty map as the second argument.
 */
package app.http.repository.coroutines

suspend fun usersLabelsListCoroutine(userId: Int)
    = ApiManager.apiService.getOtherLabelsAsync(userId, emptyMap())
