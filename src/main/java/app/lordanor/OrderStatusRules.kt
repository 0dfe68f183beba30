/*
 * Sorts raw integer order status codes into the cases each side of an order sees, comparing them
 * against OrderStatus values; the isBoss flag picks which side's rules apply. Every check is a
 * stateless predicate, and any code not listed returns false.
 */
package app.lordanor

object OrderStatusRules {
	/**
	 * FINISH_BY_SELLER and the 7xx codes are not counted, so 601 gives false while 602 gives true.
	 */
	fun isOrderClosed(status: Int): Boolean {
		return status == OrderStatus.IDLE.value ||
				status == OrderStatus.REFUSE_BY_SELLER.value ||
				status == OrderStatus.REFUSE_BY_TIMEOUT.value ||
				status == OrderStatus.REGRET_BY_BOSS.value ||
				status == OrderStatus.CANCEL_BY_BOSS.value ||
				status == OrderStatus.CANCEL_BY_SELLER.value ||
				status == OrderStatus.AGREE_REFUND_BY_SELLER.value ||
				status == OrderStatus.AGREE_REFUND_BY_TIMEOUT.value ||
				status == OrderStatus.REJECT_REFUND_BY_SELLER.value ||
				status == OrderStatus.APPEAL_BY_BOSS.value ||
				status == OrderStatus.APPEAL_FAILED_BY_CMS.value ||
				status == OrderStatus.APPEAL_SUCCESS_BY_CMS.value ||
				status == OrderStatus.FINISH_BY_BOSS.value ||
				status == OrderStatus.FINISH_BY_TIMEOUT.value
	}

	/**
	 * Always false for the seller side, whatever the status.
	 */
	fun isBossStartOrSellerFinish(status: Int, isBoss: Boolean): Boolean {
		return isBoss && (status == OrderStatus.START_BY_BOSS.value || status == OrderStatus.FINISH_BY_SELLER.value)
	}

	/**
	 * Each side only sees its own cancel codes: the boss matches 203 or 204, the seller only 205.
	 */
	fun isCancelledByParty(status: Int, isBoss: Boolean): Boolean {
		return if (isBoss) {
			status == OrderStatus.REGRET_BY_BOSS.value || status == OrderStatus.CANCEL_BY_BOSS.value
		} else {
			status == OrderStatus.CANCEL_BY_SELLER.value
		}
	}

	/**
	 * REFUND_BY_BOSS (501) counts here alongside the creation and start-request codes.
	 */
	fun isPreStartState(status: Int): Boolean {
		return status == OrderStatus.CREATE_ORDER.value ||
				status == OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value ||
				status == OrderStatus.REQUEST_START_BY_SELLER.value ||
				status == OrderStatus.REQUEST_START_BY_SELLER.value ||
				status == OrderStatus.REFUND_BY_BOSS.value
	}

	fun isStartOrFinished(status: Int): Boolean {
		return status == OrderStatus.START_BY_BOSS.value || status == OrderStatus.FINISH_BY_SELLER.value
	}

	/**
	 * CREATE_ORDER only counts for the boss, while 301 and 302 count for either side; a seller
	 * with 101 gets false.
	 */
	fun isCreatedOrRequested(status: Int, isBoss: Boolean): Boolean {
		return (isBoss && status == OrderStatus.CREATE_ORDER.value) ||
				status == OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value ||
				status == OrderStatus.REQUEST_START_BY_SELLER.value
	}
}
