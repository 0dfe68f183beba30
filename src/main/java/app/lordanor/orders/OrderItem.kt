/*
 * Holds an order and its list flag; the presenter uses this type for orders that fail the
 * actionable check.
 */
package app.lordanor.orders

import me.zennerel.model.data.lordanor.LordanorOrders

class OrderItem(
    val order: LordanorOrders.Order,
    val flag: Boolean
)
