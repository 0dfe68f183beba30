/*
 * Describes one effect category by type code, with a mutable chose flag.
 */
package me.zennerel.model.data.main

data class EffectType(val type: Int, val name: String, val desc: String, var chose: Boolean)
