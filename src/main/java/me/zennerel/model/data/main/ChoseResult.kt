/*
 * Immutable result holding a chosen position, optional frame URL and expiry value.
 */
package me.zennerel.model.data.main

data class ChoseResult(val position: Int, val isChose: Boolean, val frameUrl: String?, val expire: Long)
