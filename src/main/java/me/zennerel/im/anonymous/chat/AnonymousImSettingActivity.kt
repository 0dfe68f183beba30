/*
 * An anonymous chat settings screen takes an AnonymousImSetting from the launching intent and
 * hands it to AnonymousImSettingViewModel. The header and click handlers are bound only once the
 * view model reports the setting as loaded, and a failed load finishes the screen. User actions
 * such as editing the note, clearing messages, blocking and cancelling always-chat go through the
 * view model, whose LiveData the activity observes to update its views. Leaving returns RESULT_OK
 * with flags that compare live values against the view model's starting displayName and infinite
 * fields.
 */
package me.zennerel.im.anonymous.chat

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import app.im.databinding.SwitchSettingsBaseBinding
import app.chat.message.variant.AnonymousImSettingViewModel
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.common.activity.SpamActivity
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatSettingModifyActivity
import me.zennerel.model.data.anonymousim.AnonymousImSetting

/**
 *  匿名聊天设置
 */
class AnonymousImSettingActivity : BaseBindingActivity<SwitchSettingsBaseBinding>() {

    /**
     * Result extra keys read by the caller; each is put only when its condition in submitResult
     * holds.
     */
    companion object {
        const val BLOCK = "block"
        const val REMARK = "remark"
        const val CLEAR = "clear"
        const val ALWAYS_CHAT = "always_chat"
    }

    override val layoutId = R.layout.anonymous_activity_setting
    private val viewModel: AnonymousImSettingViewModel by viewModels()

    override fun initView() {
        loadSetting()
        observeData()
    }


    override fun onBackPressed() {
        submitResult()
    }

    override fun goBack() {
        submitResult()
    }

    /**
     * Leaving by back, by goBack or after a block always ends here with RESULT_OK, so the caller
     * never sees a cancelled result.
     */
    private fun submitResult() {
        val data = Intent()
        if (binding.switchBlock.isChecked) {
            data.putExtra(BLOCK, true)
        }
        // REMARK is set when the live name differs from the stored displayName, e.g. "A" edited to
        // "B".
        if (viewModel.displayNameLiveData.value != viewModel.displayName) {
            data.putExtra(REMARK, true)
        }
        if (viewModel.closedLiveData.value == true) {
            data.putExtra(CLEAR, true)
        }
        // ALWAYS_CHAT carries the live value when it is null or changed, e.g. infinite 1 and a
        // live value of 2 puts 2.
        if (viewModel.infiniteLiveData.value == null || viewModel.infiniteLiveData.value != viewModel.infinite) {
            data.putExtra(ALWAYS_CHAT, viewModel.infiniteLiveData.value)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun loadSetting() {
        val settingArg =
            intent.getParcelableExtra<AnonymousImSetting?>("toSetting")
        viewModel.applySetting(settingArg)
    }

    private fun observeData() {
        observeStatus(viewModel.chatStateLiveData)
        observeStatus(viewModel.alwaysChatLiveData)
        // Header and listeners are bound only after a successful load, so no click is handled
        // before the data arrives.
        observeActivity(this, viewModel.loadedLiveData) {
            if (it) {
                bindHeader()
            } else {
                finish()
            }
        }
        observeActivity(this, viewModel.displayNameLiveData) { name ->
            showNoteText(name)
        }
        observeActivity(this, viewModel.chatStateLiveData) {
            // Any chat state carrying a throwable resets the block switch to unchecked.
            if (it.throwable != null) binding.switchBlock.isChecked = false
        }
        observeActivity(this, viewModel.infiniteLiveData) {
            // The cancel text is shown only while the value equals 1, the same rule bindHeader
            // applies to the initial value.
            binding.tvChatCancel.setVisibleOrGone(it == 1)
        }
        observeActivity(this, viewModel.blackBlockLiveData) { isBlock ->
            if (isBlock) submitResult()
        }
        observeActivity(this, viewModel.closedLiveData) {
            if (it) {
                toastShortRes(this, R.string.im_clear_message_success)
            }
        }
    }

    private fun bindHeader() {
        setTitle(R.string.im_chat_settings_title)
        binding.ivAvatar.loadCircle(
            viewModel.remoteUser?.avatar.stringOrDefault(),
            PictureType.AVATAR
        )
        binding.tvChatCancel.setVisibleOrGone(viewModel.infinite == 1)
        showNoteText(viewModel.displayName)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.clModifyNote.clickJitter {
            openNoteEditor()
        }
        binding.clClearMessage.clickJitter {
            viewModel.closeChat()
        }
        binding.clSpam.clickJitter {
            val aim = viewModel.remoteUser?.userId.intOrDefault()
            openSpamPageById(aim)
        }
        // Only checking the switch opens the dialog. When the dialog unchecks it, the listener
        // fires again with false, so no second dialog appears.
        binding.switchBlock.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showBlockDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.tvChatCancel.clickJitter {
            viewModel.cancelAlwaysChat(2)
        }
    }

    private fun showNoteText(name: String?) {
        // Falls back to the remote user's name when the note is null or empty.
        binding.tvNote.text = if (name.isNullOrEmpty()) viewModel.remoteUser?.name else name
    }

    private fun showBlockDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(getString(R.string.im_anonymous_block_confirm))
            .setPositiveButton(getString(R.string.confirm)) { dialog, which ->
                viewModel.blackBlock()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                binding.switchBlock.isChecked = false
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .create()
        dialog.disableAssistAndAutoFill()
        // Dismissing the dialog without pressing a button also unchecks the switch, so it never
        // stays on without a confirmed block.
        dialog.setOnCancelListener {
            binding.switchBlock.isChecked = false
        }
        dialog.show()
    }

    private fun openNoteEditor() {
        val intent = Intent(this, ChatSettingModifyActivity::class.java)
        intent.putExtra("title", getString(R.string.im_anonymous_chang_note))
        intent.putExtra("content", viewModel.displayNameLiveData.value)
        // Request code 1001 is matched in onActivityResult to apply the edited note.
        startActivityForResult(intent, 1001)
    }

    private fun openSpamPageById(aim: Int) {
        val intent = Intent(this, SpamActivity::class.java)
        intent.putExtra("from", 15)
        intent.putExtra("spamId", "$aim")
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data updates the name. The new value then flows through
        // displayNameLiveData to the note view and to the REMARK check.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val content = data.getStringExtra("content")
                viewModel.updateDisplayName(content)
            }
        }
    }
}
