package me.zennerel.model.event

import me.zennerel.model.data.gift.GiftMaterial

/** Posted when a gift's effect material has been downloaded and unpacked. */
data class GiftMaterialDownEvent(val giftMaterial: GiftMaterial)
