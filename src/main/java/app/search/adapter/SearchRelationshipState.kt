/*
 * Holds a relationship search result and a flag for whether it has loaded.
 */
package app.search.adapter

import me.zennerel.model.data.search.SearchRelationshipResult

class SearchRelationshipState {
    var searchRelationshipResult : SearchRelationshipResult? = null
    var loaded : Boolean = false
}
