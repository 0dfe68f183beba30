/*
 * Bundles a nullable IMMessage list, a hasMore flag defaulting to false, and next defaulting to
 * -1L.
 */
package me.zennerel.model.data.im

data class AnonymousChatContents(
        var contents: List<IMMessage>? = null,
        var hasMore: Boolean = false,
        var next: Long? = -1L
)
