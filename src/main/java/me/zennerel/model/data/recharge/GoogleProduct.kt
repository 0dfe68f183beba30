/*
 * Holds a product's id, name and price as nullable strings defaulting to null.
 */
package me.zennerel.model.data.recharge

data class GoogleProduct (var productId:String? = null, var name:String? = null,
                          var price:String? = null)
