/*
 * Holds the frame in use and the list of frames. Only a frame's using flag can change after it is
 * created.
 */
package me.zennerel.model.data.user

data class AvatarFrames(
        val using: Frame?,
        val frames: List<Frame>?
){
    data class Frame(
            val expireTime: String,
            val frameId: Int?,
            val imageUrl: String?,
            val name: String?,
            var using: Boolean
    )
}
