/*
 * Fetches one page of fresh live rooms by page number, unchanged.
 */
package app.http.repository.coroutines

internal suspend fun liveFreshRoomsLambda(page: Int) = ApiManager.instance.apiService.getFreshLivesAsync(page)
