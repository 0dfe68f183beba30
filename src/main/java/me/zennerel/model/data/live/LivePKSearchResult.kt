/*
 * Wraps a single nullable LivePKOwner, which stays null until it is assigned.
 */
package me.zennerel.model.data.live

class LivePKSearchResult{
    var user: LivePKOwner? = null
}
