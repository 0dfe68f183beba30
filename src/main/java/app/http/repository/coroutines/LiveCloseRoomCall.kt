/*
 * Forwards the live id to finishLiveAsync on the shared service and returns its result.
 */
package app.http.repository.coroutines

suspend fun liveCloseRoomCall(liveId: String): Any? {
    val service: ApiService = ApiManager.apiService
    return service.finishLiveAsync(liveId)
}
