/*
 * Unlike the nullable moments list, top defaults to an empty mutable list.
 */
package me.zennerel.model.data.moments

data class MomentsList(var moments: MutableList<Moment>? = null, var title: String? = null, var next: Long = 0, var end: Int = 0, var hasMore: Boolean = false, var top: MutableList<Moment> = mutableListOf())
