/*
 * Builds a request body holding only userId and sends it to setMovedAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun userMovedCoroutine(userId: Int) =
    ApiManager.instance.apiService.setMovedAsync(
        RequestParams().apply {
            put("userId", userId)
        }.buildBody()
    )
