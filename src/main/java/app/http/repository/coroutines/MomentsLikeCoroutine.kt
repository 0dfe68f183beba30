/*
 * Forwards momentId to updateMomentLikeAsync and returns that call's result.
 */
package app.http.repository.coroutines

suspend fun momentsLikeCoroutine(momentId: String) = ApiManager.apiService.updateMomentLikeAsync(
    momentId
)
