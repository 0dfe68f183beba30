/*
 * Reads an order's status code together with the list flag to pick a status label and to decide
 * whether the order counts as actionable. The presenter creates one helper per order and uses
 * isActionable to choose between FlaggedOrderItem and OrderItem. Both checks match order.status
 * against OrderStatus values. describeSkill formats the price line from the order's skill and
 * quantity.
 */
package app.lordanor.orders

import androidx.annotation.StringRes
import app.callstate.AppContextHolder
import app.lordanor.OrderStatus
import me.zennerel.model.data.lordanor.LordanorOrders
import me.zennerel.lordanor.R

class OrderStatusHelper(
    val order: LordanorOrders.Order,
    val flag: Boolean
) {
    /**
     * The flag (the seller's list) switches the refund wording: the seller reads Refunded or Refund refused;
     * the buyer reads the coach's answer, refund agreed or declined. Any status not listed maps to lordanor_empty.
     */
    @get:StringRes
    val statusText: Int
        get() = when (order.status) {
            // Codes are matched in branch order, so a code listed under two branches would take
            // the first one.
            OrderStatus.CREATE_ORDER.value -> {
                R.string.lordanor_pending_orders
            }

            OrderStatus.REFUSE_BY_SELLER.value,
            OrderStatus.REFUSE_BY_TIMEOUT.value,
            OrderStatus.REGRET_BY_BOSS.value,
            OrderStatus.CANCEL_BY_BOSS.value,
            OrderStatus.CANCEL_BY_SELLER.value -> {
                R.string.lordanor_order_cancel
            }

            OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value,
            OrderStatus.REQUEST_START_BY_SELLER.value -> {
                R.string.lordanor_pending_service
            }

            // The service still reads as in progress after FINISH_BY_SELLER; only the finish
            // statuses further down read as complete.
            OrderStatus.START_BY_BOSS.value,
            OrderStatus.FINISH_BY_SELLER.value -> {
                R.string.lordanor_serving
            }

            OrderStatus.REFUND_BY_BOSS.value -> {
                R.string.lordanor_pending_refund
            }

            OrderStatus.AGREE_REFUND_BY_SELLER.value,
            OrderStatus.AGREE_REFUND_BY_TIMEOUT.value,
            OrderStatus.APPEAL_SUCCESS_BY_CMS.value -> {
                if(flag) R.string.lordanor_refund_success else  R.string.lordanor_agree_to_refund
            }

            OrderStatus.REJECT_REFUND_BY_SELLER.value,
            OrderStatus.REFUND_REFUSED_TIMEOUT.value,
            OrderStatus.APPEAL_FAILED_BY_CMS.value,
            OrderStatus.APPEAL_FAILED_ORDER_DONE.value -> {
                if (flag) R.string.lordanor_refund_fail else  R.string.lordanor_disagree_to_refund
            }

            OrderStatus.APPEAL_BY_BOSS.value -> {
                R.string.lordanor_complaining
            }

            OrderStatus.FINISH_BY_BOSS.value,
            OrderStatus.FINISH_BY_TIMEOUT.value,
            OrderStatus.FINISH_ORDER_DONE.value -> {
                R.string.lordanor_complete
            }

            else -> {
                R.string.lordanor_empty
            }
        }

    /**
     * Builds the price line from the unit price, the monetary unit, a slash, the charge mode, a ×
     * sign and the quantity. For unit price 20, charge mode hour and quantity 3, it reads 20, then
     * the unit, then /hour×3. The unit string is read through the application context, so callers
     * pass no context.
     */
    fun describeSkill(): String {
        return "${order.skill?.unitPrice}${AppContextHolder.appContext().getString(R.string.lordanor_monetary_unit)}/${order.skill?.chargeMode}×${order.quantity}"
    }

    /**
     * When the flag is set, only five statuses return true: a new order, a refused start request,
     * a refund or appeal by the boss, and a started service. FINISH_BY_SELLER and any unlisted
     * code return false. Example: flag true with REFUND_BY_BOSS gives true; flag true with
     * FINISH_BY_BOSS gives false.
     */
    fun isActionable(): Boolean {
        if (!flag) return true
        return when (order.status) {
            OrderStatus.CREATE_ORDER.value,
            OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value,
            OrderStatus.REFUND_BY_BOSS.value,
            OrderStatus.APPEAL_BY_BOSS.value,
            OrderStatus.START_BY_BOSS.value -> true
            OrderStatus.FINISH_ORDER_DONE.value,
            OrderStatus.AGREE_REFUND_BY_TIMEOUT.value,
            OrderStatus.REFUSE_BY_SELLER.value,
            OrderStatus.REFUSE_BY_TIMEOUT.value,
            OrderStatus.REGRET_BY_BOSS.value,
            OrderStatus.CANCEL_BY_BOSS.value,
            OrderStatus.CANCEL_BY_SELLER.value,
            OrderStatus.APPEAL_FAILED_BY_CMS.value,
            OrderStatus.AGREE_REFUND_BY_SELLER.value,
            OrderStatus.REQUEST_START_BY_SELLER.value,
            OrderStatus.REJECT_REFUND_BY_SELLER.value,
            OrderStatus.REFUND_REFUSED_TIMEOUT.value,
            OrderStatus.FINISH_BY_BOSS.value,
            OrderStatus.FINISH_BY_TIMEOUT.value,
            OrderStatus.APPEAL_SUCCESS_BY_CMS.value,
            OrderStatus.APPEAL_FAILED_ORDER_DONE.value -> false
            OrderStatus.FINISH_BY_SELLER.value -> false
            else -> false
        }
    }

}
