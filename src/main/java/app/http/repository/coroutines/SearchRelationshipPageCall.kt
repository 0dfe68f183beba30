/*
 * Fetches more search results through getMoreSearchResultAsync from a map of start, key and q, all
 * caller-supplied and unchecked; unlike SearchUserCall, no limit is sent.
 */
package app.http.repository.coroutines

import me.zennerel.model.data.search.SearchRelationshipResult

class SearchRelationshipPageCall(private val start: Int, private val key: String, private val q: Int) {
    suspend operator fun invoke(): SearchRelationshipResult? {
        val map = HashMap<String, Any>()
        map["start"] = start
        map["key"] = key
        map["q"] = q
        return ApiManager.apiService.getMoreSearchResultAsync(map)
    }
}
