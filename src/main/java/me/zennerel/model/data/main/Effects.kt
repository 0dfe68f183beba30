/*
 * Groups effects with their categories and a count kept apart from either list.
 */
package me.zennerel.model.data.main

data class Effects(val effects: List<Effect>, val effectType: List<EffectType>, val count: Int)
