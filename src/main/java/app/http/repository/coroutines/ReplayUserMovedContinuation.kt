/*
 * Puts userId into new RequestParams, then sends the result of buildBody() through setMoveAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun replayUserMoved(userId: Int)
    = RequestParams().apply { put("userId", userId) }.run {
    ApiManager.apiService.setMoveAsync(buildBody())
}
