/*
 * Submits feedback on matched signals. The two ids go in as plain values, and the signal id list
 * goes in as a JSON array.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams
import org.json.JSONArray

suspend fun sendGarrotorSignalCommentCall(
    feedbackId: Int,
    feedbackUserId: Int,
    matchSignalId: List<*>?
): Any? {
    val service: ApiService = ApiManager.apiService
    val params = RequestParams()
    params.put("feedbackId", feedbackId)
    params.put("feedbackUserId", feedbackUserId)
    // Wrapping the list in JSONArray sends it as an array, and a null list becomes an empty array.
    params.put("matchSignalId", JSONArray(matchSignalId))
    val body = params.buildBody()
    return service.submitMatchedSignalFeedbackAsync( body)
}
