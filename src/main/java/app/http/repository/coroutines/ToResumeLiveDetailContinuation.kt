/*
 * Asks recoverLiveAsync to restore a live by moment id, with the fixed argument 1.
 */
package app.http.repository.coroutines

suspend fun toResumeLiveDetail(momentId : String) = ApiManager.apiService.recoverLiveAsync(momentId,1)
