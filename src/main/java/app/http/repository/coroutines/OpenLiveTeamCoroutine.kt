/*
 * Calls createTeamAsync with liveId as its own argument and seq inside a built request body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun openLiveTeam(liveId: String, seq: Int) =
    ApiManager.instance.apiService.createTeamAsync(
        liveId,
        RequestParams().apply {
            put("seq", seq)
        }.buildBody()
    )
