/*
 * Builds a body with session id and status and posts it to the anonymous follow message call.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

internal suspend fun anonymousChatInfiniteLambda(type: Int, userId: Int, sessionId: String) = run {
    val params = RequestParams()
    // the user id is only sent for status 3
    if (type == 3) params.put("unLimitUserId", userId)
    params.put("sessionId", sessionId)
    // The type argument doubles as the status value sent.
    params.put("status", type)
    ApiManager.instance.apiService.anonymousSendFollowMessageAsync(params.buildBody())
}
