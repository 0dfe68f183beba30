/*
 * Reads an order id, a skill, refund and role flags and an amount from the launching intent, and
 * closes at once if the id, the skill or either flag extra is missing. Otherwise it passes the
 * order id and refund flag to the presenter and builds a form whose title and labels depend on the
 * refund flag. The submit button depends on two pieces of state: the presenter's reasonId, set
 * when a reason is picked in the dialog, and the note length, rechecked after every edit. The
 * presenter's disposables are cleared in onDestroy.
 */
package me.zennerel.lordanor.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.lordanor.order.CancelOrderPresenter
import app.lordanor.order.CancelReasonDialog
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.playmate_activity_cancel_order.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.setting.Reason
import me.zennerel.lordanor.R

class LordanorCancelOrderActivity : BaseActivity() {

    /**
     * Built on first access with no synchronization, so it must only be touched from the main
     * thread, which is where every call in this class runs.
     */
    private val helper: CancelOrderPresenter by lazy(LazyThreadSafetyMode.NONE) {
        CancelOrderPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lordanor_activity_cancel_order)
        val orderId = intent.getStringExtra("order_id")
        val skill = intent.getParcelableExtra<LordanorSkill?>("skill")
        val isRefund = intent.getBooleanExtra("is_refund", false)
        val isLordanor = intent.getBooleanExtra("is_lordanor", false)
        // A missing amount defaults to 0 and is not validated, unlike the other extras.
        val amount = intent.getIntExtra("amount", 0)
        // The hasExtra checks are needed because getBooleanExtra returns the default false when
        // the extra is absent, and that cannot be told apart from an explicit false.
        if (orderId.isNullOrEmpty() || skill == null ||
            !intent.hasExtra("is_refund") || !intent.hasExtra("is_lordanor")
        ) {
            finish()
        } else {
            helper.setOrderInfo(orderId, isRefund)
            setupViews(skill, isRefund, isLordanor, amount)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onCreate finished early, this is the first access to the lazy presenter, so it is
        // created here only to be cleared.
        helper.clearDisposables()
    }

    private fun updateSubmitButton() {
        // A reasonId of -1 means no reason has been chosen. The note limit is inclusive: 100
        // characters still enables the button, and 101 disables it.
        if (helper.reasonId == -1 || et_note.length() > 100) {
            tv_submit.setEnabledAndAlpha(false)
        } else {
            tv_submit.setEnabledAndAlpha(true)
        }
    }

    private fun setupViews(
        skill: LordanorSkill,
        isRefund: Boolean,
        isLordanor: Boolean,
        amount: Int
    ) {
        if (isRefund) {
            setTitle(R.string.lordanor_refund)
            tv_reason_label.setText(R.string.lordanor_refund_reason)
            tv_note_label.setText(R.string.lordanor_refund_note)
        } else {
            setTitle(R.string.lordanor_cancel_order)
            tv_reason_label.setText(R.string.lordanor_cancel_order_reason)
            tv_note_label.setText(R.string.lordanor_cancel_order_note)
        }
        // 填充技能信息
        iv_skill_avatar.load(skill.skillImage.stringOrDefault())
        tv_skill_name.text = skill.skillName
        tv_skill_price.text = getString(
            R.string.lordanor_price,
            skill.unitPrice,
            skill.chargeMode
        )
        tv_amount.text = getString(R.string.lordanor_refund_amount, amount)
        tv_reason.clickJitter {
            // A new dialog is created on each tap with the same flags. Its callback sends the
            // chosen reason to showReason.
            val dialog = CancelReasonDialog.newInstance(isRefund, isLordanor)
            // 选择了原因
            dialog.onReasonSelected = { reason ->
                showReason(reason)
            }
            showDialog(dialog)
        }
        et_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // 输入字符超过100时字数统计变色
                if (s.length > 100) {
                    // Over the limit the counter shows a negative remainder. For example, 107
                    // characters gives "-7/100", and only the "-7" part is colored c19.
                    val count = (100 - s.length).toString()
                    val color = ContextCompat.getColor(et_note.context, R.color.zennerel_color_c19)
                    val span = ForegroundColorSpan(color)
                    tv_note_length.text = SpannableStringBuilder().apply {
                        append(count)
                        append("/100")
                        setSpan(span, 0, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    // The whole counter is reset to c9 so it no longer shows the over-limit
                    // coloring from the other branch. For example, 42 characters gives "42/100".
                    tv_note_length.text = "${s.length}/100"
                    tv_note_length.setTextColor(
                        ContextCompat.getColor(
                            et_note.context,
                            R.color.zennerel_color_c9
                        )
                    )
                }
                // The length is only one of the two submit conditions, so the button is rechecked
                // after every edit.
                updateSubmitButton()
            }
        })
        tv_submit.clickJitter {
            helper.cancelOrder(et_note.text.toString())
        }
        // The button starts disabled because no reason has been selected yet.
        tv_submit.setEnabledAndAlpha(false)
    }

    private fun showReason(reason: Reason) {
        tv_reason.text = reason.desc
        tv_reason.setTextColor(
            ContextCompat.getColor(
                this@LordanorCancelOrderActivity,
                R.color.zennerel_color_c6
            )
        )
        // Storing the reason's textId clears the -1 state. The recheck then uses the current note
        // length.
        helper.reasonId = reason.textId
        updateSubmitButton()
    }

    companion object
}
