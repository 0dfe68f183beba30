/*
 * Shows one order to either party and drives that party's next step. `onCreate` reads the
 * "orderId" extra, gives it to `OrderDetailPresenter`, and the presenter calls back
 * `bindOrderDetail`. That method branches on the order status and on `presenter.isSeller` to
 * toggle the panels, the four-step indicator and the action buttons, and wires their clicks back
 * to presenter calls. Two `CountDownTimer`s show the seller's accept window and the refund
 * deadline; `onStop` cancels both. `refundMode` switches the refund panel between the request
 * summary and the accept/refuse state and redirects the refund timer's ticks. The options menu is
 * rebuilt from the status after each bind.
 */
package me.zennerel.lordanor.order

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.longOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.lordanor.OrderStatus
import app.lordanor.OrderStatusRules
import app.download.DateUtil
import app.clock.ServerClock
import app.lordanor.order.OrderDetailPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.lordanor.LordanorOrderDetail
import me.zennerel.model.data.lordanor.LordanorOrderTags
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R
import me.zennerel.lordanor.widget.CommentStarView
import me.zennerel.lordanor.widget.LordanorRewardCoinsView
import app.service.ServiceRegistry
import app.feed.launch.DetailLauncher
import me.zennerel.model.data.lordanor.Bad
import me.zennerel.model.data.lordanor.Good
import me.zennerel.model.data.lordanor.Lordanor
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship

class LordanorOrderDetailActivity : BaseActivity() {

    private lateinit var presenter: OrderDetailPresenter
    /**
     * Counts down the seller's window to act on a new order. It is replaced by each
     * `startAcceptCountdown` call and cancelled in `onStop`.
     */
    private var acceptOrderTimer: CountDownTimer? = null
    /**
     * Counts down the refund deadline. It is replaced by each `startRefundCountdown` call and
     * cancelled in `onStop`.
     */
    private var refundTimer: CountDownTimer? = null
    /**
     * True while the seller is in the accept/refuse refund state opened from "handle refund". It
     * decides where refund ticks are written and makes Back return to the request summary instead
     * of leaving.
     */
    private var refundMode: Boolean = false
    /**
     * Prevents stacking auto-exchange dialogs. It is set after `show()` and cleared on dismiss.
     */
    private var refundDialogShown = false
    /**
     * The previous star rating on the comment editor, starting at 5. Tag lists are swapped only
     * when a new rating crosses the 3/4 boundary relative to this value.
     */
    private var lastStar = 5

    /**
     * Routes every exit through `onBackPressed`, so leaving from refund mode first falls back to
     * the request summary.
     */
    override fun exitPage() {
        onBackPressed()
    }

    private fun showAcceptRefundDialog() {
        // Confirming calls `presenter.acceptOrder()` and then reports the click to analytics.
        // Cancel only reports it.
        val dialog = dialogBuilder(this)
                .setTitle(R.string.lordanor_order_accept_refund)
                .setMessage(R.string.lordanor_order_accept_refund_alert)
                .setPositiveButton(R.string.confirm) { dialog, which ->
                    presenter.acceptOrder()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(R.string.cancel, TrackDialogClickListener)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the presenter after the base class has handled them.
        presenter.onOrderResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // In refund mode the first Back press only restores the request summary, and
        // `showRefundRequest` clears the flag. A second press leaves.
        if (refundMode) {
            showRefundRequest()
        } else {
            // Calls the base `exitPage` directly, because this class's own `exitPage` calls back
            // into `onBackPressed` and would loop.
            super.exitPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lordanor_activity_order_detail)
        // The presenter is created before the id check. A missing or empty id finishes the
        // activity before `setup` or any load happens.
        presenter = OrderDetailPresenter(this)
        val orderId = intent.getStringExtra("orderId")
        if (orderId.isNullOrEmpty()) {
            finish()
            return
        }
        // `setup` must run before `loadOrderDetail`, so the presenter knows which order to fetch.
        presenter.setup(orderId)
        loadOrderDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter work is released once the activity is destroyed, so no callback writes
        // into dead views.
        presenter.clearDisposables()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cancel_order -> {
                // Both menu items only hand off to the presenter; the base handler and the
                // analytics tracking run for every item.
                presenter.startCancelOrder()
            }
            R.id.menu_refund -> {
                presenter.startRefund()
            }
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The role passed in is the buyer flag (`!isSeller`). A created or requested order offers
        // cancel; a started-by-buyer or seller-finished order offers refund. Other states add no
        // item. The method runs again after each bind through `invalidateOptionsMenu`.
        if (OrderStatusRules.isCreatedOrRequested(presenter.orderStatus, !presenter.isSeller)) {
            menuInflater.inflate(R.menu.lordanor_cancel_order, menu)
        } else if (OrderStatusRules.isBossStartOrSellerFinish(presenter.orderStatus, !presenter.isSeller)) {
            menuInflater.inflate(R.menu.lordanor_refund, menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStop() {
        super.onStop()
        // Stopping the timers here also stops their per-second writes to the views while the
        // screen is hidden. Both buttons get their static labels back.
        resetAcceptOrderButton()
        resetAcceptRefundButton()
    }

    private fun showConfirmFinishDialog() {
        // The buyer's finish confirmation: the positive button calls `presenter.confirmOrder()`.
        // The seller uses `showFinishDialog` instead; `bindOrderDetail` chooses between them.
        val dialog = dialogBuilder(this)
                .setTitle(R.string.lordanor_order_alert_confirm_finish_title)
                .setMessage(R.string.lordanor_order_alert_confirm_finish_message)
                .setPositiveButton(R.string.lordanor_order_confirm_order) { dialog, which ->
                    presenter.confirmOrder()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(R.string.cancel, TrackDialogClickListener)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showFinishDialog() {
        // The seller's finish confirmation: the positive button calls
        // `presenter.confirmOrderAgain()`.
        val dialog = dialogBuilder(this)
                .setTitle(R.string.lordanor_order_alert_finish_title)
                .setMessage(R.string.lordanor_order_alert_finish_message)
                .setPositiveButton(R.string.lordanor_order_confirm_order) { dialog, which ->
                    presenter.confirmOrderAgain()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(R.string.cancel, TrackDialogClickListener)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showRechargeDialog() {
        // Offers only a recharge through the wallet. Cancel dismisses without reporting to
        // analytics.
        val dialog = dialogBuilder(this)
                .setMessage(R.string.dialog_balance_insufficient)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.title_recharge) { dialog, which ->
                    presenter.openWallet()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun resetAcceptOrderButton() {
        // Cancelling a null timer is skipped by the safe call. The label is reset in either case.
        acceptOrderTimer?.cancel()
        findViewById<TextView>(R.id.tv_accept_order).setText(R.string.lordanor_accept_order)
    }

    fun resetAcceptRefundButton() {
        // Restores the static accept-refund text after the per-second countdown label.
        refundTimer?.cancel()
        findViewById<TextView>(R.id.tv_accept_refund).text = getString(R.string.lordanor_order_accept_refund)
    }

    fun clearRefundMode() {
        // Lets the presenter leave the refund contact state without going through
        // `showRefundRequest`, which would also restart the countdown.
        refundMode = false
    }

    /**
     * The title is set before the request, so it is shown while the presenter is still loading.
     */
    fun loadOrderDetail() {
        setTitle(R.string.lordanor_order_detail)
        presenter.loadOrderDetail()
    }

    fun showAutoExchangeDialog() {
        // Same single-instance guard as the create-order screen, using `refundDialogShown`. "Auto
        // conversion" calls `presenter.requestBalance()`; "recharge" opens the wallet.
        if (refundDialogShown) return
        val dialog = dialogBuilder(this)
                .setMessage(R.string.dialog_balance_auto_exchange)
                .setCancelable(true)
                .setPositiveButton(R.string.auto_conversion) { dialog, which ->
                    presenter.requestBalance()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(R.string.title_recharge) { dialog, which ->
                    presenter.openWallet()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setOnDismissListener {
                    refundDialogShown = false
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
        refundDialogShown = true
    }

    /**
     * Entered from the seller's "handle refund" button. Setting `refundMode` first makes the
     * running refund timer write its ticks to `tv_accept_refund`, so this method needs no new
     * timer. Refuse calls `presenter.finishDispute()`; accept asks for confirmation first.
     */
    private fun showRefundContactState() {
        refundMode = true
        findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refund_contact_buyer)
        findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_refund_protocol)

        findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
        findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_refuse_refund).clickJitter {
            presenter.finishDispute()
        }

        findViewById<TextView>(R.id.tv_accept_refund).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_accept_refund).clickJitter {
            showAcceptRefundDialog()
        }
    }

    fun showRefundRequest() {
        // Leaves refund mode, redraws the buyer's reason and note, and shows only the "handle
        // refund" button. `remainTime` is in seconds: it is multiplied by 1000 for the timer, so
        // 90 gives a 90 000 ms countdown. The seller variant of the title is always used here.
        refundMode = false
        val refund = presenter.refund
        findViewById<TextView>(R.id.tv_desc_title).text =
                getString(R.string.lordanor_order_refund_request_seller, DateUtil.formatMinutesSeconds(refund?.remainTime.longOrDefault()))
        findViewById<TextView>(R.id.tv_desc_message).text =
                getString(R.string.lordanor_order_buyer_cancel_desc, refund?.reason, refund?.note)

        findViewById<TextView>(R.id.tv_handle_refund).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
        findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

        // 开始倒计时
        startRefundCountdown(true, refund?.remainTime.longOrDefault() * 1000)
    }

    /**
     * A deadline already passed (millis ≤ 0) makes `CountDownTimer.start` call `onFinish` at once,
     * so the accept button is disabled immediately. Otherwise each one-second tick keeps the
     * button enabled and shows the remaining whole seconds.
     */
    fun startAcceptCountdown(millis: Long) {
        acceptOrderTimer?.cancel()
        acceptOrderTimer = object : CountDownTimer(millis, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_accept_order).isEnabled = false
                findViewById<TextView>(R.id.tv_accept_order).setText(R.string.lordanor_accept_order)
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_accept_order).isEnabled = true
                findViewById<TextView>(R.id.tv_accept_order).setText(
                        getString(R.string.lordanor_accept_order_count_down, DateUtil.formatMinutesSeconds(millisUntilFinished / 1000))
                )
            }
        }
        acceptOrderTimer?.start()
    }

    /**
     * Rebuilds the page from one order snapshot. Every branch sets the four panels (state steps,
     * description, comment editor, comment info) and, where needed, the action row, so a rebind
     * after a status change overwrites the old state. A status that matches no branch leaves the
     * panels as they were, but the user, price and time fields below are still bound.
     */
    fun bindOrderDetail(orderInfo: LordanorOrderDetail) {
        if (orderInfo.status == OrderStatus.CREATE_ORDER.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            // Step 1 of 4 is highlighted. The selected count grows with the status: 2 for the
            // start-request states, 3 for started or seller-finished, and 4 for the finished
            // states.
            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = false
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = false

            // Only the seller acts on a new order. The buyer sees the step indicator with no
            // action row.
            if (presenter.isSeller) {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_refuse_order).visibility = View.VISIBLE
                // Here the refuse button calls `presenter.confirmOrder()` and the accept button
                // calls `presenter.completeOrder()`.
                findViewById<TextView>(R.id.tv_refuse_order).clickJitter {
                    presenter.confirmOrder()
                }

                findViewById<TextView>(R.id.tv_accept_order).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_accept_order).clickJitter {
                    presenter.completeOrder()
                }

                findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
                findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

                // 开始倒计时
                startAcceptCountdown(orderInfo.createTime * 1000 + FIFTEEN_MINUTES - ServerClock.now())
            } else {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            }

        } else if (orderInfo.status == OrderStatus.REFUSE_BY_SELLER.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refuse_order_seller)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refuse_order_buyer)
            }
            // Amount = unit price × quantity, with a missing skill price replaced by
            // `intOrDefault()`. For example, price 30 and quantity 2 gives 60.
            findViewById<TextView>(R.id.tv_desc_message).text =
                    getString(R.string.lordanor_order_refund_desc, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
        } else if (orderInfo.status == OrderStatus.REFUSE_BY_TIMEOUT.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_timeout_seller)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_timeout_buyer)
            }
            findViewById<TextView>(R.id.tv_desc_message).text =
                    getString(R.string.lordanor_order_refund_desc, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
        } else if (orderInfo.status == OrderStatus.REGRET_BY_BOSS.value ||
                orderInfo.status == OrderStatus.CANCEL_BY_BOSS.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            // The seller sees the buyer's cancel reason and note. The buyer sees the amount
            // returned.
            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_buyer_cancel)
                findViewById<TextView>(R.id.tv_desc_message).text = getString(R.string.lordanor_order_buyer_cancel_desc, orderInfo.cancel?.reason, orderInfo.cancel?.note)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_canceled)
                findViewById<TextView>(R.id.tv_desc_message).text =
                        getString(R.string.lordanor_order_refund_desc, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)
            }

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
        } else if (orderInfo.status == OrderStatus.CANCEL_BY_SELLER.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_canceled)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_seller_cancel)
            }
            // Both sides see the same message: the seller's cancel reason and the amount (price ×
            // quantity).
            findViewById<TextView>(R.id.tv_desc_message).text =
                    getString(R.string.lordanor_order_seller_cancel_desc, orderInfo.cancel?.reason, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
        } else if (orderInfo.status == OrderStatus.REFUSE_REQUEST_START_BY_BOSS.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = false

            // Only the seller can act in this state: the re-enabled request-start button calls
            // `presenter.reportIssue()`.
            if (presenter.isSeller) {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
                findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE

                findViewById<TextView>(R.id.tv_request_start).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_request_start).isEnabled = true
                findViewById<TextView>(R.id.tv_request_start).clickJitter {
                    presenter.reportIssue()
                }

                findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
                findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            }
        } else if (orderInfo.status == OrderStatus.REQUEST_START_BY_SELLER.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = false

            // The action row is shown for both roles, but only the buyer gets buttons.
            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
            findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE
            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_start).visibility = View.VISIBLE
                // The buyer's confirm button calls `presenter.requestRefund()` and the refuse
                // button calls `presenter.finishService()`.
                findViewById<TextView>(R.id.tv_confirm_start).clickJitter {
                    presenter.requestRefund()
                }

                findViewById<TextView>(R.id.tv_refuse_start).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_refuse_start).clickJitter {
                    presenter.finishService()
                }
            }
        } else if (orderInfo.status == OrderStatus.START_BY_BOSS.value) {
            // 已开始
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = false

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_finish).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

            // Both roles share one finish button. The seller gets `showFinishDialog` (calls
            // `confirmOrderAgain`); the buyer gets `showConfirmFinishDialog` (calls
            // `confirmOrder`).
            findViewById<TextView>(R.id.tv_finish).clickJitter {
                if (presenter.isSeller) {
                    showFinishDialog()
                } else {
                    showConfirmFinishDialog()
                }
            }
        } else if (orderInfo.status == OrderStatus.FINISH_BY_SELLER.value) {
            // 已完成
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = false
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = false

            // Once the seller has finished, only the buyer still has an action: confirming
            // completion.
            if (presenter.isSeller) {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
                findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
                findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                findViewById<TextView>(R.id.tv_finish).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
                findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

                findViewById<TextView>(R.id.tv_finish).clickJitter {
                    showConfirmFinishDialog()
                }
            }
        } else if (orderInfo.status == OrderStatus.FINISH_BY_BOSS.value ||
                orderInfo.status == OrderStatus.FINISH_BY_TIMEOUT.value ||
                orderInfo.status == OrderStatus.FINISH_ORDER_DONE.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<TextView>(R.id.tv_state_1_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_1_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_2_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_3_label).isSelected = true
            findViewById<TextView>(R.id.tv_state_4_index).isSelected = true
            findViewById<TextView>(R.id.tv_state_4_label).isSelected = true
            // The action row starts hidden. It is shown again only for a buyer who may still
            // comment.
            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE

            if (presenter.isSeller) {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
                findViewById<LordanorRewardCoinsView>(R.id.prc_coins_edit).setVisibleOrGone(false)
            } else {
                // Only the buyer sees the reward-coins widget. A custom amount opens the
                // auto-exchange flow, a preset amount is checked by the presenter, and
                // `loadWalletInfo` is expected to fill the widget through `setBalance` and
                // `setFreeCoinsBalance`.
                findViewById<LordanorRewardCoinsView>(R.id.prc_coins_edit).setVisibleOrGone(true)
                findViewById<LordanorRewardCoinsView>(R.id.prc_coins_edit).setOnLordanorRewardCoinsListener(object : LordanorRewardCoinsView.OnRewardCoinsListener {
                    override fun onCustomCoins() {
                        presenter.showAutoExchangeDialog()
                    }

                    override fun onSendCoins(rewardCoins: Int) {
                        presenter.checkCoins(rewardCoins)
                    }
                })
                presenter.loadWalletInfo()

                if (orderInfo.canComment) {
                    // 可以评价
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_comment).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_submit_comment).setEnabledAndAlpha(true)
                    findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

                    // Tags switch only when the rating crosses the threshold. Moving from 5 to 3
                    // shows the bad tags, from 3 to 4 shows the good tags, and from 5 to 4 or from
                    // 2 to 1 changes nothing. `lastStar` is updated after the check.
                    findViewById<CommentStarView>(R.id.comment_edit_star_view).onStarChanged = { star ->
                        if (star <= 3 && lastStar > 3) {
                            presenter.showOrderTags(false)

                        } else if (star > 3 && lastStar <= 3) {
                            presenter.showOrderTags(true)
                        }
                        lastStar = star
                    }
                    findViewById<TextView>(R.id.tv_submit_comment).clickJitter {
                        // Reads the text, star count and anonymous box at tap time, so whatever
                        // the user last entered is what gets submitted.
                        val message = findViewById<EditText>(R.id.et_comment).text.toString()
                        val star = findViewById<CommentStarView>(R.id.comment_edit_star_view).star
                        val anonymous = findViewById<CheckBox>(R.id.cb_comment_edit_anonymous).isChecked
                        presenter.submitReview(message, star, anonymous)
                    }
                    findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.VISIBLE
                    // Loading the tags after the editor is shown lets `bindTags` fill
                    // `fl_tag_edit` when the result arrives.
                    presenter.loadOrderTags()
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
                    // Set as an indicator, the star view only displays the stored rating and
                    // ignores touches.
                    findViewById<CommentStarView>(R.id.comment_info_star_view).setIsIndicator(true)

                    if (orderInfo.comment != null) {
                        val comment = orderInfo.comment!!
                        findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.VISIBLE
                        // Only the value 1 shows the anonymous label; any other value hides it.
                        if (comment.anonymous == 1) {
                            findViewById<TextView>(R.id.tv_comment_info_anonymous).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_comment_info_anonymous).visibility = View.GONE
                        }
                        findViewById<CommentStarView>(R.id.comment_info_star_view).star = comment.rating
                        findViewById<TextView>(R.id.tv_comment).text = comment.content
                        // Existing tag views are removed before inflating, so rebinding the same
                        // order does not duplicate tags. A null label list leaves the box empty.
                        findViewById<FlexboxLayout>(R.id.fl_tag_info).removeAllViews()
                        comment.labels?.forEach {
                            val view = LayoutInflater.from(this).inflate(
                                    R.layout.lordanor_order_tag, null) as LinearLayout
                            view.findViewById<TextView>(R.id.tv_tag).text = it?.stringOrDefault()
                            findViewById<FlexboxLayout>(R.id.fl_tag_info).addView(view)
                        }
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE
                    }
                }
            }
        } else if (orderInfo.status == OrderStatus.REFUND_BY_BOSS.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            // With no refund payload, only the panels are hidden and the action row stays gone; no
            // countdown starts.
            val refund = orderInfo.refund
            if (refund != null) {
                findViewById<TextView>(R.id.tv_desc_message).text =
                        getString(R.string.lordanor_order_buyer_cancel_desc, refund.reason, refund.note)

                // 开始倒计时
                startRefundCountdown(presenter.isSeller, refund.remainTime * 1000)

                if (presenter.isSeller) {
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_handle_refund).visibility = View.VISIBLE
                    // Switches the existing panel into `showRefundContactState` without a reload;
                    // Back undoes it.
                    findViewById<TextView>(R.id.tv_handle_refund).clickJitter {
                        showRefundContactState()
                    }
                    findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                }
            }
        } else if (orderInfo.status == OrderStatus.AGREE_REFUND_BY_SELLER.value ||
                orderInfo.status == OrderStatus.AGREE_REFUND_BY_TIMEOUT.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refund_success)
            findViewById<TextView>(R.id.tv_desc_message).text =
                    getString(R.string.lordanor_order_refund_desc, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)
        } else if (orderInfo.status == OrderStatus.REJECT_REFUND_BY_SELLER.value ||
                orderInfo.status == OrderStatus.REFUND_REFUSED_TIMEOUT.value) {
            // 申请退款失败，申请方可以申诉
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refund_failed_seller)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_refund_failed_desc_seller)
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            } else {
                // A buyer whose refund was refused by timeout gets no action. A buyer refused by
                // the seller gets the appeal button, which calls `presenter.payOrder(false)`.
                if (orderInfo.status == OrderStatus.REFUND_REFUSED_TIMEOUT.value) {
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refund_failed_buyer)
                    findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_refund_failed_desc_seller)
                } else {
                    findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_refund_failed_buyer)
                    findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_refund_failed_desc_buyer)

                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_appeal).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_appeal).clickJitter {
                        presenter.payOrder(false)
                    }
                }
            }
        } else if (orderInfo.status == OrderStatus.APPEAL_BY_BOSS.value) {
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_refuse_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_order).visibility = View.GONE
            findViewById<TextView>(R.id.tv_request_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refuse_start).visibility = View.GONE
            findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
            findViewById<TextView>(R.id.tv_submit_comment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_handle_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_refuse_refund).visibility = View.GONE
            findViewById<TextView>(R.id.tv_accept_refund).visibility = View.GONE

            findViewById<TextView>(R.id.tv_appeal).visibility = View.VISIBLE
            // Both roles share the appeal button with different labels. The seller's tap calls
            // `payOrder(true)` and the buyer's calls `payOrder(false)`.
            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appealing_title_seller)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appealing_message_seller)
                findViewById<TextView>(R.id.tv_appeal).setText(R.string.lordanor_order_handle_appeal)
                findViewById<TextView>(R.id.tv_appeal).clickJitter {
                    presenter.payOrder(true)
                }
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appealing_title_buyer)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appealing_message_buyer)
                findViewById<TextView>(R.id.tv_appeal).setText(R.string.lordanor_order_appeal)
                findViewById<TextView>(R.id.tv_appeal).clickJitter {
                    presenter.payOrder(false)
                }
            }
        } else if (orderInfo.status == OrderStatus.APPEAL_SUCCESS_BY_CMS.value) {
            // Terminal outcome: only the description panel with role-specific text; no actions.
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appeal_success_title_seller)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appeal_success_title_seller)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appeal_success_title_buyer)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appeal_success_message_buyer)
            }
        } else if (orderInfo.status == OrderStatus.APPEAL_FAILED_BY_CMS.value ||
                orderInfo.status == OrderStatus.APPEAL_FAILED_ORDER_DONE.value) {
            // Two failure statuses share one display, with role-specific text and no actions.
            findViewById<ConstraintLayout>(R.id.cl_order_state).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_comment_edit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_comment_info).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appeal_failed_title_seller)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appeal_failed_title_seller)
            } else {
                findViewById<TextView>(R.id.tv_desc_title).setText(R.string.lordanor_order_appeal_failed_title_buyer)
                findViewById<TextView>(R.id.tv_desc_message).setText(R.string.lordanor_order_appeal_failed_message_buyer)
            }
        }

        // The counterpart section is filled only when the order carries a user. The fields after
        // this block are set in every case.
        if (orderInfo.user != null) {
            val userInfo = orderInfo.user!!
            findViewById<AppCompatImageView>(R.id.iv_avatar).loadCircle(userInfo.avatar.stringOrDefault(), PictureType.AVATAR)
            // Tapping the avatar opens that user's detail page through `ShareOrderClickAction`.
            findViewById<AppCompatImageView>(R.id.iv_avatar).clickJitter(block = ShareOrderClickAction(userInfo, this, orderInfo))
            findViewById<TextView>(R.id.tv_name).text = userInfo.name
            findViewById<TextView>(R.id.tv_name).setCompoundDrawablesRes(
                    right = if (userInfo.gender == UserGender.MALE.value)
                        R.drawable.gender_male else R.drawable.gender_female)
            findViewById<TextView>(R.id.tv_price).text =
                    getString(R.string.lordanor_order_price, orderInfo.skill?.unitPrice.intOrDefault(), orderInfo.skill?.chargeMode, orderInfo.quantity)
            findViewById<TextView>(R.id.tv_amount).apply {
                // The span colours everything from the end of the
                // `lordanor_order_detail_total_text` prefix to the end, so it assumes the
                // formatted total starts with that text. For example, a 3-character prefix
                // followed by "60" colours characters 3 to 5.
                val text = getString(R.string.lordanor_order_detail_total, orderInfo.skill?.unitPrice.intOrDefault() * orderInfo.quantity)
                val spanText = SpannableString(text)
                val foregroundSpan = ForegroundColorSpan(ContextCompat.getColor(this@LordanorOrderDetailActivity, R.color.zennerel_color_c17))
                spanText.setSpan(foregroundSpan, getString(R.string.lordanor_order_detail_total_text).length, spanText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setText(spanText)
            }

            if (presenter.isSeller) {
                findViewById<TextView>(R.id.tv_contact).setText(R.string.lordanor_contact_buyer)
            } else {
                findViewById<TextView>(R.id.tv_contact).setText(R.string.lordanor_contact_seller)
            }
            // The contact label depends on the role, but either way the tap opens a chat with the
            // user shown here.
            findViewById<TextView>(R.id.tv_contact).clickJitter(block = ChatWithStrangerClickAction(userInfo, this, orderInfo))
        }
        findViewById<TextView>(R.id.tv_game_name).text = orderInfo.skill?.skillName
        // `serverTime` and `createTime` are in seconds and are scaled to milliseconds for
        // formatting.
        findViewById<TextView>(R.id.tv_start_time).text = DateUtil.formatDateTime(orderInfo.serverTime * 1000)
        findViewById<TextView>(R.id.tv_order_id).text = orderInfo.orderId
        findViewById<TextView>(R.id.tv_create_time).text = DateUtil.formatDateTime(orderInfo.createTime * 1000)
        findViewById<TextView>(R.id.tv_note).text = orderInfo.note

        // Forces `onPrepareOptionsMenu` to run again, so the cancel or refund item follows the
        // status just bound.
        invalidateOptionsMenu()
    }

    /**
     * Replaces the tag editor's content with the good or the bad list. Each tag's click toggles
     * the `check` flag on that model object and restyles the tag. A null list leaves the editor
     * empty.
     */
    fun bindTags(tags: LordanorOrderTags, goodTag: Boolean) {
        findViewById<FlexboxLayout>(R.id.fl_tag_edit).removeAllViews()
        if (goodTag) {
            tags.good?.forEach {
                val view = LayoutInflater.from(this).inflate(
                        R.layout.lordanor_order_tag, null) as LinearLayout

                val tvTag = view.findViewById<TextView>(R.id.tv_tag)
                tvTag.text = it.name

                tvTag.clickJitter(block = GoodToggleClickAction(it, this))
                findViewById<FlexboxLayout>(R.id.fl_tag_edit).addView(view)
            }
        } else {
            tags.bad?.forEach {
                val view = LayoutInflater.from(this).inflate(
                        R.layout.lordanor_order_tag, null) as LinearLayout

                val tvTag = view.findViewById<TextView>(R.id.tv_tag)
                tvTag.text = it.name

                tvTag.clickJitter(block = BadToggleClickAction(it, this))
                findViewById<FlexboxLayout>(R.id.fl_tag_edit).addView(view)
            }
        }
    }

    /**
     * Checked tags use the `_check` background with colour c3; unchecked tags use the plain
     * background with c8.
     */
    fun setTagStyle(tvTag: TextView, check: Boolean) {
        if (check) {
            tvTag.background = resources.getDrawable(R.drawable.lordanor_order_tag_check)
            tvTag.setTextColor(resources.getColor(R.color.zennerel_color_c3))
        } else {
            tvTag.background = resources.getDrawable(R.drawable.lordanor_order_tag)
            tvTag.setTextColor(resources.getColor(R.color.zennerel_color_c8))
        }
    }

    /**
     * `refundMode` is read at every tick, not once when the timer is created. Entering or leaving
     * the contact state therefore moves the countdown between the accept button and the title
     * without a restart. `seller` only chooses between the two title strings.
     */
    fun startRefundCountdown(seller: Boolean, millis: Long) {
        refundTimer?.cancel()
        refundTimer = object : CountDownTimer(millis, 1000) {
            override fun onFinish() {
                // At the end the accept button goes back to its static label, or the title shows a
                // remaining time of zero.
                if (refundMode) {
                    findViewById<TextView>(R.id.tv_accept_refund).text = getString(R.string.lordanor_order_accept_refund)
                } else {
                    if (seller) {
                        findViewById<TextView>(R.id.tv_desc_title).text =
                                getString(R.string.lordanor_order_refund_request_seller, DateUtil.formatMinutesSeconds(0))
                    } else {
                        findViewById<TextView>(R.id.tv_desc_title).text =
                                getString(R.string.lordanor_order_refund_request_buyer, DateUtil.formatMinutesSeconds(0))
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (refundMode) {
                    findViewById<TextView>(R.id.tv_accept_refund).text = getString(
                            R.string.lordanor_order_accept_refund_count_down, DateUtil.formatMinutesSeconds(millisUntilFinished / 1000)
                    )
                } else {
                    if (seller) {
                        findViewById<TextView>(R.id.tv_desc_title).text =
                                getString(R.string.lordanor_order_refund_request_seller, DateUtil.formatMinutesSeconds(millisUntilFinished / 1000))
                    } else {
                        findViewById<TextView>(R.id.tv_desc_title).text =
                                getString(R.string.lordanor_order_refund_request_buyer, DateUtil.formatMinutesSeconds(millisUntilFinished / 1000))
                    }
                }
            }
        }
        refundTimer?.start()
    }

    fun setBalance(balance: Long) {
        // Passed straight to the reward-coins widget, which only the buyer's finished view shows.
        findViewById<LordanorRewardCoinsView>(R.id.prc_coins_edit).setBalance(balance)
    }

    fun setFreeCoinsBalance(freeCoins: Int) {
        findViewById<LordanorRewardCoinsView>(R.id.prc_coins_edit).setFreeCoinsBalance(freeCoins)
    }

    fun showCoinsDialog(rewardCoins: Int, sellerReward: String) {
        // The message is the caller's text as given. Confirming sends exactly `rewardCoins`
        // through the presenter.
        var dialog = dialogBuilder(this)
                .setTitle(R.string.lordanor_coins)
                .setMessage(sellerReward)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm1)) { dialog, which ->
                    presenter.sendCoins(rewardCoins)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }


    /**
     * The shared cancel-button listener for this activity's dialogs: it only reports the click.
     */
    private object TrackDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    companion object {
        /**
         * 15 × 60 × 1000 ms, added to the creation time to get the seller's accept deadline.
         */
        private const val FIFTEEN_MINUTES = 900000L
    }

    // Dialog buttons that only report the click to analytics
    object TrackDialogClickListener2 : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    object TrackDialogClickListener3 : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    class GoodToggleClickAction(
            private val good: Good,
            private val activity: LordanorOrderDetailActivity
    ) : (View) -> Unit {
        /**
         * The cast holds because `bindTags` registers this action on the tag's TextView itself.
         * The toggled flag stays on the `Good` instance after the click.
         */
        override fun invoke(tg: View) {
            good.check = !good.check
            activity.setTagStyle(tg as TextView, good.check)
        }
    }

    class BadToggleClickAction(
            private val bad: Bad,
            private val activity: LordanorOrderDetailActivity
    ) : (View) -> Unit {
        /**
         * Same toggle as the good-tag action, applied to a `Bad` instance.
         */
        override fun invoke(tg: View) {
            bad.check = !bad.check
            activity.setTagStyle(tg as TextView, bad.check)
        }
    }

    /**
     * Opens the lordanor's detail page, tagged as coming from a lordanor order.
     */
    class ShareOrderClickAction(
            private val lordanor: Lordanor,
            private val activity: LordanorOrderDetailActivity,
            detail: LordanorOrderDetail
    ) : (View) -> Unit {
        /**
         * The target is the order's counterpart, and the page is tagged with a fixed "from" value
         * and greeting source. The `detail` argument is not read.
         */
        override fun invoke(view: View) {
            DetailLauncher.fromActivity(activity).apply {
                setTuid(lordanor.userId)
                setFrom("lordanor_order")
                setGreetingSource("陪玩订单")
            }.launchActivity()
        }
    }

    /**
     * Opens a chat with the lordanor marked as a stranger; if no IM service is registered, nothing
     * happens.
     */
    class ChatWithStrangerClickAction(
            private val lordanor: Lordanor,
            private val activity: LordanorOrderDetailActivity,
            detail: LordanorOrderDetail
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // Builds a new `PWUser` from the counterpart's id, name and avatar, marked as a
            // stranger. `FLAG_ACTIVITY_CLEAR_TOP` is passed with it to the chat screen.
            PWUser().apply {
                userId = lordanor.userId
                name = lordanor.name
                avatar = lordanor.avatar
                relationship = UserRelationship.STRANGE.value
            }.also {
                ServiceRegistry.imService?.openChatActivity(activity, it, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
