/*
 * Runs a search for key, sending only the key and q entries, with no start or limit.
 */
package app.http.repository.coroutines

import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.search.SearchScope

class SearchRelationshipCall(private val key: String) {
    suspend operator fun invoke(): SearchRelationshipResult? {
        val map = HashMap<String, Any>()
        map["key"] = key
        // q is always the RELATIONSHIP scope value here, not something the caller chooses.
        map["q"] = SearchScope.RELATIONSHIP.value
        return ApiManager.apiService.getSearchResultAsync(map)
    }
}
