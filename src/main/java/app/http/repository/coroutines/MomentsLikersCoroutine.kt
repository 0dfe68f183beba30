/*
 * Forwards momentId and page to getMomentLikersAsync, returning its result.
 */
package app.http.repository.coroutines

suspend fun momentsLikers(momentId: String, page: Int) =
    ApiManager.apiService.getMomentLikersAsync(momentId, page)
