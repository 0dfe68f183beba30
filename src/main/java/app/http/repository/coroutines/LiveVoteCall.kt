/*
 * Puts the live id and the chosen options value into one request body and submits it through
 * castVoteAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun liveVoteCall(liveId: String, options: Int): Any? {
    val service: ApiService = ApiManager.apiService
    val params = RequestParams()
    params.put("liveId", liveId)
    params.put("options", options)
    val body = params.buildBody()
    return service.castVoteAsync(body)
}
