/*
 * Each tab type carries a fixed integer code, 1 through 5.
 */
package me.zennerel.model.data.gift

enum class GiftTabType(val value: Int) {
    NORMAL(1), EFFECT(2), AWARD(3), PK_OWNER(4), PK_OTHER(5)
}
