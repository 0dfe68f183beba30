/*
 * Wraps a single conversation id, which defaults to an empty string.
 */
package me.zennerel.model.db.vo

data class ImMatchingBlack(
        var conversation_id: String = ""
)
