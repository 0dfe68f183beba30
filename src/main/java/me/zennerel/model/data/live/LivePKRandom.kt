/*
 * Wraps a single nullable LivePKOwner under the recommend field, with nothing else.
 */
package me.zennerel.model.data.live

data class LivePKRandom(var recommend : LivePKOwner ?= null)
