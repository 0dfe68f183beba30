/*
 * Category id and name, plus a selection flag.
 */
package me.zennerel.model.data.live

/**
 * 话题分类.
 */

data class LiveCategory(
        var voiceId: Int = 0,
        var name: String? = null
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSelected : Boolean = false
}
