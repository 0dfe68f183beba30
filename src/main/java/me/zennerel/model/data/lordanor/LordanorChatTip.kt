package me.zennerel.model.data.lordanor

/**
 * Not Parcelable, unlike the other lordanor classes, so it cannot go into a Bundle or Intent as
 * is.
 */
data class LordanorChatTip(
        var orderId: String? = null,
        var status: Int = 0,
        var quantity: Int = 0,
        var serverTime: Int = 0,
        var createTime: Int = 0,
        var buyerId: Int = 0,
        var sellerId: Int = 0,
        var skill: LordanorSkill? = null
)
