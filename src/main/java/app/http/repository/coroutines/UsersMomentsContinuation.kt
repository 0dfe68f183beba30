/*
 * Builds the parameter map for getOtherPersonMomentsAsync and returns the call's result.
 */
package app.http.repository.coroutines

suspend fun usersMoments(userId: Int, next: Long?, start: Int, source: Int, limit: Int?)
    = ApiManager.apiService.getOtherPersonMomentsAsync(userId, HashMap<String, Any>().apply {
    // A null next or limit leaves that key out of the map, while start and source are always put.
    next?.let { put("next", it) }
    put("start", start)
    put("source", source)
    limit?.let { put("limit", it) }
})
