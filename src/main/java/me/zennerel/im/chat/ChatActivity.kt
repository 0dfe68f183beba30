/*
 * The chat screen: onCreate inflates the layout, and each input control reports to this activity
 * as a listener, which passes nearly every user action and lifecycle event to ChatPresenter. The
 * presenter calls back into the public setters here to update views such as the lordanor
 * notification bar, unread badge, feedback panel and dialogs. ChatMessageListManager owns the
 * message adapter and audio playback, while ChatInputController switches between keyboard, sticker
 * panel and bottom view. The order matters: initChat runs before initViews, so inputModeHelper
 * stays null until initViews and is always reached through safe calls.
 */
package me.zennerel.im.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.android.synthetic.main.im_activity_chat.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.widget.ChatAudioRecordView.OnRecordListener
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.user.PWUser
import app.service.ServiceRegistry
import app.callstate.AppContextHolder
import app.settings.AppSettings
import app.callstate.AppConfig
import app.permission2.requestPermissionWithGuideAndSetting
import app.im.ImUnreadManager
import app.im.sticker.ChatInputController
import app.core.im.MultiContentActionListener
import app.im.sticker.StickerListener
import app.im.sticker.StickerManager
import app.chat.message.ChatPresenter
import im.chat.item.ChatMessageListManager
import im.fragment.RedEnvelopeDetailDialog
import im.fragment.RedEnvelopeDetailDialog.OnRedEnvelopeResultListener
import app.ui.util.adjustRingerVolume
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.observe
import app.ui.util.setOnViewTreeChangeListener
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.ui.util.toastShortRes

/**
 * 聊天页
 */
class ChatActivity : BaseActivity(), StickerListener,
        MultiContentActionListener, OnRecordListener,
        View.OnClickListener, OnRedEnvelopeResultListener {

    /**
     * NONE skips synchronization, so the presenter must first be created on a single thread; in
     * this class the first read is presenter.initChat() in onCreate.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { ChatPresenter(this) }
    val presenter: ChatPresenter
        get() = presenterLazy.value
    /**
     * Created with the activity but has no list until setAdapter hands it the RecyclerView and
     * user.
     */
    val messageHelper = ChatMessageListManager()
    /**
     * Null until initViews runs, which is why every use goes through ?.
     */
    var inputModeHelper: ChatInputController? = null
    override var mFrom: String? = "voice_message"


    override fun useToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        // The presenter is initialized before the unread observer and the view wiring below start
        // calling into it.
        presenter.initChat()
        subscribeLongEvent()
        initViews()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to this existing instance goes to the presenter rather than
        // rebuilding the screen.
        presenter.handleNewIntent(intent)
    }

    fun initViews() {
        // Stickers load before the bottom view is registered as a sticker source below.
        StickerManager.loadAll(this)
        // The private image button is hidden under either flag; the red envelope button is hidden
        // only under the first.
        if (AppContextHolder.isInReview()) {
            iv_mode_red_envelope.visibility = View.GONE
            iv_mode_image_private.visibility = View.GONE
        }
        if (AppConfig.isPrivateImageHidden) {
            iv_mode_image_private.visibility = View.GONE
        }
        tv_lordanor_sub.setOnClickListener(this)
        tv_lordanor_sub2.setOnClickListener(this)
        // Tapping the notification bar calls the no-argument sendTextInput, unlike tv_send_text,
        // which passes the current input text.
        rl_lordanor_notification.clickJitter {
            presenter.sendTextInput()
        }
        iv_mode_image.setOnClickListener(this)
        iv_mode_image_private.setOnClickListener(this)
        iv_mode_red_envelope.setOnClickListener(this)
        ll_navigation.setOnClickListener(this)
        iv_settings.setOnClickListener(this)
        chat_bottom_view.setStickerActionListener(this)
        chat_bottom_view.setMultiContentActionListener(this)
        v_audio_record.setOnRecordListener(this)
        iv_mode_call.setOnClickListener(this)
        tv_send_text.setOnClickListener(this)
        et_text_input.setOnClickListener(this)
        // Non-empty text swaps the multi button for tv_send_text and enables the bottom view's
        // send button. Clearing the field reverses both changes.
        et_text_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    iv_mode_multi?.visibility = View.GONE
                    tv_send_text?.visibility = View.VISIBLE
                    chat_bottom_view?.enableSendButton()
                } else {
                    iv_mode_multi?.visibility = View.VISIBLE
                    tv_send_text?.visibility = View.GONE
                    chat_bottom_view?.disableSendButton()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The controller gets the content area, bottom view, toggle buttons, edit text and send
        // button, and then starts with the keyboard dismissed.
        inputModeHelper = ChatInputController.create(this).apply {
            setContentView(swipe_table_layout)
            setChatBottomView(chat_bottom_view)
            bindTextSoundButton(iv_mode_text_sound)
            setAudioRecordView(v_audio_record)
            bindEditText(et_text_input)
            bindStickerSwitcher(iv_mode_sticker)
            bindSendButton(iv_mode_multi)
            dismissKeyboard()
        }
    }

    // ********************************** Sticker Panel **********************************
    override fun onStickerPanelClose() {
        // Closing the sticker panel passes whatever is in the input field to the presenter as
        // text.
        presenter.sendTextInput(et_text_input.text.toString())
    }

    override fun onStickerPanelOpen() {
        // A synthetic DEL key-down goes to the input field, so opening the panel removes the
        // character or emotion before the cursor, as a backspace would.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        et_text_input.onKeyDown(KeyEvent.KEYCODE_DEL, event)
    }

    fun insertEmotion(emotion: EmojiSticker) {
        et_text_input.setTextEmotion(emotion)
    }

    override fun onStickerSelected(sticker: BaseSticker) {
        presenter.sendSticker(sticker)
    }

    override fun onMultiContentHide() {
        // Hiding the multi-content panel cancels any recording in progress.
        presenter.cancelRecording()
    }

    //  *************************** Record callback ***************************
    override fun onRecordStart() {
        presenter.startRecording()
    }

    override fun onRecordFinish() {
        // The record view's start, finish and cancel map to startRecording, resumeRecording and
        // discardRecord on the presenter.
        presenter.resumeRecording()
    }

    override fun onRecordCancel() {
        presenter.discardRecord()
    }

    override fun finish() {
        super.finish()
        // Detaching the listener after finishing stops the record view from calling back into a
        // closing activity.
        v_audio_record?.setOnRecordListener(null)
    }

    // *************************** Lordanor Notification ***************************
    fun setSignTime(time: String?) {
        // Null and "" both hide the subtitle. Any other string is shown as is.
        if (time.isNullOrEmpty()) {
            toolbar_sub_title.visibility = View.GONE
        } else {
            toolbar_sub_title.visibility = View.VISIBLE
            toolbar_sub_title.text = time
        }
    }

    fun setLordanorTitleRes(@StringRes res: Int) {
        tv_lordanor_title.text = getString(res)
    }

    fun setLordanorNotificationVisible(visible: Boolean) {
        // Every call re-enables both lordanor buttons, even when hiding the bar.
        showLordanorButtons()
        // The layout listener is attached only on a change from not visible to visible. Once the
        // bar has a height, the list scrolls by that many pixels so the newest messages are not
        // covered, but only when the adapter has items.
        if (visible && rl_lordanor_notification.visibility != View.VISIBLE) {
            rl_lordanor_notification.setOnViewTreeChangeListener {
                if ((recycler_messages.adapter?.itemCount).intOrDefault() > 0) {
                    recycler_messages.scrollBy(0, rl_lordanor_notification.height.toInt())
                }
            }
        }
        rl_lordanor_notification.setVisibleOrGone(visible)
    }

    fun showLordanorButtons() {
        // Each button is set both through isEnabled and through setEnabledAndAlpha, the same
        // pairing hideLordanorButtons uses.
        tv_lordanor_sub.isEnabled = true
        tv_lordanor_sub.setEnabledAndAlpha(true)
        tv_lordanor_sub2.isEnabled = true
        tv_lordanor_sub2.setEnabledAndAlpha(true)
    }

    fun hideLordanorButtons() {
        tv_lordanor_sub.isEnabled = false
        tv_lordanor_sub.setEnabledAndAlpha(false)
        tv_lordanor_sub2.isEnabled = false
        tv_lordanor_sub2.setEnabledAndAlpha(false)
    }

    fun setLordanorHintRes(@StringRes res: Int) {
        tv_lordanor_hint.text = getString(res)
    }

    fun setLordanorTipImageUrl(url: String?) {
        // A null url leaves the previously loaded avatar in place.
        url?.apply {
            iv_skill_avatar.loadCircle(url)
        }
    }

    fun setLordanorTipHint(hint: String) {
        tv_lordanor_hint.text = hint
    }

    fun setLordanorTipTitle(title: String?) {
        tv_lordanor_title.text = title
    }

    fun setLikeVisible(visible: Boolean) {
        tv_like.setVisibleOrGone(visible)
        if (visible) {
            // The click handler is installed only when shown. Hiding the view does not remove it.
            tv_like.clickJitter { presenter.addFriend() }
        }
    }

    fun setLordanorSubButton(visible: Boolean, text: String? = null) {
        // Showing or hiding the first button also re-enables both buttons. A null text keeps the
        // current label.
        showLordanorButtons()
        tv_lordanor_sub.setVisibleOrGone(visible)
        if (text != null) {
            tv_lordanor_sub.text = text
        }
    }

    /**
     * The parameter controls the visibility of the second button, not its enabled state. The call
     * also re-enables both buttons through showLordanorButtons.
     */
    fun setLordanorSub2Enabled(visible: Boolean) {
        showLordanorButtons()
        tv_lordanor_sub2.setVisibleOrGone(visible)
    }

    /**
     * Whether recording may begin is whatever createRecordFile returns.
     */
    override fun canRecord() = presenter.createRecordFile()

    fun updateMessageTime(messageTime: Long) {
        // The timestamp is passed as the id that refreshMessageById looks up.
        messageHelper.refreshMessageById(messageTime)
    }

    fun updateUnreadBadge(count: Long) {
        // Example: 0 or -3 hides the badge, 42 shows "42", and 150 shows the new_message_count_99
        // string.
        if (count <= 0) {
            tv_unread_message.visibility = View.GONE
        } else if (count <= 99) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = count.toString()
        } else if (count > 99) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = getString(R.string.new_message_count_99)
        }
    }

    fun setAdapter(user: PWUser) {
        // The manager builds the adapter for this list and user; the same adapter is attached
        // below.
        val adapter = messageHelper.setActivity(this@ChatActivity, recycler_messages, user)
        swipe_table_layout.setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4)
        // Pull-to-refresh loads older history starting at getLastTimMessage. With no messages, it
        // stops the spinner, turns swipe refresh off and resets the presenter's loading flags
        // instead.
        swipe_table_layout.setOnRefreshListener {
            if (messageHelper.isMessagesEmpty()) {
                stopRefreshing()
                disableRefresh()
                presenter.resetLoadingFlags()
                return@setOnRefreshListener
            }
            val msg = messageHelper.getLastTimMessage()
            presenter.loadHistoryMessages(msg)
        }
        // recycler view
        val layoutManager = LinearLayoutManager(this@ChatActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Items are laid out from the top rather than stacked against the bottom.
        layoutManager.stackFromEnd = false
        recycler_messages.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
    }

    fun stopRefreshing() {
        swipe_table_layout.isRefreshing = false
    }

    fun disableRefresh() {
        swipe_table_layout.isEnabled = false;
    }

    fun sendChatMessage(message: ChatMessage) {
        presenter.onChatMessage(message)
    }

    fun showRedEnvelopeDialog(detail: RedEnvelopeDetail, position: Int) {
        // The message position goes into the dialog so onRedEnvelopeResult can mark that same
        // item.
        RedEnvelopeDetailDialog.newInstance(0, null, detail, position).apply {
            setOnRedEnvelopeResultListener(this@ChatActivity)
            showDialog(this)
        }
    }

    override fun onRedEnvelopeResult(result: Int, price: Long, chatId: Array<String>?, position: Int) {
        // The presenter gets the result code and price, and the item at position is marked opened
        // whatever the result.
        presenter.onChargeSuccess(result, price)
        messageHelper.markOpened(position)
    }

    fun showCompletedDialog() {
        // The dismiss listener runs for every way the dialog closes. flag is false only after the
        // positive button, so the lordanor buttons stay disabled while finishLordanor runs. Cancel
        // or back re-enables them after onClick disabled them.
        var flag = true
        val dialog = dialogBuilder(this)
                .setTitle(R.string.im_lordanor_chat_dialog_completed_title)
                .setMessage(R.string.im_lordanor_chat_dialog_completed_message)
                .setOnDismissListener {
                    if (flag) {
                        showLordanorButtons()
                    }
                }
                .setPositiveButton(R.string.im_lordanor_confirm_completed) { _, _ ->
                    flag = false
                    presenter.finishLordanor()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        // Assist and autofill are turned off on the built dialog before it is shown.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showApplyCompletedDialog() {
        // Same flag rule as showCompletedDialog, with requestStartLordanor as the confirmed
        // action.
        var flag = true
        val dialog = dialogBuilder(this)
                .setTitle(R.string.im_lordanor_chat_dialog_apply_completed_title)
                .setMessage(R.string.im_lordanor_chat_dialog_apply_completed_message)
                .setOnDismissListener {
                    if (flag) {
                        showLordanorButtons()
                    }
                }
                .setPositiveButton(R.string.im_lordanor_confirm_completed) { _, _ ->
                    flag = false
                    presenter.requestStartLordanor()
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showFeedbackView() {
        // When the trimmed text is non-blank, the send button is enabled, given the normal color
        // and a handler that sends the text and hides the panel. When it is blank (for example "
        // "), the button is disabled, gets an empty handler and the faded color.
        et_feedback_message.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && !editable.toString().trim().isBlank()) {
                    btn_feedback_send.isEnabled = true
                    btn_feedback_send.clickJitter {
                        presenter.sendFeedback(et_feedback_message.text.toString())
                        rl_feedback.visibility = View.GONE
                    }
                    btn_feedback_send.setTextColor(ContextCompat.getColor(this@ChatActivity, R.color.zennerel_color_c7))
                    return
                }
                btn_feedback_send.isEnabled = false
                btn_feedback_send.clickJitter { }
                btn_feedback_send.setTextColor(ContextCompat.getColor(this@ChatActivity, R.color.zennerel_color_c7_a05))
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        ib_feedback_close.clickJitter {
            rl_feedback.visibility = View.GONE
        }
        // The panel becomes visible only after its watcher and close handler are in place.
        rl_feedback.visibility = View.VISIBLE
    }

    fun bindLordanorSkill(skill: LordanorSkill) {
        // Showing the bar here may scroll the list as described in setLordanorNotificationVisible.
        // The avatar loads only when skillImage is non-null.
        setLordanorNotificationVisible(true)
        skill.skillImage?.apply {
            iv_skill_avatar.loadCircle(this)
        }
        tv_lordanor_title.text = skill.skillName
        // unitPrice and chargeMode fill the string's two format arguments in that order.
        tv_lordanor_hint.text = getString(R.string.im_lordanor_chat_tip_unit_price, skill.unitPrice, skill.chargeMode)
        setLordanorSubButton(true, getString(R.string.im_lordanor_boss_idle_btn))
        // Only the first lordanor button is shown for a fresh skill, with the idle label.
        setLordanorSub2Enabled(false)
    }

    fun setupCoinsFloatLayout() {
        // The coins dialog gets the presenter's user id and order id. Its callback passes the new
        // balance straight into updateCoinsBalance.
        cfl_parent.setOnCoinsClick {
            // When no lordanor service is registered, tapping the coins does nothing.
            ServiceRegistry.lordanorService?.apply {
                this.showLordanorCoinsDialogFragment(this@ChatActivity, presenter.getUserId(),
                        presenter.getOrderIdOrDefault()) {
                    updateCoinsBalance(it)
                }
            }
        }
    }

    fun updateCoinsBalance(balance: Int) {
        cfl_parent.setFreeCoinsBalance(balance)
    }

    fun updateSettingsButton() {
        if (presenter.shouldHideSettings()) {
            iv_settings.visibility = View.GONE
        } else {
            iv_settings.visibility = View.VISIBLE
        }
    }

    fun hideEmotionPanels() {
        // The text/sound toggle is deselected along with hiding the keyboard and panel, so its
        // icon matches the closed state.
        inputModeHelper?.hideKeyboard()
        inputModeHelper?.hideChatBottomView()
        iv_mode_text_sound.isSelected = false
    }

    /**
     * After closing the panels, resetPanels opens the red envelope flow. resetInputMode calls
     * openAlbum(), and enableImageMode calls openAlbum(true).
     */
    fun resetPanels() {
        hideEmotionPanels()
        presenter.openRedEnvelope()
    }

    fun resetInputMode() {
        hideEmotionPanels()
        presenter.openAlbum()
    }

    fun enableImageMode() {
        hideEmotionPanels()
        presenter.openAlbum(true)
    }

    //// ***************** View Click ****************
    override fun onClick(view: View?) {
        // Dispatch is by view id; a null view matches no branch and does nothing.
        when (view?.id) {
            R.id.ll_navigation -> {
                onBackPressed()
            }
            R.id.iv_settings -> {
                inputModeHelper?.hideChatBottomView()
                inputModeHelper?.hideKeyboard()
                presenter.openChatSetting()
            }
            R.id.iv_mode_image -> {
                resetInputMode()
            }
            R.id.iv_mode_image_private -> {
                // Private image, red envelope and call are gated by checkMessageLimit, which
                // returns true to abort when the presenter reports the contact is not friend or
                // blocked.
                if (checkMessageLimit()) {
                    return
                }
                // The first tap marks the guide as shown and hides it, so showGuide will not show
                // it again.
                if (!AppSettings.imHasShownPrivateImageGuide) {
                    AppSettings.imHasShownPrivateImageGuide = true
                    ll_guide.visibility = View.GONE
                }
                enableImageMode()
            }
            R.id.iv_mode_red_envelope -> {
                if (checkMessageLimit()) {
                    return
                }
                resetPanels()
            }
            R.id.iv_mode_call -> {
                if (checkMessageLimit()) {
                    return
                }
                inputModeHelper?.hideKeyboard()
                inputModeHelper?.hideChatBottomView()
                presenter.requestRecordPermission()
            }
            // Tapping the input field scrolls the list to the newest message.
            R.id.et_text_input -> messageHelper.scrollToBottom()

            R.id.tv_send_text -> {
                presenter.sendTextInput(et_text_input.text.toString())
            }
            R.id.tv_lordanor_sub -> {
                // Both buttons are disabled before the presenter acts so repeated taps have no
                // effect. They come back through showLordanorButtons, for example from the
                // dialogs' dismiss handling or the bar setters.
                hideLordanorButtons()
                presenter.handleLordanorState()
            }
            R.id.tv_lordanor_sub2 -> {
                hideLordanorButtons()
                presenter.refundLordanor()
            }
        }
    }

    /**
     * super.onBackPressed is never called, so whether the screen closes depends on
     * presenter.leaveChat.
     */
    override fun onBackPressed() {
        leaveChat()
    }

    fun leaveChat() {
        presenter.leaveChat()
    }

    // ******************************** lifecycle ********************************
    override fun onResume() {
        super.onResume()
        presenter.resumeChat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes into and reads from the same bundle the framework saves and
        // restores.
        presenter.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Pausing hides the keyboard and bottom panel and stops any message audio that is playing.
        inputModeHelper?.hideKeyboard()
        inputModeHelper?.hideChatBottomView()
        messageHelper.stopAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The audio player is released before the presenter.
        messageHelper.releasePlayer()
        presenter.release()
    }

    fun checkMessageLimit(): Boolean {
        // When isFriendOrBlocked is false, the method shows a toast, dims the three mode buttons
        // to 0.5 alpha and returns true. Otherwise it restores full alpha and returns false.
        if (!presenter.isFriendOrBlocked()) {
            toastShortRes(this, R.string.im_chat_message_enter_limit)
            updateModeButtons(false)
            return true
        } else {
            updateModeButtons(true)
        }
        return false
    }

    override fun onPermissionRequired(permission: String) {
        requestPermissionWithGuideAndSetting(this, permission)
    }

    /**
     * One Rect is reused for every touch instead of allocating per event.
     */
    private val recyclerBounds = Rect()
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The mask strips the pointer index bits so a multi-touch down still compares by action
        // alone.
        val action = ev.action and MotionEvent.ACTION_MASK
        // 按下消息列表区域时收起键盘和底部面板
        if (action == MotionEvent.ACTION_DOWN) {
            // Global visible bounds are in screen coordinates, the same space as rawX and rawY.
            recycler_messages.getGlobalVisibleRect(recyclerBounds)
            val x = ev.rawX
            val y = ev.rawY
            // A press inside the list closes the keyboard and bottom panel, but only while the
            // activity is still alive.
            if (recyclerBounds.contains(x.toInt(), y.toInt()) && isActivityAlive(this)) {
                inputModeHelper?.hideKeyboard()
                inputModeHelper?.hideChatBottomView()
            }
        }
        // The event is always passed on, so the list still receives the touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        presenter.onActivityResult(requestCode, resultCode, intent)
    }

    fun subscribeLongEvent() {
        // Unread counts published by ImUnreadManager are forwarded to the presenter.
        observe(ImUnreadManager.milerexUnreadLiveData) {
            presenter.updateUnreadCount(it)
        }
    }

    fun cancelAudioRecord() {
        // Puts the record view back to its idle state.
        v_audio_record?.resetState()
    }

    fun setLordanorHintColorNormal() {
        tv_lordanor_hint.setTextColor(Color.parseColor("#787878"))
    }

    fun setLordanorHintColorHighlight() {
        tv_lordanor_hint.setTextColor(Color.parseColor("#DFB950"))
    }

    fun updateModeButtons(send: Boolean) {
        // Under either flag, the three buttons are gone and their alpha is untouched. Otherwise
        // they are shown at full alpha when send is true or 0.5 when false, and the guide may
        // appear.
        if (AppContextHolder.isInReview() || AppConfig.isPrivateImageHidden) {
            iv_mode_image_private.setVisibleOrGone(false)
            iv_mode_red_envelope.setVisibleOrGone(false)
            iv_mode_call.setVisibleOrGone(false)
        } else {
            iv_mode_image_private.setVisibleOrGone(true)
            iv_mode_red_envelope.setVisibleOrGone(true)
            iv_mode_call.setVisibleOrGone(true)
            iv_mode_image_private.alpha = if (send) 1f else 0.5f
            iv_mode_red_envelope.alpha = if (send) 1f else 0.5f
            iv_mode_call.alpha = if (send) 1f else 0.5f
        }
        if (!(AppContextHolder.isInReview() || AppConfig.isPrivateImageHidden)) {
            showGuide()
        }
    }

    fun showGuide() {
        // The guide appears only until the private image button has been tapped once.
        if (!AppSettings.imHasShownPrivateImageGuide) {
            ll_guide.visibility = View.VISIBLE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key press first goes through adjustRingerVolume, then normal key handling
        // continues.
        adjustRingerVolume(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    fun clearInputText() {
        // Clearing the field fires the input watcher, which restores the multi button and disables
        // send.
        et_text_input.setText(null)
    }

    fun revokeMessage(message: ChatMessage, index: Int) {
        // When presenter.isOpponentVersion() is false, a toast is shown and the revoke is not
        // sent.
        if (!presenter.isOpponentVersion()) {
            showToastResource(R.string.im_message_revoke_old_version)
            return
        }
        presenter.revokeMessage(message, index)
    }
}
