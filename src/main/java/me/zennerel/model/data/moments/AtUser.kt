/*
 * Holds one user mentioned in a moment; userId defaults to -1.
 */
package me.zennerel.model.data.moments

data class AtUser(
    var name: String? = null,
    var userId: Int = -1
)
