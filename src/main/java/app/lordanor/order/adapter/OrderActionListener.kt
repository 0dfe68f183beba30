/*
 * Defines the callbacks that the order list adapters call when a whole row or one of its buttons
 * is tapped. The adapters hold it as a nullable listener, so taps are dropped while none is set.
 */
package app.lordanor.order.adapter

import me.zennerel.model.data.lordanor.LordanorOrders

interface OrderActionListener {
    fun onItemClick(order: LordanorOrders.Order)

    fun onAcceptOrder(order: LordanorOrders.Order)

    fun onStartImmediately(order: LordanorOrders.Order)

    fun onAppeal(orderId: String, skillName: String?, userId: Int)

    fun onHandleRefund(orderId: String)

    fun onHandleComplaint(orderId: String)

    fun onAgainOrder(userId: Int, skillId: String?)

    fun onEvaluate(orderId: String, skillId: String?)

    fun onChatUser(userId: Int, orderId: String?)

    fun onConfirmStart(orderId: String)

    fun onFinishOrder(orderId: String)
}
