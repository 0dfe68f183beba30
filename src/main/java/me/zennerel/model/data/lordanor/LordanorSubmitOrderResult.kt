/*
 * Mutable holder for one nullable order id string, null by default.
 */
package me.zennerel.model.data.lordanor

data class LordanorSubmitOrderResult(
    var orderId:String? = null
)
