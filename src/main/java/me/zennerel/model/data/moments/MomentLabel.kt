/*
 * Holds a label with an id, name and type; id defaults to -1.
 */
package me.zennerel.model.data.moments

data class MomentLabel(
    val id: Int = -1,
    val name: String? = null,
    val type: Int = 0
)
