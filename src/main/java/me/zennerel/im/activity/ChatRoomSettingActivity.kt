/*
 * Shows the settings screen for one chat room, where a lazily created presenter fills the views
 * through the public setters and handles the actions. onCreate inflates the layout, asks the
 * presenter to fill it and then wires the click listeners. Taps either call the presenter directly
 * or first open a confirm dialog whose positive button calls it. Back presses and exitPage both go
 * to presenter.confirmExit, passing the current nickname and notify switch states. Results from
 * started activities and the clearing of disposables on destroy are also passed on to the
 * presenter.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.PictureType
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import im.adapter.ChatRoomSettingMemberAdapter
import app.chatroom.create.ChatRoomSettingPresenter
import kotlinx.android.synthetic.main.im_activity_chatroom_setting.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class ChatRoomSettingActivity : BaseActivity() {

    /**
     * NONE skips locking, so first access must stay on one thread; here that first access is
     * presenter.initView in onCreate.
     */
    val presenter: ChatRoomSettingPresenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomSettingPresenter(this) }

    override var mFrom: String? = "group_profile_picture"

    /**
     * The same name is written to both the name row and its label, so the two always show the same
     * text.
     */
    fun setChatRoomName(name: String?) {
        tv_chatroom_name.text = name
        tv_chatroom_name_label.text = name
    }

    fun setNotice(notice: String?) {
        tv_chatroom_notice.text = notice
    }

    fun setMemberCount(memberCount: String?) {
        tv_member_count.text = memberCount
    }

    fun setNickname(nickname: String?) {
        tv_chatroom_nickname.text = nickname
    }

    fun setNotifyChecked(checked: Boolean) {
        switch_not_notify.isChecked = checked
    }

    fun setShowNicknameChecked(checked: Boolean) {
        switch_show_nickname.isChecked = checked
    }

    /**
     * This only ever shows the description; nothing in this class hides it again.
     */
    fun showAuditDesc() {
        tv_audit_desc.visibility = View.VISIBLE
    }

    /**
     * A new horizontal layout manager is set on each call, and a null adapter leaves the list
     * empty.
     */
    fun setMembersAdapter(adapter: ChatRoomSettingMemberAdapter?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_members.layoutManager = layoutManager
        recycler_members.adapter = adapter
    }

    /**
     * Loading into a dead activity is skipped. A null url goes through stringOrDefault, and group
     * avatars pass a null picture type where others pass AVATAR.
     */
    fun loadAvatar(url: String?, isGroupAvatar: Boolean) {
        if (!isActivityAlive(this)) {
            return
        }
        iv_chatroom_avatar.loadCircle(url.stringOrDefault(), if (isGroupAvatar) null else PictureType.AVATAR)
    }

    fun showPhotoDialog() {
        val builder = dialogBuilder(this)
        builder.setTitle(R.string.im_message_add_photo_dialog_title)
        // Index 0 takes a photo and 1 picks a group avatar; any other index does nothing, so the
        // string array's order must match.
        builder.setItems(R.array.im_message_add_photo_dialog_items) { _, which ->
            when (which) {
                0 -> presenter.takePhoto()
                1 -> presenter.pickGroupAvatar()
            }
        }
        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Only the positive button quits; the null negative listener just closes the dialog.
     */
    fun showQuitDialog() {
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.im_chat_room_settings_quit_dialog_message))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    presenter.quitRoom()
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showClearMessageDialog() {
        val builder = dialogBuilder(this)
        builder.setMessage(R.string.im_clear_message_dialog_message)
        builder.setPositiveButton(R.string.confirm1) { _, _ -> presenter.clearMessages() }
        builder.setNegativeButton(R.string.cancel, null)
        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Results from activities started for this screen are passed on after super so the presenter
     * can act on them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so back never closes the page here; the presenter gets both switch
     * states and decides what happens next.
     */
    override fun onBackPressed() {
        presenter.confirmExit(switch_show_nickname.isChecked, switch_not_notify.isChecked)
    }

    /**
     * Cancel closes the page without saving, while confirm saves the current switch states and
     * leaves closing to the presenter.
     */
    fun showExitDialog() {
        val dialog = dialogBuilder(this)
                .setMessage(R.string.im_chat_room_settings_exit_dialog_title)
                .setNegativeButton(R.string.cancel) { _, _ -> finish() }
                .setPositiveButton(R.string.confirm) { _, _ ->
                    presenter.saveSettings(switch_show_nickname.isChecked, switch_not_notify.isChecked)
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * setContentView must come first, since initView and the listeners use views from the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_setting)
        presenter.initView()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter work is dropped so it cannot reach this activity after it is gone.
        presenter.clearDisposables()
    }

    private fun setupClickListeners() {
        setTitle(R.string.im_chat_room_settings_title)
        iv_chatroom_avatar.setOnClickListener { showPhotoDialog() }
        tv_member_count.setOnClickListener { presenter.openMemberList() }
        tv_invite.setOnClickListener { presenter.openCreateRoom() }
        ll_chatroom_notice.setOnClickListener { presenter.editNotice() }
        ll_chatroom_nickname.setOnClickListener { presenter.editNickname() }
        ll_chatroom_name.setOnClickListener { presenter.editRoomName() }
        ll_spam.setOnClickListener { presenter.openReport() }
        tv_quit_chatroom.setOnClickListener { showQuitDialog() }
        fl_clear_message.setOnClickListener { showClearMessageDialog() }
    }

    /**
     * Any exit request goes through the same confirmExit path as the back key.
     */
    override fun exitPage() {
        onBackPressed()
    }
}
