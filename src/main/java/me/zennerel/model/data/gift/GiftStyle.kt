/*
 * Three gift styles, with ordinals 0, 1 and 2 in declaration order.
 */
package me.zennerel.model.data.gift

enum class GiftStyle {
    STATIC, DYNAMIC, FULL_SCREEN
}
