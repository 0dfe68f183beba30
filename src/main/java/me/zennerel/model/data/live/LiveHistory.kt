/*
 * Wraps a list of live records whose fields are all nullable; only ownerName can be reassigned.
 */
package me.zennerel.model.data.live

data class LiveHistory(
    val result: List<Result>
) {
    data class Result(
        val liveId: String?,
        val isLiving: Int?,
        val ownerUid: Int?,
        val ownerGender: Int?,
        var ownerName: String?,
        val ownerAvatar: String?
    )
}
