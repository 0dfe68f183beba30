/*
 * Forwards the live id to getLiveTeamList and returns its untyped result.
 */
package app.http.repository.coroutines

suspend fun liveTeamsCall(liveId: String): Any? {
    val service: ApiService = ApiManager.apiService
    return service.getLiveTeamList(liveId)
}
