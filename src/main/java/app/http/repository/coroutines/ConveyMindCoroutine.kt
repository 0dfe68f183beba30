/*
 * Sends content and callId together in a built request body to setFollowMessageAsync, with userId
 * passed as a separate argument.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun conveyMind(userId: Int, content: String, callId: String) =
    ApiManager.instance.apiService.setFollowMessageAsync(
        userId,
        RequestParams().apply {
            put("content", content)
            put("callId", callId)
        }.buildBody()
    )
