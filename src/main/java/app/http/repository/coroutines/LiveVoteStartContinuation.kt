/*
 * Starts a live poll by posting the live id, duration and content as one RequestParams body to
 * setPollsDurationAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

/**
 * 直播投票
 */
suspend fun liveVoteStart(liveId: String, duration: Int, content: String) =
    ApiManager.apiService.setPollsDurationAsync(RequestParams().apply {
        put("liveId", liveId)
        put("duration", duration)
        put("content", content)
    }.buildBody())
