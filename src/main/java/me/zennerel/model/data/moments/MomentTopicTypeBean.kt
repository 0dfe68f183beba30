/*
 * Holds named topics, and each topic carries its child names as strings.
 */
package me.zennerel.model.data.moments

data class MomentTopicTypeBean(
    val topics: List<Topic>? = emptyList()
) {
    data class Topic(
        val children: List<String>? = emptyList(),
        val name: String? = ""
    )
}
