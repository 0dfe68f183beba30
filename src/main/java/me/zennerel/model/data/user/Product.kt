/*
 * Pairs an integer price with a separate decimal showPrice, a name and an id.
 */
package me.zennerel.model.data.user

data class Product(
        val price: Int = 0,
        val showPrice: Double = 0.0,
        val name: String? = null,
        val productId: Int = 0
)
