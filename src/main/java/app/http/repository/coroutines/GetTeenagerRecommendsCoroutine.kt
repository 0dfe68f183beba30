/*
 * Returns the result of fetchTeenagerRecommendListAsync, called without arguments.
 */
package app.http.repository.coroutines

suspend fun getTeenagerRecommends() = ApiManager.apiService.fetchTeenagerRecommendListAsync()
