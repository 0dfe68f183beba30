/*
 * Holds an optional list of label strings, null by default.
 */
package me.zennerel.model.data.im

data class ChatSameTagsBean(
        var labels: List<String>? = null
)
