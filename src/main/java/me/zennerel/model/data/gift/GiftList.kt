/*
 * Groups five nullable gift lists under named fields, each defaulting to null.
 */
package me.zennerel.model.data.gift

data class GiftList(
        var normal: List<Gift>? = null,
        var effect: List<Gift>? = null,
        var award: List<Gift>? = null,
        var pk1: List<Gift>? = null,
        var pk2: List<Gift>? = null
)
