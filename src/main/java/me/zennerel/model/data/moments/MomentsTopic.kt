/*
 * A topic with id and text, where isSelected is left out of equals, hashCode and copy.
 */
package me.zennerel.model.data.moments

data class MomentsTopic(var topicId: Int = 0, var content: String? = null) {
    var isSelected: Boolean = false
}
