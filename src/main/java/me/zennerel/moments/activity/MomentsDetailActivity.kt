/*
 * Shows a moment's detail page: a comment list with pull-to-refresh and load-more, and a reply bar
 * that switches between text/emoticon input and recorded-audio comments. View listeners forward
 * loading, recording, playback and sending to MomentDetailPresenter, and the public methods here
 * update the bar, the list and the error state. Four flags are shared by all handlers:
 * emoticonShown picks the text or audio mode, keyboardVisible is set by the window-height
 * listener, inputShown gates the private checkbox, and allowAudio picks what the emoticon button
 * does next. onCreate reads the intent first, then builds the input views, then the emoticon
 * controller, then the keyboard listener.
 */
package me.zennerel.moments.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.agora.AgoraManager
import app.download.AndroidUtil
import app.download.FeedFilter
import app.permission2.requestPermissionWithGuideAndSetting
import app.moments.MomentsSettings
import app.moments.detail.MomentDetailAdapter
import app.moments.detail2.MomentDetailPresenter
import emoticon.EmoticonController
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.moments_activity_detail.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.emojikeyboard.emoji.widget.EmoticonEditText
import me.zennerel.common.widget.RecordAudioDialog
import me.zennerel.common.widget.RecordAudioView
import me.zennerel.moments.R

class MomentsDetailActivity : BaseActivity() {
    /**
     * True while the text/emoticon reply bar is shown (set in showEmoticonPanel) and false in
     * audio mode (set in showAudioCommentMode).
     */
    private var emoticonShown: Boolean = false
    /**
     * Written only by the global-layout listener in initKeyboardListener, from changes in window
     * height.
     */
    private var keyboardVisible = false
    /**
     * Lets the keyboard listener show the private checkbox when the keyboard opens; alterInputMode
     * sets it, refreshInputMode clears it, and the mode switches set it to replyType == 1.
     */
    private var inputShown: Boolean = false
    fun isInputShown() = inputShown
    /**
     * Stays null until initKeyboard runs, so every keyboardHelper?. call made before that does
     * nothing.
     */
    private var keyboardHelper: EmoticonController? = null
    /**
     * Not synchronized, so it must only be touched on the main thread; the first access is
     * initFromIntent in onCreate.
     */
    private val viewModel: MomentDetailPresenter by lazy(LazyThreadSafetyMode.NONE) { MomentDetailPresenter(this@MomentsDetailActivity) }
    private var from: String = "reply_feed"

    /**
     * The setter maps null to an empty string, so the getter never returns null.
     */
    override var mFrom: String?
        get() = from
        set(value) { from = value.orEmpty() }

    /**
     * True means the next tap on iv_emoji_replay opens the emoticon keyboard; false means it
     * closes it through refreshInputPanel.
     */
    var allowAudio = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_detail)
        setTitle(R.string.moments_detail_title)
        // Runs before the views are set up, so presenter state such as the reply type is ready
        // when initInputViews reads it.
        viewModel.initFromIntent()
        initInputViews()
        initKeyboard()
        initKeyboardListener()
    }

    override fun onDestroy() {
        // Drops an unsent recording before teardown; the recorder itself is released only after
        // super.onDestroy.
        if (viewModel.hasRecordFile()) {
            clearAudioContent()
        }
        super.onDestroy()
        viewModel.releaseRecorder()
    }

    override fun onResume() {
        super.onResume()
        // FeedFilter is enabled only while this screen is in the foreground and is turned off
        // again in onPause.
        FeedFilter.enabled = true
    }

    override fun onPause() {
        FeedFilter.enabled = false
        MomentsSettings.resetClickedIndex()
        viewModel.stopAudioPlayback()
        super.onPause()
    }

    fun setEtHint(tips: String) {
        this@MomentsDetailActivity.et_text_reply.hint = tips
    }

    fun setUpView(adapter: MomentDetailAdapter) {
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
        swipe_table_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh and the network retry button both call loadMoment(true, false).
                viewModel.loadMoment(true, false)
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_emotion_comment.layoutManager = layoutManager
        (rcv_emotion_comment.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rcv_emotion_comment.adapter = adapter
        rcv_emotion_comment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when {
                    // load more once scrolling stops at the last item
                    newState == RecyclerView.SCROLL_STATE_IDLE && adapter.isLoadingMore() -> {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // Loads the next page only when the adapter allows it and the very last
                        // row is visible, e.g. itemCount 21 and last visible position 20.
                        if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                            viewModel.loadComments(false)
                        }
                    }
                    // A drag on the list collapses or resets the reply bar through
                    // handleScrollState.
                    newState == RecyclerView.SCROLL_STATE_DRAGGING -> handleScrollState()
                }
            }
        })

    }

    private fun initEmoticonPanel() {
        ne_emotion.emoticonClick = { emoticon ->
            this@MomentsDetailActivity.et_text_reply.append(emoticon.unicode, et_text_reply.selectionStart, et_text_reply.selectionEnd)
        }
    }

    private fun initKeyboard() {
        val builder = EmoticonController.Builder()
        builder.withActivity(this@MomentsDetailActivity)
        builder.withContainerId(R.id.keyboard_container)
        keyboardHelper = builder.withEditText(this@MomentsDetailActivity.et_text_reply as EmoticonEditText)
        initEmoticonPanel()
    }

    private fun initInputViews() {
        // Starts in text mode without opening the keyboard and without stopping playback.
        showEmoticonPanel(showInputAndKeyboard = false, stopPlayback = false)

        keyboardHelper?.isKeyboardShowing()
        // Toggles the emoticon keyboard: the first tap opens it, the next closes it and puts the
        // icon back.
        iv_emoji_replay.clickJitter {
            if (allowAudio) {
                showEmoticonKeyboard()
                allowAudio = false
            } else {
                refreshInputPanel()
                iv_emoji_replay.setImageResource(R.drawable.moment_emoticon_replay)
                allowAudio = true
            }
        }

        et_text_reply.requestFocus()
        // Caps replies at 200 characters.
        et_text_reply.filters = arrayOf(InputFilter.LengthFilter(200))
        et_text_reply.imeOptions = EditorInfo.IME_ACTION_SEND
        // The soft keyboard sends a null event and a hardware Enter sends IME_NULL; only key-up is
        // handled, so a key press does not send twice. Returning true consumes every action, even
        // ones that do not send.
        et_text_reply.setOnEditorActionListener { _, actionId, event ->
            if ((event == null || event.action == KeyEvent.ACTION_UP) &&
                    (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL)) {
                sendComment()
            }
            true
        }
        et_text_reply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Checks the untrimmed text, so whitespace alone shows the send button, but
                // sendComment then rejects it because inputText is trimmed.
                if (s.isNotEmpty()) {
                    tv_send.visibility = View.VISIBLE
                } else {
                    tv_send.visibility = View.GONE
                }
            }

        })

        // Tapping the text field while the emoticon keyboard is open closes that keyboard, keeping
        // the list height fixed during the swap.
        et_text_reply.clickJitter {
            if (keyboardHelper?.isKeyboardShowing().booleanOrDefault()) {
                resetSwipeLayoutHeight()
                keyboardHelper?.hideKeyboard()
                restoreSwipeWeight()
                iv_emoji_replay.setImageResource(R.drawable.moment_emoticon_replay)
                allowAudio = true
            }
        }

        tv_network_action.clickJitter { viewModel.loadMoment(true, false) }


        iv_voice_or_text.clickJitter {
            if (emoticonShown) {
                showAudioCommentMode()
            } else {
                showEmoticonPanel(showInputAndKeyboard = true, stopPlayback = true)
            }
        }

        // Sets 3000L as the recorder's valid duration.
        v_record_audio.setValidDuration(3000L)
        v_record_audio.setIsSupportClickRecord(true)
        v_record_audio.setRecordButtonTip(getString(R.string.moments_click_or_touch_record))
        v_record_audio.setOnDialogTouchListener(object : RecordAudioDialog.TouchListener {
            override fun onTouch(ev: MotionEvent) {
                // On release inside the record view's on-screen bounds during a click recording,
                // the release is forwarded as a click on the view; raw coordinates are used
                // because the rect is in global screen coordinates.
                if (ev.action == MotionEvent.ACTION_UP) {
                    val rect = Rect()
                    v_record_audio.getGlobalVisibleRect(rect)
                    if (rect.contains(ev.rawX.toInt(), ev.rawY.toInt()) &&
                            v_record_audio.isClickRecording()) {
                        v_record_audio.performClick()
                    }
                }
            }
        })
        v_record_audio.setOnRecordListener(object : RecordAudioView.OnRecordListener {
            override fun onPermissionDenied(permission: String) {
                this@MomentsDetailActivity.requestPermissionWithGuideAndSetting(permission)
            }

            // Stops any playback first; recording goes ahead only if the presenter could create
            // the record file.
            override fun canRecord(): Boolean {
                viewModel.stopAudioPlayback()
                return viewModel.createRecordFile()
            }

            override fun onRecordStarted() {
                viewModel.recordOrPlay()
            }

            override fun onRecordFinished() {
                viewModel.scheduleAutoStop()
            }

            override fun onRecordCancelled() {
                viewModel.startRecord()
            }
        })

        val playView = apv_post_comment_voice
        // Captured by both lambdas: onClick returns the new state, where true means play and false
        // means stop, and playEnd resets it so the next tap plays again.
        var isPlaying = false
        playView.onClick = {
            // true starts playback, false stops it.
            isPlaying = !isPlaying
            isPlaying
        }
        playView.playEnd = {
            isPlaying = false
        }

        // Discards the recording and goes back to the record button; showAudioInput also clears
        // the audio text and resets the presenter's record.
        iv_audio_delete.clickJitter {
            viewModel.stopAudioPlayback()
            showAudioInput()
        }

        tv_send.clickJitter { sendComment() }
    }

    /**
     * Same branching as refreshInputMode, but this also shows the private checkbox in audio mode
     * and sets inputShown to true instead of false.
     */
    fun alterInputMode() {
        if (emoticonShown) {
            showTextInput()
        } else {
            if (viewModel.hasRecordFile()) {
                showAudioPreview()
            } else {
                showAudioInput()
            }
            cb_comment_private.visibility = View.VISIBLE
        }
        setInputShown(true)
    }

    private fun sendComment() {
        // Text mode sends the trimmed text, so "  " becomes empty and only a toast is shown; audio
        // mode uploads the recording without checking here that one exists.
        if (emoticonShown) {
            val commentText = inputText
            if (TextUtils.isEmpty(inputText)) {
                toast(getString(R.string.moments_leave_message_can_not_empty))
                return
            }
            viewModel.addComment(commentText)
        } else {
            viewModel.stopAudioPlayback()
            viewModel.uploadRecord()
        }
    }

    val inputText: String
        get() {
            val commentText = this@MomentsDetailActivity.et_text_reply.text.toString()
            return commentText.trim()
        }

    fun clearInputText() {
        this@MomentsDetailActivity.et_text_reply.setText("")
    }

    fun isPrivateChecked(): Boolean {
        return cb_comment_private.isChecked
    }

    private fun showTextInput() {
        // When the soft keyboard is already up, only the private checkbox is updated: it shows for
        // reply type 1 and hides for any other type.
        if (keyboardVisible) {
            if (viewModel.getReplyType() == 1) {
                cb_comment_private.visibility = View.VISIBLE
            } else {
                cb_comment_private.visibility = View.GONE
            }
            return
        }
        // Closes the emoticon keyboard before calling AndroidUtil.toggleKeyboard, so only one
        // keyboard is open.
        if (keyboardHelper?.isKeyboardShowing().booleanOrDefault()) {
            keyboardHelper?.hideKeyboard()
        }
        AndroidUtil.toggleKeyboard(this)
        et_text_reply.requestFocus()
    }

    /**
     * Record-button state: the preview row and send button are hidden and any earlier recording is
     * cleared.
     */
    private fun showAudioInput() {
        v_record_audio.visibility = View.VISIBLE
        ll_comment_audio_convert.visibility = View.GONE
        tv_send.visibility = View.GONE
        tv_audio_content.visibility = View.GONE
        clearAudioContent()
    }

    /**
     * Preview state for an existing recording; unlike showAudioInput it keeps the recording.
     */
    private fun showAudioPreview() {
        v_record_audio.visibility = View.GONE
        ll_comment_audio_convert.visibility = View.VISIBLE
        tv_audio_content.visibility = View.VISIBLE
        tv_send.visibility = View.VISIBLE
    }

    fun showRefreshing() {
        swipe_table_layout?.let {
            it.isRefreshing = true
        }
    }

    fun hideRefreshing() {
        swipe_table_layout?.let {
            it.isRefreshing = false
        }
    }

    fun startRecording() {
        v_record_audio?.dismissAndReset()
    }

    fun stopRecording() {
        v_record_audio?.enterRecordingState()
    }

    fun scrollToPosition(position: Int) {
        rcv_emotion_comment.layoutManager?.scrollToPosition(position)
    }

    /**
     * Fills the same views as showAudioPreview and also sets the text, url and duration of the
     * play view.
     */
    fun showAudioContent(content: String, duration: Int, audioUrl: String?) {
        v_record_audio.visibility = View.GONE
        ll_comment_audio_convert.visibility = View.VISIBLE
        tv_audio_content.visibility = View.VISIBLE
        tv_audio_content.text = content
        apv_post_comment_voice.audioUrl = audioUrl.stringOrDefault()
        apv_post_comment_voice.duration = duration
        tv_send.visibility = View.VISIBLE
    }

    /**
     * Resets both the shown text and the presenter's record, so hasRecordFile decides later mode
     * switches after this.
     */
    fun clearAudioContent() {
        tv_audio_content.text = ""
        viewModel.resetRecord()
    }

    fun showNetworkError() {
        ll_network_error.visibility = View.VISIBLE
        ll_comment_container.visibility = View.GONE
    }

    fun showNetworkContent() {
        ll_network_error.visibility = View.GONE
        ll_comment_container.visibility = View.VISIBLE
    }

    fun updateReplyTip() {
        // Reply type 2 in audio mode shows the name of the user being replied to and hides the
        // private checkbox; other cases hide the tip.
        if (viewModel.getReplyType() == 2 && !emoticonShown) {
            tv_comment_reply_tip.visibility = View.VISIBLE
            tv_comment_reply_tip.text = viewModel.replyUserName
            cb_comment_private.visibility = View.GONE
        } else {
            tv_comment_reply_tip.visibility = View.GONE
        }
    }

    private fun setInputShown(value: Boolean) {
        inputShown = value
    }

    fun handleScrollState() {
        // In text mode, empty input resets the bar and typed text is kept while its reply type
        // goes back to 1. In audio mode the bar is reset only when there is no recording, so a
        // pending recording survives scrolling.
        if (emoticonShown) {
            if (TextUtils.isEmpty(inputText)) {
                resetInput()
            } else {
                viewModel.setReplyType(1)
                updateKeyboardFocus()
            }
        } else if (!viewModel.hasRecordFile()){
            resetInput()
        }
    }

    fun resetInput() {
        // Clears text, recording and the private flag, then shows text mode without the keyboard
        // and restores the default hint.
        resetAll()
        viewModel.setReplyType(1)
        showEmoticonPanel(showInputAndKeyboard = false, stopPlayback = false)
        resetHint()
        if (keyboardHelper?.isKeyboardShowing().booleanOrDefault()) {
            keyboardHelper?.hideKeyboard()
        }
    }

    fun refreshInputMode() {
        if (emoticonShown) {
            showTextInput()
        } else {
            if(viewModel.hasRecordFile()) {
                showAudioPreview()
            } else {
                showAudioInput()
            }
        }
        setInputShown(false)
    }

    fun resetHint() {
        et_text_reply.setHint(R.string.moments_comment_hint)
    }

    private fun resetAll() {
        clearAudioContent()
        clearInputText()
        cb_comment_private.isChecked = false
    }

    private fun resetSwipeLayoutHeight() {
        // Pins the list at its current pixel height with weight 0, so opening or closing a
        // keyboard below it does not resize it; the params are changed in place and take effect on
        // the next layout pass.
        val params = swipe_table_layout.layoutParams as? LinearLayout.LayoutParams
        params?.height = swipe_table_layout?.height ?: 0
        params?.weight = 0.0f
    }

    private fun restoreSwipeWeight() {
        // Gives the list its weight of 1 back after 200 ms, once the keyboard swap has settled.
        et_text_reply.postDelayed({
            (swipe_table_layout.layoutParams as? LinearLayout.LayoutParams)?.weight = 1.0f
        }, 200)
    }

    fun showEmoticonKeyboard() {
        // Sets the panel height before showing it. If the soft keyboard is up, the list is pinned,
        // the emoticon keyboard replaces the soft one, and the weight is restored afterwards.
        keyboardHelper?.setKeyboardHeight()
        if (keyboardVisible) {
            // keep the list height fixed while the soft keyboard is swapped for the panel
            resetSwipeLayoutHeight()
            keyboardHelper?.showKeyboard()
            updateKeyboardFocus()
            restoreSwipeWeight()
        } else {
            keyboardHelper?.showKeyboard()
        }
    }

    private fun updateKeyboardFocus() {
        // Always hides the soft keyboard; the emoticon keyboard is hidden too, but only in audio
        // mode.
        AndroidUtil.hideKeyboard(et_text_reply, this@MomentsDetailActivity)
        if (!emoticonShown) {
            keyboardHelper?.hideKeyboard()
        }

    }

    private fun showAudioCommentMode() {
        emoticonShown = false
        ne_emotion.visibility = View.GONE
        // Mutes remote audio through AgoraManager while the user is in audio mode.
        AgoraManager.muteRemoteAudio()
        iv_voice_or_text.setImageResource(R.drawable.moments_comment_text)
        ll_text_reply.visibility = View.GONE
        ll_audio_comment.visibility = View.VISIBLE

        // Shows the preview when a recording already exists, so switching modes back and forth
        // keeps it.
        if(viewModel.hasRecordFile()) {
            showAudioPreview()
        }else {
            showAudioInput()
        }
        updateReplyTip()

        updateKeyboardFocus()

        // The private checkbox and inputShown both follow reply type 1 in audio mode.
        cb_comment_private.visibility = if (viewModel.getReplyType() == 1) View.VISIBLE else View.GONE
        setInputShown(viewModel.getReplyType() == 1)
    }

    /**
     * showInputAndKeyboard picks between opening the soft keyboard and hiding all keyboards;
     * stopPlayback is false on first setup and on reset, and true when the user switches modes.
     */
    private fun showEmoticonPanel(showInputAndKeyboard: Boolean, stopPlayback: Boolean) {
        emoticonShown = true
        ne_emotion.visibility = View.VISIBLE
        cb_comment_private.visibility = View.GONE
        if (stopPlayback) {
            viewModel.stopAudioPlayback()
        }

        iv_voice_or_text.setImageResource(R.drawable.moments_comment_audio)
        iv_emoji_replay.setImageResource(R.drawable.moment_emoticon_replay)
        // Resets the emoticon toggle so the next tap on iv_emoji_replay opens the panel again.
        allowAudio = true

        ll_audio_comment.visibility = View.GONE
        ll_text_reply.visibility = View.VISIBLE

        updateReplyTip()

        if (showInputAndKeyboard) {
            showTextInput()
        } else {
            updateKeyboardFocus()
        }

        setInputShown(viewModel.getReplyType() == 1)
    }

    // tracks the visible window height to detect the soft keyboard opening and closing
    private fun initKeyboardListener() {
        val decorView = window.decorView
        // The first layout only records a baseline. Changes no larger than getLengthDimen(60) are
        // ignored and leave the baseline unchanged; larger changes update it. For example, 1800
        // shrinking to 1100 marks the keyboard open, and growing back to 1800 marks it closed.
        var lastHeight = 0
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                decorView.getWindowVisibleDisplayFrame(r)
                val windowHeight = r.height()

                when {
                    lastHeight == 0 -> lastHeight = windowHeight
                    lastHeight == windowHeight -> return
                    lastHeight - windowHeight > getLengthDimen(60) -> {
                        keyboardVisible = true
                        lastHeight = windowHeight
                        // While the keyboard is open the private checkbox is shown only if
                        // inputShown is set.
                        if (inputShown) {
                            cb_comment_private.visibility = View.VISIBLE
                        }
                    }
                    windowHeight - lastHeight > getLengthDimen(60) -> {
                        keyboardVisible = false
                        lastHeight = windowHeight
                        // On close, the checkbox is hidden in text mode unless the emoticon
                        // keyboard is what is taking up the space.
                        if (emoticonShown && !keyboardHelper?.isKeyboardShowing().booleanOrDefault()) {
                            cb_comment_private.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * With the default focusOnly = true, the list is pinned and the soft keyboard is requested
     * first. In every case the emoticon keyboard is hidden and the weight restore is scheduled,
     * even when nothing was pinned.
     */
    fun refreshInputPanel(focusOnly: Boolean = true) {
        if (focusOnly) {
            resetSwipeLayoutHeight()
            showTextInput()
        }
        keyboardHelper?.hideKeyboard()
        restoreSwipeWeight()
    }
}
