package me.zennerel.core.teenager

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.binding3.PasswordBaseBinding
import app.callstate.UserSession
import app.ui.util.clickJitter
import app.ui.util.observeActivity
import app.ui.util.toastShortRes
import me.zennerel.core.R
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.teenager.TeenagerViewModel

/**
 * Takes the teenager-mode password for the action in the "action" extra (an [Action] index): set it (typed twice),
 * change it (the old one, then the new one twice), turn the mode off, or unlock after the daily time ran out.
 */
class TeenagerPasswordActivity : BaseBindingActivity<PasswordBaseBinding>() {

    enum class Action(val index: Int) { SET_NORMAL(1), CHANGE(2), TURN_OFF(3), TIME_OUT(4) }

    override val layoutId = R.layout.base_activity_teenager_password

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TeenagerViewModel::class.java) }

    private var action = Action.SET_NORMAL

    /** The new password typed once, waiting for its confirmation; null before that step. */
    private var firstEntry: String? = null

    /** For CHANGE: whether the old password was verified, so the next entries set the new one. */
    private var verified = false

    override fun initView() {
        val index = intent.getIntExtra("action", Action.SET_NORMAL.index)
        action = Action.values().firstOrNull { it.index == index } ?: Action.SET_NORMAL
        binding.messageView.setText(R.string.teenager_password_enter)
        binding.nextView.setText(R.string.teenager_password_next)
        binding.enterResetView.clickJitter { viewModel.resetPassword(UserSession.getCurrentUserId().toString()) }
        binding.nextView.clickJitter { onNext(binding.passwordView.text?.toString().orEmpty()) }
        // A refused request (a wrong password) shows the server's message.
        for (state in listOf(viewModel.setPasswordState, viewModel.shutDownState, viewModel.resetPasswordState, viewModel.verifyPasswordState)) observeStatus(state)
        observeActivity(viewModel.setPasswordResult) { done(true) }
        observeActivity(viewModel.shutDownResult) { done(false) }
        observeActivity(viewModel.resetPasswordResult) { done(false) }
        observeActivity(viewModel.verifyPasswordResult) {
            if (action == Action.CHANGE) {
                verified = true
                clearEntry(R.string.teenager_password_enter)
            } else {
                done(true)
            }
        }
    }

    fun onNext(password: String) {
        if (password.length != 4 || !password.all { it.isDigit() }) {
            toastShortRes(R.string.teenager_password_too_short)
            return
        }
        when {
            action == Action.TURN_OFF -> viewModel.shutDown(password)
            action == Action.TIME_OUT || (action == Action.CHANGE && !verified) -> viewModel.verifyPassword(password)
            firstEntry == null -> {
                firstEntry = password
                clearEntry(R.string.teenager_password_confirm)
            }
            firstEntry != password -> {
                firstEntry = null
                toastShortRes(R.string.teenager_password_mismatch)
                clearEntry(R.string.teenager_password_enter)
            }
            else -> viewModel.setPassword(password)
        }
    }

    private fun clearEntry(messageRes: Int) {
        binding.passwordView.setText("")
        binding.messageView.setText(messageRes)
    }

    /** Ends the screen: with the mode still on, the restricted home follows; the opener gets RESULT_OK. */
    private fun done(modeOn: Boolean) {
        if (modeOn && action != Action.TIME_OUT) {
            startActivity(Intent(this, TeenagerMainActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        finish()
    }
}
