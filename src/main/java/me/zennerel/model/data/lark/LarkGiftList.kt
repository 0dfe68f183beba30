/*
 * Holds an optional list of Gift values, which is null until it is set.
 */
package me.zennerel.model.data.lark

import me.zennerel.model.data.gift.Gift

data class LarkGiftList(
        var gifts: List<Gift>? = null
)
