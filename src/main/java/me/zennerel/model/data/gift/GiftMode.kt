/*
 * Eight gift modes; reordering entries changes each one's ordinal value.
 */
package me.zennerel.model.data.gift

enum class GiftMode {
    NORMAL, SHARE, AWARD, SELF, ADS, ENTER_EFFECT, PK_1, PK_2
}
