/*
 * Carries user search results with end and hasMore; as a plain class it compares by reference.
 */
package me.zennerel.model.data.search

class SearchAllUserResult(var users:List<SearchUserModel>? = null, val end:Int = 0,
                          val hasMore:Boolean = false)
