/*
 * Forwards liveId and teamId unchanged to deleteTeamAsync and returns its result.
 */
package app.http.repository.coroutines

suspend fun closeLiveTeam(liveId: String, teamId: Int) =
    ApiManager.instance.apiService.deleteTeamAsync(liveId, teamId)
