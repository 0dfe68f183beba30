/*
 * Fetches notification settings via fetchNotificationsAsync, which takes no parameters.
 */
package app.http.repository.coroutines

suspend fun getNotificationSettings() = ApiManager.apiService.fetchNotificationsAsync()
