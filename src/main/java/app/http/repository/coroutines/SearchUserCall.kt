/*
 * Searches with explicit paging, sending start, limit, key and q unchecked to the same
 * getSearchResultAsync endpoint that SearchRelationshipCall uses, and returns the parsed result.
 */
package app.http.repository.coroutines

import me.zennerel.model.data.search.SearchRelationshipResult

class SearchUserCall(private val start: Int, private val limit: Int, private val key: String, private val q: Int) {
    suspend operator fun invoke(): SearchRelationshipResult? {
        val map = HashMap<String, Any>()
        map["start"] = start
        map["limit"] = limit
        map["key"] = key
        map["q"] = q
        return ApiManager.apiService.getSearchResultAsync(map)
    }
}
