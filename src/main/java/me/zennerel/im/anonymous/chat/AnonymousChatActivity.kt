/*
 * Runs one anonymous chat screen. `initView` lets the view model read the launch intent, then
 * builds the views, subscribes to LiveData and connects, in that order. `setupView` attaches
 * `messageAdapter` to the list before `observeViewModel` starts feeding it messages. Taps and
 * input callbacks are forwarded to `viewModel`, and its LiveData results come back through
 * observers into `messageAdapter` and the toolbar. Results from screens opened for a result are
 * held in two fields and handed to the view model only in `onResume`.
 */
package me.zennerel.im.anonymous.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.util.adjustRingerVolume
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import app.service.ServiceRegistry
import app.callstate.AppConfig
import app.permission2.requestPermissionWithGuideAndSetting
import app.album2.AlbumPicker.ImagePicker
import app.settings.AppSettings
import app.im.ImUnreadManager
import app.core.im.MultiContentActionListener
import app.im.sticker.ChatInputController
import app.im.sticker.StickerListener
import app.im.sticker.StickerManager
import anonymous.chat.controller.AnonymousChatMessageController
import im.anonymous.viewmodel.AnonymousChatViewModel
import app.im.databinding.BaseChatBinding
import im.fragment.RedEnvelopeDetailDialog
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import me.zennerel.im.anonymous.match.AnonymousImMatchActivity
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.im.widget.ChatAudioRecordView
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImSetting
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

/**
 * 匿名聊天页面 Activity。
 *
 * - Activity 生命周期装配
 * - 页面内组件初始化
 * - 页面跳转与权限请求编排
 * - 键盘控制、图片/音频选择等页面交互
 *
 * 消息列表由 [AnonymousChatMessageController] 管理，数据由 [AnonymousChatViewModel] 提供。
 */
class AnonymousChatActivity :
    BaseBindingActivity<BaseChatBinding>(),
    StickerListener,
    MultiContentActionListener,
    ChatAudioRecordView.OnRecordListener,
    View.OnClickListener,
    RedEnvelopeDetailDialog.OnRedEnvelopeResultListener {

    /**
     * Scoped to this activity; holds both users, the session and every LiveData observed below,
     * and is also what `onSaveInstanceState` and `onRestoreInstanceState` read and write.
     */
    private val viewModel by viewModels<AnonymousChatViewModel>()
    /**
     * Created with the activity but only wired to the RecyclerView by `attach` in
     * `setupMessageList`; observers, touch and lifecycle callbacks all call into it afterwards.
     */
    private val messageAdapter = AnonymousChatMessageController()
    /**
     * Paired with `pendingRequestCode`: set together in `onActivityResult` for `RESULT_OK` only,
     * then consumed and cleared together in `onResume`.
     */
    private var activityResultData: Intent? = null
    /**
     * -1 marks that no result is waiting; `onResume` checks only this field, not the data.
     */
    private var pendingRequestCode: Int = -1
    /**
     * Reused on every touch-down so hit-testing the message list allocates nothing per event.
     */
    private val visibleRect = Rect()
    /**
     * Stays null until `setupView`, including when `initView` finishes early; every use goes
     * through `?.`, so calls before setup simply do nothing.
     */
    private var chatKeyboard: ChatInputController? = null

    var mFrom: String = "voice_message"

    override val layoutId: Int = R.layout.im_anonymous_activity_chat

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        // Must run before the null check below, because the check reads the users the view model
        // fills in from the intent.
        viewModel.onNewIntent(intent)
        // Without both users the list cannot be attached, so the screen toasts and closes, and
        // `return` skips all setup.
        if (viewModel.selfUser == null || viewModel.remoteUser == null) {
            toastShortRes(R.string.im_chat_init_error)
            finish()
            return
        }

        StickerManager.loadAll(this)
        setupView()
        observeViewModel()
        loadInitialData()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking the action keeps only the gesture start, so a tap or drag that begins inside the
        // message list closes the keyboard and bottom panel once per gesture.
        if ((ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            binding.recyclerMessages.getGlobalVisibleRect(visibleRect)
            // `rawX`/`rawY` are screen coordinates, matching the screen-space rect from
            // `getGlobalVisibleRect`.
            if (visibleRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && isActivityAlive(this)) {
                chatKeyboard?.hideKeyboard()
                chatKeyboard?.hideChatBottomView()
            }
        }
        // The event is always passed on, so the list still scrolls after the panels are closed.
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.iv_settings -> {
                chatKeyboard?.hideChatBottomView()
                chatKeyboard?.hideKeyboard()
                openSettings()
            }
            R.id.iv_mode_image -> {
                // `checkMessageLimit` returns true when limited, so the picker opens only
                // otherwise; it also re-dims or restores the mode icons either way.
                if (!checkMessageLimit()) {
                    openImagePicker()
                }
            }
            R.id.iv_mode_image_private -> {
                if (!checkMessageLimit()) {
                    // The first private-image tap records that the guide was seen and hides it;
                    // `showGuideLayout` reads the same flag, so the overlay never returns.
                    if (!AppSettings.imHasShownPrivateImageGuide) {
                        AppSettings.imHasShownPrivateImageGuide = true
                        binding.llGuide.visibility = View.GONE
                    }
                    openCamera()
                }
            }
            R.id.iv_mode_red_envelope -> openRedEnvelope()
            R.id.iv_mode_call -> onVoiceButtonClick()
            R.id.et_text_input -> chatKeyboard?.hideChatBottomView()
            R.id.tv_send_text -> {
                // Clearing the field afterwards fires the TextWatcher's empty branch, which hides
                // the send button again.
                viewModel.sendText(binding.etTextInput.text.toString())
                binding.etTextInput.setText(null)
            }
        }
    }

    // -------- 页面装配与初始化 --------

    /**
     * 装配 Toolbar、底部输入区、消息列表等页面组件。
     */
    @Suppress("DEPRECATION")
    private fun setupView() {
        setTitle(viewModel.session?.displayName)
        // Send-limited sessions hide the appearance button and use `getLengthDimen(6)` as side
        // padding; others show it and use `getLengthDimen(12)`.
        val padding: Int = if (viewModel.isSendLimited) {
            binding.toolbarBinding.tvAppearance.setVisibleOrGone(false)
            getLengthDimen(6)
        } else {
            binding.toolbarBinding.tvAppearance.setVisibleOrGone(true)
            clickJitter(binding.toolbarBinding.tvAppearance) { showAppearanceDialog() }
            getLengthDimen(12)
        }
        binding.toolbarBinding.toolbarContainer.setPadding(padding, 0, padding, 0)
        // The private-image button shows only when neither config flag is set, and the
        // red-envelope button only when not compact; the two `if` blocks below hide the same views
        // under the same conditions, so the outcome matches these lines.
        binding.ivModeImagePrivate.setVisibleOrGone(!AppConfig.isAnonymousCompact && !AppConfig.isPrivateImageHidden)
        binding.ivModeRedEnvelope.setVisibleOrGone(!AppConfig.isAnonymousCompact)
        if (AppConfig.isAnonymousCompact) {
            binding.ivModeRedEnvelope.setVisibleOrGone(false)
            binding.ivModeImagePrivate.setVisibleOrGone(false)
        }
        if (AppConfig.isPrivateImageHidden) {
            binding.ivModeImagePrivate.setVisibleOrGone(false)
        }
        binding.toolbarBinding.llNavigation.setOnClickListener(this)
        binding.ivModeImage.setOnClickListener(this)
        binding.ivModeImagePrivate.setOnClickListener(this)
        binding.ivModeRedEnvelope.setOnClickListener(this)
        binding.toolbarBinding.ivSettings.setOnClickListener(this)
        binding.chatBottomView.setStickerActionListener(this)
        binding.chatBottomView.setMultiContentActionListener(this)
        binding.audioRecordView.setOnRecordListener(this)
        binding.ivModeCall.setOnClickListener(this)
        binding.sendText.setOnClickListener(this)
        binding.etTextInput.setOnClickListener(this)
        binding.etTextInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Both send controls follow the field: any text shows and enables them, an empty
                // or null text hides and disables them.
                if (s != null && s.isNotEmpty()) {
                    binding.sendText.visibility = View.VISIBLE
                    binding.chatBottomView.enableSendButton()
                } else {
                    binding.sendText.visibility = View.GONE
                    binding.chatBottomView.disableSendButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Built after all listeners are set; it is given the content view, bottom panel,
        // text/sound toggle, record view, input and sticker switch, and `dismissKeyboard` starts
        // it closed.
        chatKeyboard = ChatInputController.create(this).apply {
            setContentView(binding.swipeRefreshLayout)
            setChatBottomView(binding.chatBottomView)
            bindTextSoundButton(binding.ivModeTextSound)
            setAudioRecordView(binding.audioRecordView)
            bindEditText(binding.etTextInput)
            bindStickerSwitcher(binding.ivModeSticker)
            dismissKeyboard()
        }
        binding.neEmotion.emoticonClick = {
            val emoji = it.unicode
            val startPosition = binding.etTextInput.selectionStart
            binding.etTextInput.append(emoji, startPosition, binding.etTextInput.selectionEnd)
        }
        setupMessageList()
        // Uses the same condition as the private-image button's visibility, so the guide appears
        // only when that button does.
        if (!AppConfig.isAnonymousCompact && !AppConfig.isPrivateImageHidden) {
            showGuideLayout()
        }
    }

    /**
     * 初始化消息列表和下拉刷新，并连接 Controller 的能力回调。
     */
    private fun setupMessageList() {
        // `attach` returns the adapter handed to the RecyclerView below; `isHintHidden` starts
        // from `isSendLimited` and is later updated by the `sendEnabled` observer.
        val adapter = messageAdapter.attach(
            activity = this,
            recyclerView = binding.recyclerMessages,
            selfUser = viewModel.selfUser,
            peerUser = viewModel.remoteUser,
            isHintHidden = viewModel.isSendLimited
        )
        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.schemeColor1,
            R.color.schemeColor2,
            R.color.schemeColor3,
            R.color.schemeColor4
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            // An empty list has no first message to page back from, so the spinner stops, swiping
            // is disabled and the view model's load flags are reset; otherwise history is
            // requested before `firstMsg` and arrives through `historyMessages`.
            if (messageAdapter.isListEmpty) {
                hideRefreshIndicator()
                setSwipeEnabled(false)
                viewModel.resetLoadFlags()
            } else {
                viewModel.loadHistoryMessages(messageAdapter.firstMsg)
            }
        }
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
            // Items are laid out from the top; moving to the newest message is left to the
            // controller, for example `scrollToBottom` on `clearChat`.
            stackFromEnd = false
        }
        binding.recyclerMessages.apply {
            // Change animations are off so that `refreshMessage` status updates redraw a row in
            // place instead of cross-fading it.
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
    }

    fun loadInitialData() {
        viewModel.connectIm()
        viewModel.init()
    }

    /**
     * 按标记判断是否展示私密图片引导浮层。
     */
    private fun showGuideLayout() {
        if (!AppSettings.imHasShownPrivateImageGuide) {
            binding.llGuide.visibility = View.VISIBLE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val sessionId =
            if (intent?.getIntExtra("from", 0).intOrDefault() == 3) {
                intent?.getParcelableExtra<AnonymousImMatchedEvent>("anonymousMatched")?.sessionId
            } else {
                intent?.getParcelableExtra<AonoymousConversationListBean.Session>("anonymousMatched")?.sessionId
            }
        // Only a different, non-null session restarts the screen: the new intent is relaunched
        // without animation and this instance finishes, so `initView` reads it fresh. The same or
        // a missing id leaves the current chat as is.
        if (sessionId != null && sessionId != this.viewModel.sessionId) {
            intent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            overridePendingTransition(0, 0)
            startActivity(intent)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These four values are exactly what `onRestoreInstanceState` writes back into the view
        // model.
        outState.putParcelable("remoteUser", viewModel.remoteUser)
        outState.putParcelable("selfUser", viewModel.selfUser)
        outState.putString("title", viewModel.session?.displayName)
        outState.putString("sessionId", viewModel.sessionId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.remoteUser = savedInstanceState.getParcelable("remoteUser")
        viewModel.selfUser = savedInstanceState.getParcelable("selfUser")
        // A missing id goes through `stringOrDefault` rather than being assigned as null.
        viewModel.sessionId = savedInstanceState.getString("sessionId").stringOrDefault()
        setTitle(savedInstanceState.getString("title"))
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the input, stops any voice playback and clears unread for this
        // chat.
        chatKeyboard?.hideKeyboard()
        chatKeyboard?.hideChatBottomView()
        messageAdapter.stopPlayback()
        viewModel.clearUnread(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        adjustRingerVolume(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The match screen may be reopened first; `finishWithResult` then sets any result and
        // closes.
        openMatchActivityIfNeeded()
        finishWithResult()
    }

    override fun finish() {
        super.finish()
        // Clearing the current session id happens on every finish path; detaching the record
        // listener stops recorder callbacks from reaching a finishing activity.
        ImUnreadManager.currentSessionId = null
        binding.audioRecordView?.setOnRecordListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other result codes are dropped and leave any earlier pending result
        // untouched.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // 返回结果先暂存，统一在 onResume 中交给 ViewModel 处理。
                pendingRequestCode = requestCode
                activityResultData = data
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The result is handed over once and both fields are reset, so a later resume does not
        // replay it.
        if (pendingRequestCode != -1) {
            viewModel.onActivityResult(pendingRequestCode, activityResultData)
            pendingRequestCode = -1
            activityResultData = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageAdapter.resetAudioPlayer()
    }

    /**
     * 会话受限时提示并置灰模式按钮。
     *
     * @return true 表示当前受限，调用方应直接终止本次点击逻辑。
     */
    private fun checkMessageLimit(): Boolean {
        // For example, a limited status shows the toast, dims the icons to 0.5 and returns true;
        // the image buttons and the voice button then stop. A missing status value goes through
        // `booleanOrDefault(true)`.
        val limited = viewModel.chatStatus.value?.isLimit.booleanOrDefault(true)
        if (limited) {
            toastShortRes(R.string.im_anonymous_chat_message_enter_limit)
            updateModeIcons(false)
        } else {
            updateModeIcons(true)
        }
        return limited
    }

    override fun onRecordCancel() {
        viewModel.discardRecording()
    }

    override fun canRecord(): Boolean {
        // Playback is stopped before a record file is made, so playing and recording never
        // overlap; the view model's result is returned to the record view.
        messageAdapter.stopPlayback()
        return viewModel.createRecordFile()
    }

    override fun onRecordStart() {
        viewModel.startRecording()
    }

    /** Closing the bottom panel drops a recording under way. */
    override fun onMultiContentHide() {
        viewModel.discardRecording()
    }

    override fun onStickerPanelOpen() {
        // Feeds a synthetic DEL key-down straight to the input, which acts like one backspace at
        // the cursor.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        binding.etTextInput.onKeyDown(KeyEvent.KEYCODE_DEL, event)
    }

    override fun onStickerPanelClose() {
        // Behaves like the send button: the current input is sent and the field is cleared.
        viewModel.sendText(binding.etTextInput.text.toString())
        binding.etTextInput.setText(null)
    }

    override fun onRecordFinish() {
        viewModel.stopRecording()
    }

    fun observeViewModel() {
        // 将 ViewModel 与未读管理的 LiveData 映射到界面
        observeToast(viewModel.toast)
        // Any `recordProgress` emission resets the record view, whatever its value.
        observeActivity(viewModel.recordProgress) {
            binding.audioRecordView.resetState()
        }
        observeActivity(viewModel.singleMessage) {
            // A single message is appended and `autoScroll` decides whether the list follows it;
            // `newMessages` below replaces the whole list, and `historyMessages` prepends.
            messageAdapter.addMessage(it.data, it.autoScroll)
        }
        observeActivity(viewModel.newMessages) {
            messageAdapter.setMessages(it.data)
        }
        observeActivity(viewModel.historyMessages) {
            messageAdapter.prependMessages(it.data, false)
        }
        observeActivity(viewModel.sessionData) {
            setTitle(it.displayName)
        }
        observeActivity(viewModel.chatStatus) {
            // Either a block or a limit dims the icons; unlike `checkMessageLimit`, this path
            // shows no toast.
            val enabled = !it.isBlocked && !it.isLimit
            updateModeIcons(enabled)
        }
        observeActivity(viewModel.updatedMessage) {
            messageAdapter.refreshMessage(it)
        }
        // A read-destroy id from the view model marks that message as opened in the list.
        observeActivity(viewModel.readDestroyId) {
            messageAdapter.markOpenedById(it)
        }
        // Pull-to-refresh is allowed only while the view model reports older messages.
        observeActivity(viewModel.hasMore) {
            setSwipeEnabled(it)
        }
        observeActivity(viewModel.loadingHistory) {
            // Only the end of a history load stops the spinner; a start is ignored.
            if (!it) {
                hideRefreshIndicator()
            }
        }
        observeActivity(viewModel.clearChat) {
            if (it) {
                messageAdapter.scrollToBottom()
            }
        }
        observeActivity(viewModel.blocked) {
            if (it) {
                finish()
            }
        }
        observeActivity(viewModel.loadState) {
            if (!it.isLoading) {
                // Only error code 40005 is handled, and only once loading has finished: the
                // session is cleared, any message is toasted, a not-matched event is posted to
                // `ImUnreadManager.matchedLiveData`, and the screen closes. Other codes are
                // ignored here.
                when (it.errorCode) {
                    40005 -> {
                        viewModel.clearSession()
                        if (!it.errorMessage.isNullOrBlank()) {
                            toastShort { it.errorMessage.stringOrDefault() }
                        }
                        ImUnreadManager.matchedLiveData.value =
                            AnonymousImMatchedEvent(false, "not_exist")
                        finish()
                    }
                }
            }
        }
        observeActivity(viewModel.notice) {
            setSubtitle(it)
        }
        observeActivity(viewModel.sendEnabled) {
            // A true value hides the appearance button; a false value does not show it again.
            messageAdapter.updateHintHidden(hidden = it)
            if (it) {
                binding.toolbarBinding.tvAppearance.setVisibleOrGone(false)
            }
        }
        observeActivity(viewModel.unreadCount) {
            setUnreadCount(it)
        }
        // The global unread total goes into the view model, whose `unreadCount` comes back through
        // the observer above into `setUnreadCount`.
        observeActivity(ImUnreadManager.milerexUnreadLiveData) { total: Long ->
            viewModel.updateUnreadTotal(total)
        }
    }

    /**
     * 按会话是否可用调整底部模式按钮的透明度。
     */
    private fun updateModeIcons(enabled: Boolean) {
        // Icons are only faded to half opacity; their click listeners stay, so taps still reach
        // `onClick` and its own limit check. The red-envelope button is never dimmed here.
        binding.ivModeImagePrivate.alpha = if (enabled) 1f else 0.5f
        binding.ivModeImage.alpha = if (enabled) 1f else 0.5f
        binding.ivModeCall.alpha = if (!enabled) 0.5f else 1f
    }

    /**
     * 展示未读数，超过 99 时改用 new_message_count_99 文案。
     */
    private fun setUnreadCount(unreadCount: Long) {
        val textView = binding.toolbarBinding.tvUnreadMessage
        when {
            // For example, 0 or a negative count hides the badge, 42 shows "42", and 150 shows the
            // `new_message_count_99` string.
            unreadCount <= 0L -> {
                textView.visibility = View.GONE
            }
            unreadCount <= 99L -> {
                textView.visibility = View.VISIBLE
                textView.text = unreadCount.toString()
            }
            unreadCount > 99L -> {
                textView.visibility = View.VISIBLE
                textView.text = getString(R.string.new_message_count_99)
            }
        }
    }

    override fun onPermissionRequired(permission: String) {
        requestPermissionWithGuideAndSetting(permission)
    }

    override fun onStickerSelected(sticker: BaseSticker) {
        // Emoji are inserted into the input; every other sticker is sent at once through the view
        // model.
        if (sticker is EmojiSticker) {
            insertEmoji(sticker)
        } else {
            viewModel.sendSticker(sticker)
        }
    }

    /**
     * 在输入框中插入 emoji。
     */
    private fun insertEmoji(sticker: EmojiSticker) {
        binding.etTextInput.setTextEmotion(sticker)
    }

    /**
     * 红包弹窗结果回调。
     */
    override fun onRedEnvelopeResult(
        packetStatus: Int,
        packetId: Long,
        picId: Array<String>?,
        messageId: Int
    ) {
        // The dialog's status and packet id go to the view model, and the row for `messageId` is
        // marked opened locally without waiting for it.
        viewModel.handleRedEnvelopeResult(packetStatus, packetId)
        messageAdapter.markOpened(messageId)
    }

    fun showRedEnvelopeDialog(envelope: RedEnvelopeDetail, messageId: Int) {
        val dialog = RedEnvelopeDetailDialog.newInstance(0, null, envelope, messageId)
        // The result comes back through `onRedEnvelopeResult` on this activity.
        dialog.setOnRedEnvelopeResultListener(this)
        showDialog(dialog)
    }

    private fun setSubtitle(message: String) {
        // An empty notice hides the subtitle instead of leaving a blank line.
        if (message.isEmpty()) {
            binding.toolbarBinding.toolbarSubTitle.setVisibleOrGone(false)
        } else {
            binding.toolbarBinding.toolbarSubTitle.setVisibleOrGone(true)
            binding.toolbarBinding.toolbarSubTitle.text = message
        }
    }

    /**
     * 外发消息时先以发送中状态本地回显，再交给 ViewModel 发送。
     */
    fun sendMessage(message: AnonymousChatMessage) {
        // The row shows as sending before the view model sends; a message with no `msg` is sent
        // without this local update.
        message.msg?.let {
            it.status = IMMessageStatus.Sending.value
            messageAdapter.refreshMessage(it)
        }
        viewModel.sendMessage(message)
    }

    fun openCamera() {
        stopVoiceInput()
        ImagePicker.create().apply {
            // One photo; request code 9008 comes back through `onActivityResult` and then
            // `onResume` to `viewModel.onActivityResult`.
            setChoose(1)
            setMaxSelect(1)
            setFrom("im")
            start(this@AnonymousChatActivity, 9008)
        }
    }

    fun openImagePicker() {
        stopVoiceInput()
        ImagePicker.create().apply {
            setChoose(1)
            // Up to five images with request code 9001, delivered along the same `onResume` path
            // as the camera.
            setMaxSelect(5)
            setSingle(1)
            setFrom("im")
            start(this@AnonymousChatActivity, 9001)
        }
    }

    fun openRedEnvelope() {
        stopVoiceInput()
        val intent = Intent(this, ChatRedEnvelopeActivity::class.java)
        // Without a remote user nothing is launched; otherwise the result returns under
        // `redEnvelopeRequestCode`.
        viewModel.remoteUser?.let {
            intent.putExtra("contactId", it.userId)
            intent.putExtra("source", 1)
            startActivityForResult(intent, viewModel.redEnvelopeRequestCode)
        }
    }

    fun requestAppearanceChange() {
        viewModel.toggleAppearance()
    }

    private fun hideRefreshIndicator() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun showAppearanceDialog() {
        // Only the positive button acts, calling `toggleAppearance`; cancel just closes the
        // dialog.
        val dialog = dialogBuilder(this)
            .setMessage(R.string.im_anonymous_conversation_appearance_dialog)
            .setPositiveButton(getString(R.string.im_send)) { _, _ ->
                requestAppearanceChange()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun stopVoiceInput() {
        chatKeyboard?.hideKeyboard()
        chatKeyboard?.hideChatBottomView()
        // Resets the text/sound toggle so it no longer shows the voice mode as selected.
        binding.ivModeTextSound.isSelected = false
    }

    /**
     * 语音入口先校验会话限制，再申请录音权限。
     */
    fun onVoiceButtonClick() {
        // The same limit check as the image buttons runs first and may return at once.
        if (checkMessageLimit()) {
            return
        }
        chatKeyboard?.hideKeyboard()
        chatKeyboard?.hideChatBottomView()
        requestRecordPermission()
    }

    private fun openSettings() {
        val intent = Intent(this, AnonymousImSettingActivity::class.java)
        val anonymousImSetting = AnonymousImSetting()
        anonymousImSetting.remoteUser = viewModel.remoteUser
        anonymousImSetting.sessionId = viewModel.sessionId
        anonymousImSetting.displayName = viewModel.session?.displayName
        // `infinite` is 2 when the chat is limited and 1 otherwise, read from the same status as
        // `checkMessageLimit`.
        anonymousImSetting.infinite =
            if (viewModel.chatStatus.value?.isLimit.booleanOrDefault(true))
                2
            else
                1
        intent.putExtra("toSetting", anonymousImSetting)
        // The settings result returns through `onActivityResult` under `settingsRequestCode`.
        startActivityForResult(intent, this.viewModel.settingsRequestCode)
    }

    private fun setSwipeEnabled(isEnabled: Boolean) {
        binding.swipeRefreshLayout.isEnabled = isEnabled
    }

    /**
     * 按入口来源回传会话 id 后关闭页面。
     */
    private fun finishWithResult() {
        // Only when `entryFrom` is 4 is the session id returned with `RESULT_OK`; other entries
        // finish with no result set here.
        if (viewModel.entryFrom == 4) {
            val data = Intent()
            data.putExtra("sessionId", this.viewModel.sessionId)
            this.setResult(Activity.RESULT_OK, data)
        }
        finish()
    }

    private fun openMatchActivityIfNeeded() {
        val startIntent: Intent? = this.intent
        // Only a `from == 3` launch whose matched event has `isInitiative` true reopens the match
        // screen, in a new task and flagged `isFromBackground`, before this screen closes.
        if (startIntent != null && startIntent.getIntExtra("from", -1) == 3) {
            val anonymousImMatchedEvent =
                startIntent.getParcelableExtra<AnonymousImMatchedEvent>("anonymousMatched")
            if (anonymousImMatchedEvent?.isInitiative.booleanOrDefault()) {
                val intent = Intent(this, AnonymousImMatchActivity::class.java)
                intent.putExtra("isFromBackground", true)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    private fun requestRecordPermission() {
        // The first callback asks for the permission again by calling this method; the second
        // opens the call dispatch screen for the remote user's id and display name through
        // `callService`, which does nothing if that service is null.
        requestPermissionWithGuideAndSetting(
            Manifest.permission.RECORD_AUDIO,
            {
                requestRecordPermission()
            },
            {
                ServiceRegistry.callService?.openCallDispatchActivity(
                    this,
                    viewModel.remoteUser?.userId.intOrDefault(),
                    viewModel.session?.displayName.stringOrDefault(),
                    true
                )
            }
        )
    }

    /** The message list's controller keeps its requests here too. */
    public override fun addDisposable(d: io.reactivex.rxjava3.disposables.Disposable) {
        // Overriding with `public` widens access so code outside this class can register
        // disposables; the work stays in the superclass.
        super.addDisposable(d)
    }

    companion object
}
