/*
 * Carries follower search results plus end and hasMore; only the list can be reassigned.
 */
package me.zennerel.model.data.search

data class SearchFollowerResult(var followers:List<SearchUserModel>? = null,
                                val end:Int = 0, val hasMore:Boolean = false)
