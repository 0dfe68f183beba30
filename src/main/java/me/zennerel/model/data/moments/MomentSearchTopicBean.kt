/*
 * Wraps a list of topic strings, which defaults to an empty list.
 */
package me.zennerel.model.data.moments

data class MomentSearchTopicBean(
    val topics: List<String>? = listOf()
)
