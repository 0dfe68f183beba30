package app.http.repository.coroutines

/**
 * cid, start and type are passed through unchecked: cid as mainId, type as isMain.
 */
class LiveListCall(private val cid: Int, private val start: Int, private val type: Int) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveIndexLists {
        return ApiManager.apiService.getLiveListAsync(type, start, cid)
    }
}
