/*
 * Passes momentId to removeMomentLikeAsync and returns its result unchanged.
 */
package app.http.repository.coroutines

suspend fun momentUnLike(momentId: String) =
    ApiManager.apiService.removeMomentLikeAsync(momentId)
