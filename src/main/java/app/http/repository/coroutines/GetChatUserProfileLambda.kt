/*
 * Fetches the chat profile for a user id with no extra handling.
 */
package app.http.repository.coroutines

internal suspend fun getChatUserProfileLambda(userId: Int) = ApiManager.instance.apiService.getChatUserProfile(userId)
