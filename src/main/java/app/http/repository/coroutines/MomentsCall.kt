/*
 * Builds a query map for the moments list and returns the service's typed MomentsList.
 */
package app.http.repository.coroutines

import me.zennerel.model.data.moments.MomentsList

suspend fun momentsCall(
    next: Long?,
    topicId: Int?,
    timestamp: Long?,
    start: Int,
    featured: Int
): MomentsList {
    // A null optional argument is left out of the map. The start and featured arguments are always
    // included, so next=null and topicId=5 give the keys topicId, start and featured.
    val map: HashMap<String, Any> = HashMap()
    if (next != null) {
        map["next"] = next
    }
    if (topicId != null) {
        map["topicId"] = topicId
    }
    if (timestamp != null) {
        map["timestamp"] = timestamp
    }
    map["start"] = start
    map["featured"] = featured
    val service: ApiService = ApiManager.apiService
    return service.getMomentListAsync(map)
}
