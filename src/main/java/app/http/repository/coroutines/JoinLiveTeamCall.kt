/*
 * Calls joinLiveTeamAsync with the team id as its own argument, while the live id and both seat
 * numbers go in a RequestParams body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class JoinLiveTeamCall(
    private val myLiveTeamId: Int,
    private val joinLiveId: String,
    private val fromSeat: Int,
    private val toSeat: Int
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.joinLiveTeamAsync(
            myLiveTeamId,
            RequestParams().apply {
                put("liveId", joinLiveId)
                // fromSeat and toSeat are sent under the keys sourceSeq and targetSeq.
                put("sourceSeq", fromSeat)
                put("targetSeq", toSeat)
            }.buildBody()
        )
}
