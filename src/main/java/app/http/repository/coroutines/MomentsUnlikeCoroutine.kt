/*
 * Passes momentId straight to unlikeMomentAsync and returns that call's result.
 */
package app.http.repository.coroutines

suspend fun momentsUnLikeCoroutine(momentId: String) =
    ApiManager.instance.apiService.unlikeMomentAsync(momentId)
