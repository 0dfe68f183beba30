/*
 * Wraps a nullable mutable list of MomentsTopic entries, which is null when unset.
 */
package me.zennerel.model.data.moments

data class MomentsTopicList(var topics: MutableList<MomentsTopic>? = null)
