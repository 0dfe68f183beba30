/*
 * Reads an AvatarFrames value once at construction, flagging the source's in-use frame and copying
 * a non-empty frame list.
 */
package me.zennerel.model.converter

import me.zennerel.model.data.user.AvatarFrames

class AvatarFramesConverter(private val value: AvatarFrames) {
    var using: AvatarFrames.Frame? = null
    var frames: MutableList<AvatarFrames.Frame >? = null
    init {
        value.using?.using = true
        using =   value.using?.frameId?.let {
            value.using
        }
        frames = value.frames?.let {
            if (it.isNotEmpty()) {
                it.toMutableList()
            } else null
        }

    }
}
