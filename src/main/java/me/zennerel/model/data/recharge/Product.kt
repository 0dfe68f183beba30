/*
 * Describes a product by a nullable string id and four integer fields defaulting to zero.
 */
package me.zennerel.model.data.recharge

data class Product (var productId:String? = null, var name:Int = 0, var price:Int = 0,
                    var send:Int = 0, var rewardKind:Int = 0)
