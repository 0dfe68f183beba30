/*
 * A form for sending red envelopes. The user enters an amount, a count and, for type 2 only, a
 * time interval. Every edit is checked at once, the total is shown, and the send button is enabled
 * or disabled. The type comes from the fragment arguments. It is read in onViewCreated before the
 * views are wired, and it picks which validator runs and which send overload is used. Validators
 * write tv_total, pass padding values to the host LiveRedEnvelopeActivity and show or clear hints
 * on that activity. The presenter holds the text-watch subscription, which onDestroyView clears.
 */
package live.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.live.presenter.RedEnvelopeSendPresenter
import app.cache.base.DialogHostFragment
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import kotlinx.android.synthetic.main.live_fragment_send_red_envelope.*
import me.zennerel.live.R
import me.zennerel.live.activity.LiveRedEnvelopeActivity

class SendRedEnvelopeFragment : DialogHostFragment(){
    companion object {
        /**
         * 设置红包类型
         */
        fun newInstance(redEnvelopeType: Int, liveId: String) = SendRedEnvelopeFragment().apply {
            // Only "redEnvelopeType" is read back here, in onViewCreated, with 0 as the default
            // when it is missing.
            this.arguments = Bundle().apply {
                putInt("redEnvelopeType", redEnvelopeType)
                putString("redEnvelopeLiveId", liveId)
            }
        }
    }

    // -1 表示尚未读取类型
    private var redEnvelopeType: Int = -1

    /**
     * Created unsynchronized on first use, which is the addDisposable call in setupInputViews, and
     * bound to this fragment.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { RedEnvelopeSendPresenter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_send_red_envelope, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription refers to views of the destroyed hierarchy, so it is dropped here; a
        // new view gets a fresh one from setupInputViews.
        presenter.clearDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setupInputViews, which branches on the type. Until this line the
        // field is -1, and fillAmountFields ignores calls.
        redEnvelopeType = arguments?.getInt("redEnvelopeType", 0) ?: 0
        setupInputViews()
        presenter.setType(redEnvelopeType)
    }

    private fun setupInputViews() {
        // 定时红包
        if (redEnvelopeType == 2) {
            rl_timing.visibility = View.VISIBLE
            tv_preheat_hint.visibility = View.VISIBLE
            // Non-focusable so tapping opens the picker instead of an editor; the click listener
            // below does that.
            et_time_total.isFocusable = false
            et_time_total.setOnClickListener {
                showTimeIntervalDialog()
            }
            // Posted so the margins are applied to layout params after the view is laid out.
            v_lable_money_unit.post {
                (v_lable_money_unit.layoutParams as RelativeLayout.LayoutParams).also {
                    it.marginEnd = getLengthDimen(16)
                    v_lable_money_unit.layoutParams = it
                }
                (v_lable_redbag_unit.layoutParams as RelativeLayout.LayoutParams).also {
                    it.marginEnd = getLengthDimen(32)
                    v_lable_redbag_unit.layoutParams = it
                }
            }
        } else if (redEnvelopeType == 1) {
            v_lable_money_total.text = getString(R.string.live_red_envelope_normal_title)
        }
        // combineLatest waits until all three fields have emitted and then re-validates on any
        // edit. A field that stays empty counts as 0 in isInputValid.
        val disposable = Observable.combineLatest(et_money_total.afterTextChangeEvents(), et_redbag_sum.afterTextChangeEvents(), et_time_total.afterTextChangeEvents(),
                Function3<TextViewAfterTextChangeEvent, TextViewAfterTextChangeEvent, TextViewAfterTextChangeEvent, Boolean> { moneyEvent, sumEvent, timeEvent ->
                    isInputValid(moneyEvent, sumEvent, timeEvent)
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Writes the validator result, so failures disable the button. Success is also
                    // set inside resetSendButton.
                    v_send_redbag.isEnabled = it
                }
        presenter.addDisposable(disposable)
        // The amount sent comes from tv_total, not the amount field. For type 1 that is the
        // product, so 20 per envelope with 5 envelopes sends (100, 5). For type 2 the minutes
        // become seconds: 10 gives 600.
        v_send_redbag.clickJitter {
            val total = tv_total.text?.toString()
            val sum = et_redbag_sum.text?.toString()
            val timeInterval = et_time_total.text?.toString()
            // A blank total or count sends nothing. Type 2 with a blank interval falls through to
            // the two-argument call.
            if (!total.isNullOrBlank() && !sum.isNullOrBlank()) {
                if (redEnvelopeType == 2
                        && !timeInterval.isNullOrBlank()) {
                    presenter.sendRedEnvelope(total.toInt(), sum.toInt(), timeInterval.toInt() * 60)
                } else {
                    presenter.sendRedEnvelope(total.toInt(), sum.toInt())
                }
            }
        }
    }

    /**
     * Each empty field becomes "0" before parsing. Type 0 and 1 have their own validators; 2 and
     * any other value use the interval-based one.
     */
    private fun isInputValid(moneyEvent: TextViewAfterTextChangeEvent,
                             sumEvent: TextViewAfterTextChangeEvent,
                             timeEvent: TextViewAfterTextChangeEvent): Boolean {
        val money = (moneyEvent.editable?.toString()?.takeUnless {
            it.isEmpty()
        } ?: "0").toInt()
        val sum = (sumEvent.editable?.toString()?.takeUnless {
            it.isEmpty()
        } ?: "0").toInt()
        val timeInterval = (timeEvent.editable?.toString()?.takeUnless {
            it.isEmpty()
        } ?: "0").toInt()
        return when (redEnvelopeType) {
            0 -> {
                validateTotalAndCount(money, sum)
            }
            1 -> {
                validateNormalRedEnvelope(money, sum)
            }
            else -> {
                validateAverageRedEnvelope(money,sum,timeInterval)
            }
        }
    }

    /**
     * Type 0, where money is the whole pot. Checks run in order and the first failure wins: above
     * 5000, zero (clears four hints), below 10, count above 100, zero count, then average below 1.
     * For example, 50 over 100 envelopes gives 50/100 = 0, so the average hint is shown.
     */
    private fun validateTotalAndCount(money:Int, sum: Int) : Boolean {
        (activity as LiveRedEnvelopeActivity?)?.setAdapterPadding(money, sum)
        tv_total.text = money.toString()
        if (money > 5000) {
            showMoneyHint()
            return false
        }
        if (money == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_min))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money))
            showOrClearHint(getString(R.string.live_red_envelope_hint_average))
            showOrClearHint(getString(R.string.live_red_envelope_hint_sum))
            return false
        }
        if (money < 10) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_min))
            return false
        }
        if(sum > 100) {
            showSumHint()
            return false
        }
        if(sum == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_min))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money))
            return false
        }
        if(money / sum < 1) {
            showAverageHint()
            return false
        }
        resetSendButton()
        return true
    }

    /**
     * Type 1, where money is per envelope. The shown total is money × count, or money alone while
     * count is 0, and padding gets that total. Example: 3 × 4 = 12 passes the minimum of 10, while
     * 2 × 4 = 8 fails. Money over 5000 per envelope is rejected before the count checks.
     */
    private fun validateNormalRedEnvelope(money:Int, sum: Int):Boolean {
        val total = if (sum == 0) {
            money
        } else {
            money * sum
        }
        tv_total.text = total.toString()
        (activity as LiveRedEnvelopeActivity?)?.setAdapterPadding(total, sum)
        if(money == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_normal))
            showOrClearHint(getString(R.string.live_red_envelope_hint_sum))
            return false
        }
        if (money > 5000) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_normal))
            return false
        }
        if (sum > 100) {
            showSumHint()
            return false
        }
        if (sum == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_normal))
            return false
        }
        if (money * sum < 10) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_total_normal))
            return false
        }
        resetSendButton()
        return true
    }

    /**
     * Type 2 has no 5000 cap. Instead the interval sets a minimum: 5 needs 5000, 10 needs 8000, 15
     * needs 10000. Any other interval, including 0 from an empty field, skips these checks. Then
     * come the same count and average rules as type 0.
     */
    private fun validateAverageRedEnvelope(money:Int, sum: Int, timeInterval:Int):Boolean {
        (activity as LiveRedEnvelopeActivity?)?.setAdapterPadding(money, sum)
        tv_total.text = money.toString()
        if (money == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_5))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_10))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_15))
            showOrClearHint(getString(R.string.live_red_envelope_hint_sum))
            return false
        }
        if (timeInterval == 5 && money < 5000) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_5))
            return false
        }
        if (timeInterval == 10 && money < 8000) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_10))
            return false
        }
        if (timeInterval == 15 && money < 10000) {
            showRedEnvelopeHint(getString(R.string.live_red_envelope_hint_money_15))
            return false
        }
        if (sum > 100) {
            showSumHint()
            return false
        }
        if (sum == 0) {
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_5))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_10))
            showOrClearHint(getString(R.string.live_red_envelope_hint_money_15))
            return false
        }
        if (money / sum < 1) {
            showAverageHint()
            return false
        }
        resetSendButton()
        return true
    }
    /**
     * Hides the notice and enables sending; only reached when every check has passed.
     */
    private fun resetSendButton() {
        showOrClearHint()
        v_send_redbag.isEnabled = true
    }

    /**
     * Fills the balance label through the live_balance_show format string.
     */
    fun showBalance(balance: Long) {
        tv_balance.text = String.format(getString(R.string.live_balance_show), balance)
    }

    private fun showMoneyHint() {
        val hint = getString(R.string.live_red_envelope_hint_money)
        showRedEnvelopeHint(hint)
    }

    private fun showSumHint() {
        val hint = getString(R.string.live_red_envelope_hint_sum)
        showRedEnvelopeHint(hint)
    }

    private fun showAverageHint() {
        val hint = getString(R.string.live_red_envelope_hint_average)
        showRedEnvelopeHint(hint)
    }

    /**
     * Shows the hint on the host activity, which this cast requires to be a
     * LiveRedEnvelopeActivity.
     */
    private fun showRedEnvelopeHint(hint: String) {
        (activity as LiveRedEnvelopeActivity).updateNoticeHint(hint)
    }

    /**
     * The default empty message hides the notice entirely. A non-empty one is handed to
     * clearNoticeHint.
     */
    private fun showOrClearHint(msg: String = "") {
        if(msg.isEmpty()) {
            (activity as LiveRedEnvelopeActivity).hideNotice()
        } else {
            (activity as LiveRedEnvelopeActivity).clearNoticeHint(msg)
        }
    }

    /**
     * Prefills the amount and count. If either is 0, both fields are emptied. Type 1 turns the
     * minimum into a per-envelope value of max(1, floor(minimum / sum)): 10 over 3 envelopes gives
     * 3. Other types cap it at 999999. Setting the text fires the text-change pipeline, so
     * validation reruns.
     */
    fun fillAmountFields(minimum: Int, sum: Int) {
        if (redEnvelopeType == -1) {
            return
        }
        if (minimum == 0 || sum == 0) {
            et_money_total.text = SpannableStringBuilder()
            et_redbag_sum.text = SpannableStringBuilder()
            return
        }
        val min: Int = when (redEnvelopeType) {
            1 -> {
                Math.max(1.0, Math.floor(minimum.toDouble() / sum)).toInt()
            }
            else -> {
                999999.coerceAtMost(minimum)
            }
        }

        // Negative inputs leave the fields untouched. The cursor goes after the inserted amount.
        if (minimum > 0) {
            val amount = SpannableStringBuilder(min.toString())
            et_money_total.text = amount
            et_money_total.setSelection(amount.length)
        }
        if (sum > 0) {
            val count = SpannableStringBuilder(sum.toString())
            et_redbag_sum.text = count
        }
    }

    /**
     * Choices 0, 1 and 2 become 5, 10 and 15 minutes, the intervals validateAverageRedEnvelope
     * checks; any other index changes nothing. Setting the text triggers validation through
     * combineLatest.
     */
    private fun showTimeIntervalDialog() {
        activity?.let {
            val timeArray = it.resources?.getStringArray(R.array.live_time_interval)
            val dialog = dialogBuilder(it)
                    .setTitle(R.string.live_dialog_next_title)
                    .setItems(timeArray, DialogInterface.OnClickListener { _, which ->
                        when {
                            which == 0 -> {
                                et_time_total?.text = SpannableStringBuilder("5")
                            }
                            which == 1 -> {
                                et_time_total?.text = SpannableStringBuilder("10")
                            }
                            which == 2 -> {
                                et_time_total?.text = SpannableStringBuilder("15")
                            }
                        }
                    })
                    .create().apply { disableAssistAndAutoFill() }
            // The dialog is shown only while the fragment has an activity, and assist and autofill
            // are turned off just before.
            dialog.show()
        }
    }
}
