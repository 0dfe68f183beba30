/*
 * Drives a chat settings screen: view clicks and switch toggles go either to a lazily created
 * ChatSettingPresenter or to confirmation dialogs, and the presenter calls back into the public
 * methods here to show avatar, name and note, apply a relationship value and set or revert the two
 * switches. When code changes a switch, it tags the switch first so the shared checked listener
 * skips that change and does not send it back to the presenter. The presenter's disposables are
 * cleared in onDestroy, and back navigation is handed to the presenter rather than finishing
 * directly.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.callstate.Core
import app.chatroom.create.ChatSettingPresenter
import app.album.fragment.DeleteFriendDialog
import app.ui.util.PictureType
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.im_activity_chat_setting.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import me.zennerel.model.data.user.UserRelationship

class ChatSettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * NONE skips synchronisation, so access must stay on one thread; every caller here is a UI or
     * lifecycle callback.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        ChatSettingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat_setting)
        presenter.loadUser()
        bindViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    private fun bindViews() {
        setTitle(R.string.im_chat_settings_title)
        iv_avatar.setOnClickListener(this)
        tv_note.setOnClickListener(this)
        fl_modify_note.setOnClickListener(this)
        switch_answer_free.setOnCheckedChangeListener(this)
        fl_create_chatroom.setOnClickListener(this)
        fl_clear_message.setOnClickListener(this)
        switch_block.setOnCheckedChangeListener(this)
        fl_spam.setOnClickListener(this)
        tv_delete_friend.setOnClickListener(this)
        // The answer-free row can be hidden up front by Core and later by applyRelationship, but
        // nothing here shows it again.
        if (Core.isAnswerFreeHidden()) {
            fl_answer_free.visibility = View.GONE
        }
    }

    /**
     * A non-null tag means the change came from one of the setters below, so the tag is cleared
     * and the event dropped; only user taps reach the presenter.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (button.tag != null) {
            button.tag = null
            return
        }
        when (button.id) {
            // Turning block on waits for confirmation in showBlockDialog while the switch already
            // shows on; turning it off unblocks straight away with no dialog.
            switch_block.id -> if (isChecked) {
                showBlockDialog()
            } else {
                presenter.unblockUser()
            }
            switch_answer_free.id -> {
                presenter.setFreeCall(isChecked)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_avatar -> presenter.trackChatEvent()
            R.id.tv_note, R.id.fl_modify_note -> presenter.openRemarkEdit()
            R.id.fl_create_chatroom -> presenter.openChatRoomCreate()
            R.id.fl_clear_message -> showClearMessageDialog()
            R.id.fl_spam -> presenter.reportSpam()
            R.id.tv_delete_friend -> showDeleteFriendDialog()
        }
    }

    private fun showDeleteFriendDialog() {
        // With no diss types from Core the relationship is changed to 3 directly; otherwise the
        // value picked in the dialog is passed to changeRelationship.
        if (Core.dissTypes().isEmpty()) {
            presenter.changeRelationship(3)
        } else {
            val dialog = DeleteFriendDialog.newInstance(Core.dissTypes())
            dialog.setOnDissTypeChangedListener {
                presenter.changeRelationship(it)
            }
            showDialogWithTag(dialog, "delFriendDialog")
        }
    }

    private fun showClearMessageDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(R.string.im_clear_message_dialog_message)
            .setPositiveButton(R.string.confirm1) { _, _ -> presenter.clearMessages() }
            .setNegativeButton(R.string.cancel, null).create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showBlockDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(R.string.base_block_message)
            .setPositiveButton(R.string.confirm1) { _, _ -> presenter.blockUser() }
            .setNegativeButton(R.string.cancel) { _, _ -> revertBlockSwitch() }.create()
        // Both the cancel button and backing out of the dialog call revertBlockSwitch, which flips
        // the switch back off after the user just turned it on; only the positive button blocks.
        dialog.setOnCancelListener { revertBlockSwitch() }
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun exitPage() {
        onBackPressed()
    }

    /**
     * Does not call super, so back never finishes the activity here; what follows is up to the
     * presenter's saveRemark, and exitPage takes the same route.
     */
    override fun onBackPressed() {
        presenter.saveRemark()
    }

    /**
     * The tag makes onCheckedChanged swallow the event caused by the flip, and it is reset
     * afterwards in case no event fired.
     */
    fun revertBlockSwitch() {
        switch_block.tag = MODIFY_SWITCH_CHANGE_VIEW_ONLY
        switch_block.isChecked = !switch_block.isChecked
        switch_block.tag = null
    }

    fun revertAnswerFreeSwitch() {
        switch_answer_free.tag = MODIFY_SWITCH_CHANGE_VIEW_ONLY
        switch_answer_free.isChecked = !switch_answer_free.isChecked
        switch_answer_free.tag = null
    }

    /**
     * If checked already matches, no change event fires and the tag would stay set, swallowing the
     * next real tap; clearing it here prevents that.
     */
    fun setBlockChecked(checked: Boolean) {
        switch_block.tag = MODIFY_SWITCH_CHANGE_VIEW_ONLY
        switch_block.isChecked = checked
        switch_block.tag = null
    }

    fun setAnswerFreeChecked(checked: Boolean) {
        switch_answer_free.tag = MODIFY_SWITCH_CHANGE_VIEW_ONLY
        switch_answer_free.isChecked = checked
        switch_answer_free.tag = null
    }

    /**
     * Only hides views, except that FRIEND_BE_BLOCKED shows the note, and never restores views
     * hidden earlier; FRIEND leaves everything as it is, and any unlisted value also hides
     * delete-friend and answer-free.
     */
    fun applyRelationship(relationship: Int) {
        when (relationship) {
            UserRelationship.FRIEND.value -> {
                // Nothing to hide for friends
            }
            UserRelationship.FRIEND_BLOCK.value, UserRelationship.FRIEND_BLOCK_INTER.value -> {
                fl_create_chatroom.visibility = View.GONE
                tv_note.visibility = View.GONE
            }
            UserRelationship.FRIEND_BE_BLOCKED.value -> {
                fl_create_chatroom.visibility = View.GONE
                tv_note.visibility = View.VISIBLE
            }
            else -> {
                fl_create_chatroom.visibility = View.GONE
                tv_note.visibility = View.GONE
                tv_delete_friend.visibility = View.GONE
                fl_answer_free.visibility = View.GONE
            }
        }
    }

    fun loadAvatar(url: String?) {
        iv_avatar.loadCircle(url.stringOrDefault(), PictureType.AVATAR)
    }

    fun showName(name: String?) {
        tv_name.text = name
    }

    fun showNote(note: String?) {
        tv_note.text = note
    }

    companion object {
        // Tag marking a switch change made by code, so the checked listener ignores it
        private const val MODIFY_SWITCH_CHANGE_VIEW_ONLY = "onlyChangeView"
    }
}
