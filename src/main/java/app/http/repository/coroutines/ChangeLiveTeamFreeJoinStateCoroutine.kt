/*
 * Sends seq and freedom as a RequestParams body to updateTeamAsync for teamId.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun changeLiveTeamFreeJoinState(
    teamId: String,
    seq: Int,
    freedom: Int
) = ApiManager.apiService.updateTeamAsync(teamId, RequestParams().apply {
    put("seq", seq)
    put("freedom", freedom)
}.buildBody())
