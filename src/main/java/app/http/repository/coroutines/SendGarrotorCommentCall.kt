/*
 * Reports call feedback by putting callId, feedbackId and feedbackUserId into one request body for
 * garrotorFeedbackAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun sendGarrotorCommentCall(
    callId: Long,
    feedbackId: Int,
    feedbackUserId: Int
): Any? {
    val service: ApiService = ApiManager.apiService
    val params = RequestParams()
    params.put("callId", callId)
    params.put("feedbackId", feedbackId)
    params.put("feedbackUserId", feedbackUserId)
    // The body is built only after all three keys have been put.
    val body = params.buildBody()
    return service.garrotorFeedbackAsync(body)
}
