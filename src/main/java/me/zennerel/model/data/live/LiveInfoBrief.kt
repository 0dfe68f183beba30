/*
 * Carries a short summary of one live room, with its owner in a nested data class; every property
 * has a default, so each class can be built without arguments.
 */
package me.zennerel.model.data.live

/**
 * recommendReasonId is nullable but defaults to 0, unlike the other nullable properties, which
 * default to null.
 */
data class LiveInfoBrief(
        var liveId: String? = null,
        var name: String? = null,
        var topic: String? = null,
        var coverImage: String? = null,
        var owner: LiveOwner? = null,
        var category: String? = null,
        var isHighlight: Boolean = false,
        var guestNumber: Int = 0,
        var mainLabelName: String? = null,
        var subLabelName: String? = null,
        var location: String? = null,
        var recommendReasonId: Int? = 0,
        var recommendReasonDesc: String? = null,
        var isLordanor: Boolean = false,
        var isAds: Boolean = false,
        var isStubNull: Boolean = false,
        var redPacket: LiveRedEnvelopePacket? = null,
        var isPK: Boolean = false,
        var extensions: Extensions? = null
) {
    /**
     * isVIP and avatar are val, so only the other owner properties can change after construction.
     */
    data class LiveOwner(
            var userId: Int = 0,
            var name: String? = null,
            var gender: Int = 0,
            var voiceLevel: Int = 0,
            var isFresh: Boolean = false,
            val isVIP: Boolean = false,
            val avatar: String? = null
    )

}
