/*
 * Passes the live id straight to getLiveDetailInfoAsync and returns its result unchanged.
 */
package app.http.repository.coroutines

suspend fun getLiveDetail(liveId: String)
    = ApiManager.apiService.getLiveDetailInfoAsync(liveId)
