package me.zennerel.live.model

/** How a gift is counted: by pieces, or by an amount that the sender types. */
enum class GiftUnit {
    PIECE,
    AMOUNT
}
