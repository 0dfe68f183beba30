/*
 * Forwards type and keyword unchanged, in that order, to getLiveAllAsync and returns its result.
 */
package app.http.repository.coroutines

suspend fun liveQuickJoin(type: Int, keyword: String)
    = ApiManager.apiService.getLiveAllAsync(type, keyword)
