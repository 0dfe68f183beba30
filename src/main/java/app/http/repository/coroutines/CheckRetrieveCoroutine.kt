/*
 * Passes type straight to fetchFollowRemindLimitTimesAsync and returns its result.
 */
package app.http.repository.coroutines

suspend fun checkRetrieve(type: Int) =
    ApiManager.apiService.fetchFollowRemindLimitTimesAsync(type)
