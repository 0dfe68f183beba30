/*
 * Pairs a list position with whether that position is currently chosen.
 */
package me.zennerel.model.data.main

data class EffectsResult(val position: Int, val isChose: Boolean)
