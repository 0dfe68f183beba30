/*
 * Sends the matched signal ids and the custom signals in one body to releaseGarrotorAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams
import org.json.JSONArray

suspend fun setGarrotorSignalsCall(
    matchSignalIds: List<*>?,
    customSignals: List<*>?
): Any? {
    val service: ApiService = ApiManager.apiService
    val params = RequestParams()
    // Each list is wrapped as a JSON array, so a null list is sent as an empty array rather than
    // being left out.
    params.put("matchSignalIds", JSONArray(matchSignalIds))
    params.put("customSignals", JSONArray(customSignals))
    val body = params.buildBody()
    return service.releaseGarrotorAsync(body)
}
