/*
 * Provides the chat room screen. The activity wires views to a ChatRoomPresenter, forwards clicks,
 * text, recording, sticker and lifecycle events to it, and exposes small view operations the
 * presenter can call back (scrolling, refresh state, badges, dialogs). The presenter is created
 * lazily on first use in onCreate, after the layout is set. The autoScroll flag is shared with the
 * presenter: it is set by scrollToMessage and by the list's scroll listener.
 */
package me.zennerel.im.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.callstate.Core
import app.im.ImUnreadManager
import app.im.sticker.ChatInputController
import app.lib.im.ChatRoomView
import app.im.sticker.StickerListener
import app.im.sticker.StickerManager
import app.chatroom.create.ChatRoomPresenter
import app.permission2.requestPermissionWithGuideAndSetting
import app.ui.util.adjustRingerVolume
import app.ui.util.createDeleteDialog
import app.ui.util.observeActivity
import im.adapter.ChatMessageAdapter
import im.fragment.RedEnvelopeDetailDialog

import kotlinx.android.synthetic.main.im_activity_chatroom.*

import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.widget.ChatAudioRecordView
import me.zennerel.im.widget.EmotionEditText
import me.zennerel.model.data.im.RedEnvelopeDetail

/**
 * Implements the listener interfaces itself, so the sticker panel, record view, buttons and red
 * envelope dialog all report back into this one object.
 */
class ChatRoomActivity : BaseActivity(), StickerListener,
    ChatRoomView, ChatAudioRecordView.OnRecordListener, View.OnClickListener,
    RedEnvelopeDetailDialog.OnRedEnvelopeResultListener {
    /**
     * Backs the mFrom property and defaults to "voice_message" until something assigns it.
     */
    private var fromPage: String? = "voice_message"
    /**
     * Stays null until initViews runs, so the ?. calls made before then do nothing.
     */
    private var inputHelper: ChatInputController? = null
    /**
     * Reused by dispatchTouchEvent on every touch-down to hold the message list's visible bounds,
     * avoiding an allocation per touch.
     */
    private val messagesRect = Rect()
    /**
     * Built without locking on first access; every access shown here happens on the UI thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomPresenter(this) }

    override var mFrom: String?
        get() = fromPage
        set(value) {
            fromPage = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initViews and the synthetic view properties look
        // views up in it.
        setContentView(R.layout.im_activity_chatroom)
        presenter.initRoomFromIntent()
        observeUnreadCount()
        initViews()
    }

    fun observeUnreadCount() {
        // New unread counts are handed to the presenter rather than written straight to
        // updateUnreadBadge.
        observeActivity(this, ImUnreadManager.getMilerexUnreadLiveData()) {
            presenter.updateUnreadCount(it)
        }
    }

    fun initViews() {
        StickerManager.loadAll(this)
        // Only the button's visibility changes; its click listener is still attached below.
        if (Core.isRedEnvelopeHidden()) {
            iv_mode_red_envelope.visibility = View.GONE
        }
        iv_mode_image.setOnClickListener(this)
        iv_mode_red_envelope.setOnClickListener(this)
        ll_navigation.setOnClickListener(this)
        iv_settings.setOnClickListener(this)
        chat_bottom_view.setStickerActionListener(this)
        chat_bottom_view.setMultiContentActionListener(this)
        v_audio_record.setOnRecordListener(this)
        tv_send_text.setOnClickListener(this)
        et_text_input.setOnClickListener(this)
        // 每次输入的字符都交给 presenter 处理
        et_text_input.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                presenter.openMemberList(source.toString())
                return null
            }
        })
        et_text_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // Non-empty text swaps the multi-content button for the text send button and
                // enables the bottom view's send button; clearing the text reverses this.
                if (text.isNotEmpty()) {
                    iv_mode_multi?.visibility = View.GONE
                    tv_send_text?.visibility = View.VISIBLE
                    chat_bottom_view?.enableSendButton()
                } else {
                    iv_mode_multi?.visibility = View.VISIBLE
                    tv_send_text?.visibility = View.GONE
                    chat_bottom_view?.disableSendButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        ChatInputController.create(this).also {
            it.setContentView(swipe_table_layout)
            it.setChatBottomView(chat_bottom_view)
            it.bindTextSoundButton(iv_mode_text_sound)
            it.setAudioRecordView(v_audio_record)
            it.bindEditText(et_text_input)
            it.bindStickerSwitcher(iv_mode_sticker)
            it.bindSendButton(iv_mode_multi)
            // The keyboard is dismissed last, so the screen opens with no keyboard after every
            // binding is in place.
            it.dismissKeyboard()
        }.also {
            inputHelper = it
        }
    }

    fun clearInputText() {
        et_text_input?.setText(null)
    }

    fun resetAudioRecord() {
        v_audio_record?.resetState()
    }

    /**
     * Finishes directly instead of running the default back handling.
     */
    override fun onBackPressed() {
        this@ChatRoomActivity.finish()
    }

    fun resetInputModes() {
        inputHelper?.hideKeyboard()
        inputHelper?.hideChatBottomView()
        // Clears the text/voice toggle so the next input starts in text mode.
        iv_mode_text_sound.isSelected = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_navigation -> {
                onBackPressed()
            }

            R.id.iv_settings -> {
                inputHelper?.hideChatBottomView()
                inputHelper?.hideKeyboard()
                presenter.openRoomSettings()
            }

            R.id.et_text_input -> {
                // Tapping the input jumps to the presenter's last index and turns auto-scroll on.
                scrollToMessage(presenter.getLastIndex())
            }

            R.id.tv_send_text -> {
                presenter.sendTextMessage(et_text_input.text.toString())
            }

            R.id.iv_mode_image -> {
                switchToImageMode()
            }

            R.id.iv_mode_red_envelope -> {
                switchToRedEnvelopeMode()
            }
        }
    }

    open fun switchToImageMode() {
        resetInputModes()
        presenter.openImagePicker()
    }

    open fun switchToRedEnvelopeMode() {
        resetInputModes()
        presenter.openRedEnvelopeComposer()
    }

    /**
     * Unlike scrollToPosition2, this also sets presenter.autoScroll to true.
     */
    fun scrollToMessage(position: Int) {
        recycler_messages.scrollToPosition(position)
        presenter.autoScroll = true
    }

    fun scrollToPosition2(position: Int) {
        recycler_messages?.scrollToPosition(position)
    }

    fun setUpRecyclerView(mAdapter: ChatMessageAdapter?) {
        // 下拉刷新
        swipe_table_layout?.setColorSchemeResources(
            R.color.schemeColor1,
            R.color.schemeColor2,
            R.color.schemeColor3,
            R.color.schemeColor4
        )
        swipe_table_layout?.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh asks the presenter to load earlier history; stopRefreshing and
                // disableRefresh end or turn off the spinner.
                presenter.checkHistoryLoad()
            }
        })
        val layoutManager = LinearLayoutManager(this).also {
            it.orientation = LinearLayoutManager.VERTICAL
            // With stackFromEnd false, a short list fills from the top of the screen.
            it.stackFromEnd = false
        }
        recycler_messages?.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            //设置布局管理器
            this.layoutManager = layoutManager
            //设置Adapter
            adapter = mAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // 判断是否到底部
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // canScrollVertically(1) is false only at the bottom, so auto-scroll stays
                        // on only when the user stops scrolling at the newest message.
                        presenter.autoScroll = !recyclerView.canScrollVertically(1)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
        }
    }

    fun stopRefreshing() {
        swipe_table_layout?.isRefreshing = false
    }

    fun disableRefresh() {
        swipe_table_layout?.isEnabled = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the keyboard and bottom panel and stops any audio playback.
        inputHelper?.hideKeyboard()
        inputHelper?.hideChatBottomView()
        presenter.stopPlayback()
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Detaches the record listener so the record view can no longer call into the presenter
        // after finishing.
        v_audio_record?.setOnRecordListener(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The ringer adjustment runs first, and the key is still passed to the default handling.
        adjustRingerVolume(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    fun showAlienDialog() {
        // The dialog cannot be cancelled, so confirming (which finishes the screen) is the only
        // way out.
        createDeleteDialog(this)
            .setMessage(R.string.im_chat_room_alien)
            .setPositiveButton(R.string.confirm) { _, _ ->
                finish()
            }.setCancelable(false)
            .create().show()
    }

    override fun useToolbar(): Boolean {
        return false
    }

    override fun onPermissionRequired(permission: String) {
        requestPermissionWithGuideAndSetting(this, permission)
    }

    override fun onRecordStart() {
        presenter.startRecording()
    }

    override fun onStickerPanelClose() {
        et_text_input?.apply {
            // Closing the sticker panel sends the current input through the same path as the send
            // button.
            presenter.sendTextMessage(text.toString())
        }
    }

    override fun onRecordFinish() {
        presenter.stopRecording()
    }

    override fun onRecordCancel() {
        presenter.cancelRecording()
    }

    override fun canRecord(): Boolean {
        // Whether recording may start depends on the presenter managing to create the record file.
        return presenter.createRecordFile()
    }

    override fun onMultiContentHide() {
        // Hiding the multi-content panel cancels any recording in progress.
        presenter.cancelRecording()
    }

    override fun onStickerPanelOpen() {
        // Simulates one backspace on the input, removing the character or selection before the
        // cursor.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        et_text_input.onKeyDown(KeyEvent.KEYCODE_DEL, event)
    }

    fun insertEmotion(emotion: EmojiSticker) {
        et_text_input?.setTextEmotion(emotion)
    }

    @SuppressLint("SetTextI18n")
    fun appendText(text: String) {
        // Appends the text plus a space and moves the cursor to the end; for example, "hi" with
        // "Tom" becomes "hiTom ". setText also runs the input filter, passing the whole new string
        // to openMemberList.
        et_text_input?.setText(et_text_input?.text.toString() + text + " ")
        et_text_input?.setSelection(et_text_input?.text?.length ?: 0)
    }

    override fun onStickerSelected(sticker: BaseSticker) {
        presenter.sendSticker(sticker)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking drops the pointer-index bits, so only the action type is compared.
        when (ev.action and MotionEvent.ACTION_MASK) {
            // 当手指按下的时候
            MotionEvent.ACTION_DOWN -> {
                recycler_messages?.apply {
                    getGlobalVisibleRect(messagesRect)
                    // A touch-down inside the message list's visible bounds closes the keyboard
                    // and bottom panel.
                    if (messagesRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        // 输入键盘自动收起
                        if (isActivityAlive(this@ChatRoomActivity)) {
                            inputHelper?.hideKeyboard()
                            inputHelper?.hideChatBottomView()
                        }
                    }
                }
            }
        }
        // The event is always dispatched normally afterwards, so the list still scrolls and
        // receives clicks.
        return super.dispatchTouchEvent(ev)
    }

    override fun exitPage() {
        onBackPressed()
    }

    fun updateUnreadBadge(count: Long) {
        // A count of 0 or below hides the badge, 1 to 99 is shown exactly, and above 99 shows
        // "99+"; for example, 150 displays "99+".
        when {
            count <= 0 -> {
                tv_unread_message?.visibility = View.GONE
            }
            count <= 99 -> {
                tv_unread_message?.visibility = View.VISIBLE
                tv_unread_message?.text = count.toString()
            }
            count > 99 -> {
                tv_unread_message?.visibility = View.VISIBLE
                tv_unread_message?.text = "99+"
            }
        }
    }

    fun showRedEnvelopeDialog(s: String?, detail: RedEnvelopeDetail, i: Int) {
        RedEnvelopeDetailDialog.newInstance(
            1,
            s, detail, i
        ).also {
            // The listener is set before showing, so the dialog's result comes back to
            // onRedEnvelopeResult.
            it.setOnRedEnvelopeResultListener(this)
            showDialog(it)
        }
    }

    override fun onRedEnvelopeResult(
        position: Int,
        id: Long,
        result: Array<String>?,
        status: Int
    ) {
        // Only the id, result and status are forwarded; position is not used.
        presenter.handleRedEnvelopeOpened(id, result, status)
    }

    companion object
}
