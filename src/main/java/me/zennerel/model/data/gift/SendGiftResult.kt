/*
 * Result of sending a gift; amount defaults to -1 and lists to null.
 */
package me.zennerel.model.data.gift

data class SendGiftResult(
        var orderId: String? = null,
        var balance: Long = 0,
        var amount: Int = -1,
        var offLink: List<Int>? = null,
        var banGift: List<Int>? = null,
        var success: List<Int>? = null
)
