/*
 * Lists order states with the integer codes that OrderStatusRules compares raw statuses against,
 * grouped by hundreds per stage of an order.
 */
package app.lordanor

enum class OrderStatus(val value: Int) {
    IDLE(0),

    CREATE_ORDER(101),

    REFUSE_BY_SELLER(201),
    REFUSE_BY_TIMEOUT(202),
    REGRET_BY_BOSS(203),
    CANCEL_BY_BOSS(204),
    CANCEL_BY_SELLER(205),

    REFUSE_REQUEST_START_BY_BOSS(301),
    REQUEST_START_BY_SELLER(302),

    START_BY_BOSS(401),

    REFUND_BY_BOSS(501),
    AGREE_REFUND_BY_SELLER(502),
    AGREE_REFUND_BY_TIMEOUT(503),
    REJECT_REFUND_BY_SELLER(504),
    APPEAL_BY_BOSS(505),
    APPEAL_FAILED_BY_CMS(506),
    APPEAL_SUCCESS_BY_CMS(507),

    FINISH_BY_SELLER(601),
    FINISH_BY_BOSS(602),
    FINISH_BY_TIMEOUT(603),

    FINISH_ORDER_DONE(701),
    REFUND_REFUSED_TIMEOUT(702),
    /**
     * There is no constant for 703, so that code matches none.
     */
    APPEAL_FAILED_ORDER_DONE(704),
}
