/*
 * Holds a single pending-order count, which is zero when not set.
 */
package me.zennerel.model.data.lordanor

data class LordanorOrderPending(
        var count: Int = 0
)
