/*
 * Topic name and id, where topicId defaults to -1 rather than 0 when unset.
 */
package me.zennerel.model.data.moments

data class OfficialTopic( var topicName: String? = null, var topicId: Int = -1)
