/*
 * Binds order rows that carry action buttons, drives those buttons from the order's status and the
 * row's flag, and runs a countdown on the accept button. bindItem fills the shared fields and then
 * calls bindButtonState, which resets the buttons and shows only those the status allows, wiring
 * each tap to the listener. For a new order on a flagged row it calls startCountDown, which keeps
 * one AcceptCountDownTimer per order in countDownTimers. onViewRecycled cancels the timer of the
 * row being recycled, and clearTimers cancels all of them.
 */
package app.lordanor.order.adapter

import android.content.res.Resources
import android.os.CountDownTimer
import android.view.View
import app.album.ui.BaseBindingAdapter.BindingHolder
import app.album.ui.BindingItemAdapter
import app.databinding.layout.LordanorOrderItemBinding
import app.download.DateUtil
import app.clock.ServerClock
import app.lordanor.OrderStatus
import app.lordanor.orders.FlaggedOrderItem
import app.lordanor.orders.OrderStatusHelper
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R

class OrderWithButtonAdapter : BindingItemAdapter<FlaggedOrderItem, LordanorOrderItemBinding>() {
    /**
     * Receives every row and button tap; while it is null the taps do nothing.
     */
    var listener: OrderActionListener? = null
    override fun getLayoutId() = R.layout.lordanor_item_order_with_button
    /**
     * Running countdowns, keyed by the value passed to startCountDown. bindButtonState uses the
     * row's order as the key.
     */
    val countDownTimers = HashMap<Any, CountDownTimer>()

    /**
     * Finds the recycled row's item by its layout position, then cancels and drops the timer
     * stored under its order, so that timer no longer updates a view that will show another row.
     */
    override fun onViewRecycled(holder: BindingHolder<LordanorOrderItemBinding>) {
        (adapterItems.getOrNull(holder.layoutPosition) as? FlaggedOrderItem)?.let { countDownTimers.remove(it.order)?.cancel() }
    }

    /**
     * Order times are in seconds and are multiplied by 1000 for DateUtil, so a serverTime of 60
     * becomes 60000 ms. The game icon is loaded only when both the skill and its image are
     * non-null.
     */
    override fun bindItem(itemDataBinding: LordanorOrderItemBinding, itemData: FlaggedOrderItem, position: Int) {
        val resources = itemDataBinding.root.resources
        // The flag goes with the order into OrderStatusHelper, which supplies the skill text and
        // the status string resource used below.
        val orderStatusHelper = OrderStatusHelper(itemData.order, itemData.flag)
        itemDataBinding.setItemData(itemData.order)
        itemDataBinding.avatarIcon.loadCircle(itemData.order.avatar.stringOrDefault())
        itemData.order.skill?.skillImage?.apply {
            itemDataBinding.gameIcon.loadCircle(this)
        }
        itemDataBinding.priceUnitText.text = orderStatusHelper.describeSkill()
        itemDataBinding.timeText.text =
            resources.getString(R.string.lordanor_start_time) + DateUtil.formatDateTimeMinute(itemData.order.serverTime * 1000L)
        itemDataBinding.orderStateText.text = resources.getString(orderStatusHelper.statusText)
        itemDataBinding.root.clickJitter {
            listener?.onItemClick(itemData.order)
        }
        bindButtonState(itemDataBinding, orderStatusHelper, resources)

        // Any gender value other than the male one, including an unknown value, shows the female
        // icon.
        if (itemData.order.gender == UserGender.MALE.value) {
            itemDataBinding.genderIcon.setImageResource(R.drawable.gender_male)
        } else {
            itemDataBinding.genderIcon.setImageResource(R.drawable.gender_female)
        }
    }

    /**
     * Rows are reused, so every button is first reset to hidden with the default background. If
     * the status matches no branch, or the branch excludes this row's flag, the right button stays
     * hidden.
     */
    fun bindButtonState(
        binding: LordanorOrderItemBinding,
        orderStatusHelper: OrderStatusHelper,
        resources: Resources
    ) {
        binding.tvLeft.visibility = View.GONE
        binding.tvRight.setBackgroundResource(R.drawable.shape_c1_r2_rounded)
        binding.tvRight.setVisibleOrGone(false)
        when (orderStatusHelper.order.status) {
            // Ticks overwrite the accept label with the time left. For example, an order created
            // 600 s ago leaves 900000 - 600000 = 300000 ms, a five-minute countdown. At or past
            // the deadline no timer starts. Accepting and asking to start are the seller's (the flag), as on the order page.
            OrderStatus.CREATE_ORDER.value -> if (orderStatusHelper.flag) {
                // The first tick of the countdown replaces this text. The order is passed as the
                // timer key, which is the same key onViewRecycled removes.
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_accept_order)
                binding.tvRight.clickJitter {
                    listener?.onAcceptOrder(orderStatusHelper.order)
                }
                // An order can be accepted within 15 minutes of its creation
                startCountDown(
                    orderStatusHelper.order.createTime * 1000L + 900000L - ServerClock.now(),
                    orderStatusHelper.order,
                    binding
                )
            }
            // In this state only a flagged row gets a button, and it starts the order at once.
            OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value -> if (orderStatusHelper.flag) {
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_start_immediately)
                binding.tvRight.clickJitter {
                    listener?.onStartImmediately(orderStatusHelper.order)
                }
            }
            // A refund asked and an appeal are answered by the seller (the flag): a buyer's row has no button for them.
            OrderStatus.REFUND_BY_BOSS.value -> if (orderStatusHelper.flag) {
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_handle_refund)
                binding.tvRight.clickJitter {
                    listener?.onHandleRefund(orderStatusHelper.order.orderId)
                }
            }
            // This case and the next have no flag check, so every row in these states shows the
            // button.
            OrderStatus.REQUEST_START_BY_SELLER.value -> {
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_confirm_start)
                binding.tvRight.clickJitter {
                    listener?.onConfirmStart(orderStatusHelper.order.orderId)
                }
            }
            OrderStatus.START_BY_BOSS.value -> {
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_confirm_complete)
                binding.tvRight.clickJitter {
                    listener?.onFinishOrder(orderStatusHelper.order.orderId)
                }
            }
            // In these states only an unflagged row gets a button. It is an order-again button
            // with its own background, and it passes the order's user id and skill id.
            OrderStatus.AGREE_REFUND_BY_TIMEOUT.value,
            OrderStatus.APPEAL_SUCCESS_BY_CMS.value,
            OrderStatus.APPEAL_FAILED_BY_CMS.value,
            OrderStatus.AGREE_REFUND_BY_SELLER.value,
            OrderStatus.FINISH_ORDER_DONE.value,
            OrderStatus.FINISH_BY_BOSS.value,
            OrderStatus.FINISH_BY_TIMEOUT.value,
            OrderStatus.REFUND_REFUSED_TIMEOUT.value -> {
                if (!orderStatusHelper.flag) {
                    binding.tvRight.setVisibleOrGone(true)
                    binding.tvRight.setBackgroundResource(R.drawable.lordanor_bg_button)
                    binding.tvRight.text = resources.getString(R.string.lordanor_again)
                    binding.tvRight.clickJitter {
                        listener?.onAgainOrder(orderStatusHelper.order.userId, orderStatusHelper.order.skill?.skillId)
                    }
                }
            }
            // This state shows the same order-again button as above, plus an appeal button on the
            // left that carries the order id, skill name and user id.
            OrderStatus.REJECT_REFUND_BY_SELLER.value -> {
                if (!orderStatusHelper.flag) {
                    binding.tvRight.setVisibleOrGone(true)
                    binding.tvRight.setBackgroundResource(R.drawable.lordanor_bg_button)
                    binding.tvRight.text = resources.getString(R.string.lordanor_again)
                    binding.tvRight.clickJitter {
                        listener?.onAgainOrder(orderStatusHelper.order.userId, orderStatusHelper.order.skill?.skillId)
                    }
                    binding.tvLeft.visibility = View.VISIBLE
                    binding.tvLeft.text = resources.getString(R.string.lordanor_appeal)
                    binding.tvLeft.clickJitter {
                        listener?.onAppeal(
                            orderStatusHelper.order.orderId,
                            orderStatusHelper.order.skill?.skillName,
                            orderStatusHelper.order.userId
                        )
                    }
                }
            }
            OrderStatus.APPEAL_BY_BOSS.value -> if (orderStatusHelper.flag) {
                binding.tvRight.setVisibleOrGone(true)
                binding.tvRight.text = resources.getString(R.string.lordanor_handle_complaints)
                binding.tvRight.clickJitter {
                    listener?.onHandleComplaint(orderStatusHelper.order.orderId)
                }
            }
        }

        // The evaluate button shows only on an unflagged row whose order allows a comment. It is
        // hidden in every other case, so a reused row does not keep it.
        if (!orderStatusHelper.flag && orderStatusHelper.order.canComment) {
            binding.tvMid.visibility = View.VISIBLE
            binding.tvMid.text = resources.getString(R.string.lordanor_evaluate)
            binding.tvMid.clickJitter {
                listener?.onEvaluate(orderStatusHelper.order.orderId, orderStatusHelper.order.skill?.skillId)
            }
        } else {
            binding.tvMid.visibility = View.GONE
        }

        // The chat button appears only on unflagged rows, and the user id goes through
        // intOrDefault before it reaches the listener.
        if (orderStatusHelper.flag) {
            binding.tvCoins.setVisibleOrGone(false)
        } else {
            binding.tvCoins.setVisibleOrGone(true)
            binding.tvCoins.clickJitter {
                listener?.onChatUser(orderStatusHelper.order.userId.intOrDefault(), orderStatusHelper.order.orderId)
            }
        }
    }

    /**
     * Timers are cancelled before the map is cleared, so no running timer keeps rewriting a label
     * after the map drops it.
     */
    fun clearTimers() {
        countDownTimers.forEach {
            it.value.cancel()
        }
        countDownTimers.clear()
    }

    /**
     * Does nothing for a zero or negative time, so an expired order starts no timer. Otherwise it
     * reuses the timer already stored under the key, or creates one that ticks every 1000 ms.
     * Either way it starts the timer, and the map never holds more than one timer per key.
     */
    fun startCountDown(time: Long, key: Any, binding: LordanorOrderItemBinding) {
        if (time <= 0) return
        val timer = if (countDownTimers[key] == null) {
            AcceptCountDownTimer(
                binding,
                time,
                time,
                1000L
            ).also {
                countDownTimers[key] = it
            }
        } else {
            countDownTimers[key]
        }
        timer?.start()
    }

    /**
     * Counts down millisInFuture in steps of countDownInterval and writes the time left into the
     * right button of the row it was created with.
     */
    class AcceptCountDownTimer(
        private val binding: LordanorOrderItemBinding,
        totalMillis: Long,
        millisInFuture: Long, countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The milliseconds left are divided down to whole seconds, so 299500 ms shows as 299
         * seconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            binding.tvRight.text = binding.root.context.getString(
                R.string.lordanor_accept_order_count_down,
                DateUtil.formatMinutesSeconds(millisUntilFinished / 1000)
            )
        }

        /**
         * Nothing changes when time runs out, so the label keeps the text of its last tick.
         */
        override fun onFinish() {}
    }
}
