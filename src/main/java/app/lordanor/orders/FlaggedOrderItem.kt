/*
 * Holds an order and its list flag; the presenter uses this type for orders that pass the
 * actionable check.
 */
package app.lordanor.orders

import me.zennerel.model.data.lordanor.LordanorOrders

class FlaggedOrderItem(
    val order: LordanorOrders.Order,
    val flag: Boolean
)
