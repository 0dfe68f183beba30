/*
 * Screen where the current user writes a message about a call and sends it through
 * CallHistoryViewModel. A text watcher switches the send button between a dimmed, inactive style
 * and an active style that sends the message. Sending uses the target ids passed in the launching
 * intent. When the view model's tipsJson emits, the screen returns RESULT_OK and closes.
 */
package me.zennerel.call.history

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.binding.CommentInputBinding
import app.call.history.CallHistoryViewModel
import app.callstate.UserSession
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import com.google.gson.JsonObject
import me.zennerel.call.R
import me.zennerel.core.base.BaseBindingActivity

class CallMindActivity : BaseBindingActivity<CommentInputBinding>() {
    /**
     * Lazy, so the intent is read on first use; the value is null only when there is no intent,
     * and 0 when the extra is absent.
     */
    private val targetUserId by lazy { intent?.getIntExtra("targetUserId", 0) }
    private val targetCallId by lazy { intent?.getStringExtra("targetCallId") }
    private val viewModel by viewModels<CallHistoryViewModel>()

    override val layoutId = R.layout.call_activity_mind

    override fun initView() {
        // 设置title
        setTitleView(getString(R.string.call_history_retrieve), binding.toolbar.toolbarTitle)
        // 处理状态
        observeStatus(viewModel.tipState)

        // 用户信息
        binding.authorName.text = getString(R.string.call_history_message_author, UserSession.currentName.orEmpty())

        // 输入框事件
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editor: Editable?) {
                val content = editor?.toString()
                // A null editor or whitespace-only text such as "   " counts as blank and takes
                // the inactive branch.
                if (content.isNullOrBlank()) {
                    // The empty block stands in for the send action set in the else branch, so
                    // clearing the text should stop a tap from sending.
                    binding.sendButton.clickJitter {}
                    binding.sendButton.setBackgroundResource(R.drawable.shape_c1_r22_a05_rounded)
                    binding.sendButton.setTextColor(
                        ContextCompat.getColor(this@CallMindActivity, R.color.zennerel_color_c7_a05)
                    )
                } else {
                    binding.sendButton.setBackgroundResource(R.drawable.shape_c1_r22_rounded)
                    binding.sendButton.setTextColor(
                        ContextCompat.getColor(
                            this@CallMindActivity,
                            R.color.zennerel_color_c7
                        )
                    )
                    binding.sendButton.clickJitter {
                        // The text is read again at tap time rather than taken from content, so
                        // the message matches the field when the button is pressed.
                        viewModel.conveyMind(
                            targetUserId.intOrDefault(),
                            targetCallId.stringOrDefault(),
                            binding.contentInput.text.toString()
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 发送成功，设置结果并关闭页面
        observeActivity(this, viewModel.tipsJson) { _: JsonObject ->
            setResult(Activity.RESULT_OK, intent)
            // The result is set before finish so the caller receives RESULT_OK together with the
            // launching intent and its targetUserId and targetCallId extras.
            finish()
        }
    }
}
