/*
 * Returns the fetchFriendsListeningAsync result directly, so the return type is inferred from that
 * call.
 */
package app.http.repository.coroutines

suspend fun getFriendLives()
    = ApiManager.apiService.fetchFriendsListeningAsync()
