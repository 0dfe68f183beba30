/*
 * Forwards userId to removeBlockedUserAsync without building any request body for this call.
 */
package app.http.repository.coroutines

suspend fun userUnblock(userId: Int) =
    ApiManager.instance.apiService.removeBlockedUserAsync(userId)
