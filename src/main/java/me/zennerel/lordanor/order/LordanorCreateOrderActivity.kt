/*
 * Runs the screen where a user builds an order for one skill: picking the skill, quantity, start
 * time and a note, then submitting. The activity only wires views and renders;
 * `CreateOrderPresenter` holds the state (count, start time) and calls back into `setUserView`,
 * `bindSkill`, `updateCount`, `showBalance` and the balance dialogs. The layout must be set and
 * listeners attached before `readIntent` runs, because the presenter's callbacks write straight
 * into the views. Quantity buttons react both to single taps and to a press held past 300 ms,
 * which hands off to the presenter's repeating countdown.
 */
package me.zennerel.lordanor.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.clickJitter
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.stringOrDefault
import app.download.DateUtil
import app.lordanor.order.CreateOrderPresenter
import app.lordanor.order.SendTimeDialog
import kotlinx.android.synthetic.main.playmate_activity_create_order.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.lordanor.Charge
import me.zennerel.model.data.lordanor.Skill
import me.zennerel.model.data.lordanor.Lordanor
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R

/**
 * 创建订单
 */
class LordanorCreateOrderActivity : BaseActivity() {
    /**
     * Built on first use and never shared across threads. NONE skips synchronisation, so it must
     * only be touched from the main thread, as every caller here is.
     */
    private val viewModel: CreateOrderPresenter by lazy(LazyThreadSafetyMode.NONE) {
        CreateOrderPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view must exist before `initViews` looks up the synthetic view references.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lordanor_activity_create_order)
        initViews()
        // Runs after the listeners are attached, so any callback the presenter fires while reading
        // the intent lands on wired views.
        viewModel.readIntent()
    }

    /**
     * Returns an empty string when the view or its text is null, so the presenter never receives
     * null.
     */
    fun getNoteText(): String {
        return et_content?.text?.toString() ?: ""
    }

    fun showBalanceNotEnoughDialog() {
        // Here the negative button, labelled with the confirm text, opens the wallet. The positive
        // button, labelled cancel, only dismisses.
        val dialog = dialogBuilder(this)
                .setMessage(R.string.lordanor_balance_not_enough)
                .setNegativeButton(R.string.confirm1) { _, _ ->
                    viewModel.openWallet()
                }
                .setPositiveButton(R.string.cancel, null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun initViews() {
        setTitle(R.string.lordanor_title_lordanor_create_order)
        tv_submit.clickJitter { }
        // A plain tap changes the count by one. Held presses are handled separately by
        // `bindRepeatClick` below.
        v_add.setOnClickListener {
            viewModel.increaseCount()
        }
        v_reduce.setOnClickListener {
            viewModel.decreaseCount()
        }
        bindRepeatClick(v_add, true)
        bindRepeatClick(v_reduce, false)
        tv_skill_name.clickJitter {
            viewModel.showSkillPicker()
        }
        tv_time.clickJitter {
            showTimePicker()
        }
        tv_submit.clickJitter(500) {
            viewModel.submitOrder()
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    // The toast fires only when the length is exactly 50. For example, typing the
                    // 50th character shows it once, and deleting back to 49 does not show it
                    // again.
                    if (it.length == 50) {
                        showToastResource(R.string.lordanor_create_order_note_length_limit)
                    }
                    // The counter is refreshed on every edit, including deletions, with the
                    // current length as the format argument.
                    tv_input_limit.text = getString(R.string.lordanor_create_order_note_length_limit_num, it.length)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Guards `showAutoExchangeDialog` so that only one copy is on screen. It is cleared by the
     * dialog's dismiss listener.
     */
    private var balanceDialogShown = false

    /**
     * 自动兑换
     */
    fun showAutoExchangeDialog() {
        // A second call while the dialog is showing returns at once. Otherwise "auto conversion"
        // asks the presenter to fetch the balance and "recharge" opens the wallet.
        if (balanceDialogShown) {
            return
        }
        val dialog = dialogBuilder(this)
                .setMessage(R.string.dialog_balance_auto_exchange)
                .setCancelable(true)
                .setPositiveButton(R.string.auto_conversion) { _, _ ->
                    viewModel.fetchBalance()
                }
                .setNegativeButton(R.string.title_recharge) { _, _ ->
                    viewModel.openWallet()
                }
                .setOnDismissListener {
                    balanceDialogShown = false
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
        // Set after `show()`; the dismiss listener above turns it back to false, so the next call
        // can show the dialog again.
        balanceDialogShown = true
    }

    fun setUserView(user: Lordanor) {
        iv_avatar.loadCircle(user.avatar.stringOrDefault())
        tv_name.text = user.name
        // A null gender is passed as 0. Any value that `isMale` rejects gets the female icon.
        tv_name.setCompoundDrawablesRes(right = if (UserGender.isMale(user.gender ?: 0)) {
            R.drawable.gender_male
        } else {
            R.drawable.gender_female
        })
    }

    /**
     * 开始时间选择
     */
    private fun showTimePicker() {
        // The dialog reports its choice through `setPickTime`, and the tag lets
        // `showDialogWithTag` identify it.
        val dialog = SendTimeDialog.create()
        dialog.setPickTime(::setPickTime)
        showDialogWithTag(dialog, "timePickDialog")
    }

    private fun setPickTime(pickTime: Long) {
        // A value of 0 means nothing was picked, so neither the stored time nor the label changes.
        if (pickTime != 0L) {
            // The presenter keeps the chosen time, and `bindSkill` reads it back when it redraws
            // the time label.
            viewModel.startTimeMillis = pickTime
            tv_time?.text = DateUtil.formatAppointmentTime(pickTime)
        }
    }

    /**
     * On ACTION_DOWN a runnable is posted for 300 ms later to start the presenter's repeating
     * countdown. Lifting the finger or cancelling removes that runnable if it has not run yet and
     * stops any countdown already running. Returning false leaves the event unconsumed, so a quick
     * tap still reaches the click listener as a single step.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindRepeatClick(view: View, increase: Boolean) {
        val mAction = Runnable { viewModel.startCountdown(increase) }
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.postDelayed(mAction, 300)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.removeCallbacks(mAction)
                    viewModel.cancelCountdown()
                }
            }
            false
        }
    }

    /**
     * When the skill has no charge, only the name is updated; the price, unit and time labels keep
     * their previous text.
     */
    @SuppressLint("SetTextI18n")
    fun bindSkill(skill: Skill) {
        //技能名称
        tv_skill_name.text = skill.name
        //技能收费规则
        skill.charge?.let {
            tv_format_price.text = getString(R.string.lordanor_chat_tip_unit_price, it.unitPrice, it.chargeMode)
            tv_charge_mode.text = getString(R.string.lordanor_measure_word) + it.chargeMode
            //开始时间
            tv_time.text = DateUtil.formatAppointmentTime(viewModel.startTimeMillis)
        }
    }

    /**
     * Total = unit price × count. For example, unit price 20 and count 3 gives 60 in both total
     * labels. The add label switches to colour c9 when count equals `maxCount`, and the reduce
     * label does the same when count is 1; otherwise both use c6.
     */
    fun updateCount(count: Int, charge: Charge?, maxCount: Int) {
        tv_count.text = count.toString()
        charge?.let {
            tv_show_price.text = getString(R.string.lordanor_unit_price_and_count, it.unitPrice, count)
            tv_show_total_price.text = getString(R.string.lordanor_price_total, it.unitPrice * count)
            tv_total_price.text = getString(R.string.lordanor_price_bottom, it.unitPrice * count)
        }
        tv_count_add.setTextColor(ContextCompat.getColor(this, if (count == maxCount) R.color.zennerel_color_c9 else R.color.zennerel_color_c6))
        tv_count_reduce.setTextColor(ContextCompat.getColor(this, if (count == 1) R.color.zennerel_color_c9 else R.color.zennerel_color_c6))
    }
    
    /**
     * 更新账户余额
     */
    fun showBalance(balance: Long) {
        // The balance is shown exactly as given, through the format string, without conversion.
        tv_balance.text = getString(R.string.lordanor_balance_bottom, balance)
    }
}
