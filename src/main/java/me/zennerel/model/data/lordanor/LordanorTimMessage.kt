/*
 * Mutable record of message fields, all defaulting to 0 or null so an instance can be created
 * empty and filled in later.
 */
package me.zennerel.model.data.lordanor

data class LordanorTimMessage(
    var msgType:Int = 0,
    var orderId:String? = null,
    var buyerName:String? = null,
    var note:String? = null,
    var status:Int = 0,
    var quantity:Int = 0,
    var serverTime:Int = 0,
    var createTime:Int = 0,

    var buyerId:Int = 0,
    var sellerId:Int = 0,
    var skill:LordanorSkill? = null

)
