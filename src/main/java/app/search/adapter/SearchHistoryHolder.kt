/*
 * Holds a mutable, nullable list of SearchHistory entries, null until assigned.
 */
package app.search.adapter

import me.zennerel.model.db.vo.SearchHistory

class SearchHistoryHolder {
    var searchRelationshipHistory: List<SearchHistory>? = null
}
