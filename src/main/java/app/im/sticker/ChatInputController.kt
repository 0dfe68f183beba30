/*
 * Switches a chat screen between the soft keyboard, a bottom panel, and a voice-record view shown
 * in place of the text field. The host hands views in through chaining setters and bind methods,
 * which attach click or touch listeners. Those listeners read the stored views only when tapped,
 * so the other views can be set in any order beforehand. When the keyboard and panel swap, the
 * content view is pinned to its pixel height, the swap runs, and its layout weight is restored 200
 * ms later. The panel height is measured from the visible window and stored in AppSettings.
 */
package app.im.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.settings.AppSettings
import app.ui.util.ScreenUtils
import app.ui.util.intOrDefault

import me.zennerel.im.widget.ChatBottomView

class ChatInputController(activity: AppCompatActivity?) {

    companion object Factory {
        /**
         * Equivalent to the constructor; the returned controller is the start of the chained setup
         * calls.
         */
        fun create(activity: AppCompatActivity?): ChatInputController {
            return ChatInputController(activity)
        }
    }

    private var activity: AppCompatActivity? = null
    /**
     * Panel height in pixels, starting from the stored value and remeasured each time the sticker
     * switcher opens the panel.
     */
    private var keyboardHeight = AppSettings.emoticonKeyboardHeight
    private var inputMethodManager: InputMethodManager?
    private var chatBottomView: ChatBottomView? = null
    private var editText: EditText? = null
    private var audioRecordView: View? = null
    private var contentView: View? = null
    private var textSoundButton: View? = null


    init {
        this.activity = activity
        // The safe cast leaves the manager null when the activity is null, and every keyboard show
        // or hide below is then skipped.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    //隐藏键盘
    fun dismissKeyboard(): ChatInputController {
        hideKeyboard()
        return this
    }

    fun setChatBottomView(chatBottomView: ChatBottomView): ChatInputController {
        this.chatBottomView = chatBottomView
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindEditText(editText: EditText): ChatInputController {
        this.editText = editText
        // Focus is taken at bind time, before any listener has fired.
        this.editText?.requestFocus()
        this.editText?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Tapping the field while the panel is open swaps the panel for the keyboard;
                // returning false still lets the EditText handle the touch itself, such as placing
                // the cursor.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (chatBottomView?.isShown() == true) {
                        resetContentLayout()
                        hideChatBottomView()
                        requestEditFocus()
                        scheduleContentWeight()
                    }
                }
                return false
            }

        })
        return this
    }

    fun setAudioRecordView(audioRecord: View): ChatInputController {
        this.audioRecordView = audioRecord
        return this
    }

    fun bindSendButton(view: View?): ChatInputController {
        view?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The sticker part is hidden first, so the bottom view opens without the sticker
                // panel.
                chatBottomView?.hideStickerPanel()
                // With the keyboard open, the content is pinned before the keyboard hides so it
                // does not jump while the panel appears; with it closed, the panel simply appears.
                if (isKeyboardShown()) {
                    resetContentLayout()
                    hideKeyboard()
                    showChatBottomView()
                    scheduleContentWeight()
                } else {
                    showChatBottomView()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        })
        return this
    }

    fun setContentView(contentView: View): ChatInputController {
        this.contentView = contentView
        return this
    }

    fun bindStickerSwitcher(stickerSwitcher: View): ChatInputController {
        stickerSwitcher.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // A second tap while the sticker panel is open closes it.
                if (chatBottomView?.isShown() == true && chatBottomView?.isStickerPanelShown() == true) {
                    hideChatBottomView()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                chatBottomView?.showStickerPanel()
                // Measured before hideKeyboard below, while the keyboard may still be open, so the
                // window offset still contains its height.
                keyboardHeight = computeKeyboardHeight()
                // Elvis binds tighter than >, so a missing field counts as length 0 and disables
                // sending.
                if (editText?.length() ?: 0 > 0) {
                    chatBottomView?.enableSendButton()
                } else {
                    chatBottomView?.disableSendButton()
                }
                if (isKeyboardShown()) {
                    resetContentLayout()
                    hideKeyboard()
                    showChatBottomView()
                    // Measured with the keyboard open, so the panel takes its full height.
                    chatBottomView?.layoutParams?.height = keyboardHeight
                    scheduleContentWeight()
                } else {
                    showChatBottomView()
                }
                // Opening stickers always leaves voice mode: the record view goes, the field
                // returns and the voice toggle is cleared.
                audioRecordView?.visibility = View.GONE
                editText?.visibility = View.VISIBLE
                textSoundButton?.isSelected = false

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        return this
    }

    fun bindTextSoundButton(textSoundButton: View): ChatInputController {
        this.textSoundButton = textSoundButton
        this.textSoundButton?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // Selected means voice mode is on; this branch returns to typing and raises the
                // keyboard, pinning the content first only when the panel was open.
                if (textSoundButton?.isSelected == true) {
                    if (chatBottomView?.isShown() == true) {
                        resetContentLayout()
                        hideChatBottomView()
                        requestEditFocus()
                        scheduleContentWeight()
                    } else {
                        requestEditFocus()
                    }
                    audioRecordView?.visibility = View.GONE
                    editText?.visibility = View.VISIBLE
                    editText?.requestFocus()
                    textSoundButton?.isSelected = false
                } else {
                    // Entering voice mode closes both keyboard and panel without pinning the
                    // content, and hides the field.
                    hideKeyboard()
                    hideChatBottomView()
                    audioRecordView?.visibility = View.VISIBLE
                    editText?.visibility = View.GONE
                    textSoundButton?.isSelected = true
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        return this
    }

    fun hideChatBottomView() {
        // isShown is false when the panel or any ancestor is not visible, so a panel inside a
        // hidden parent keeps its own visibility.
        if (chatBottomView?.isShown() == true) {
            chatBottomView?.visibility = View.GONE
        }
    }

    fun hideKeyboard() {
        inputMethodManager?.hideSoftInputFromWindow(editText?.getWindowToken(), 0)
    }

    fun resetContentLayout() {
        // Freezes the content at its current pixel height with weight 0, so the keyboard or panel
        // appearing below does not resize it until scheduleContentWeight undoes this; without
        // LinearLayout params the cast yields null and nothing changes.
        val relativeParams = contentView?.layoutParams as? LinearLayout.LayoutParams
        relativeParams?.height = contentView?.height ?: 0
        relativeParams?.weight = 0.0f
    }

    fun showChatBottomView() {
        // A height never measured on this device is the stored default, which can be taller than
        // the screen: the panel takes at most a third of it, the least that a shown keyboard
        // covers (see isKeyboardShown), so the list and the input bar above it keep their place.
        val screenThird = activity?.let { ScreenUtils.getScreenHeight(it) / 3 } ?: keyboardHeight
        // Without an activity the cap equals keyboardHeight, so the height goes uncapped; with
        // one, a 2400 px screen and a stored 900 give 800.
        chatBottomView?.layoutParams?.height = minOf(keyboardHeight, screenThird)
        chatBottomView?.visibility = View.VISIBLE
    }

    fun requestEditFocus() {
        editText?.requestFocus()
        // showSoftInput is posted to run on a later pass of the main loop, after the focus request
        // above has been handled.
        editText?.post(object : Runnable {
            override fun run() {
                inputMethodManager?.showSoftInput(editText ,0)
            }

        })
    }

    fun scheduleContentWeight() {
        // The weight goes back to 1 only through the edit text's queue, so with no edit text bound
        // the content stays pinned at weight 0.
        editText?.postDelayed(object : Runnable {
            override fun run() {
                val relativeParams = contentView?.layoutParams as? LinearLayout.LayoutParams
                relativeParams?.weight = 1.0f
            }

        }, 200)
    }

    fun isKeyboardShown(): Boolean {
        val rect = Rect()
        val decorView: View? = activity?.window?.decorView
        //获取View可见区域的bottom
        decorView?.getWindowVisibleDisplayFrame(rect)
        val size: Int = decorView?.height ?: 0
        // The keyboard counts as shown when the visible frame ends above two thirds of the decor
        // height: decor 2400 gives 1600, so a bottom of 1500 counts and 2400 does not; without an
        // activity both sides are 0 and the result is false.
        return size * 2 / 3 > rect.bottom
    }

    // falls back to the stored height when the measured offset does not exceed the status bar height
    private fun computeKeyboardHeight(): Int {
        var offset = activity?.let { ScreenUtils.getScreenHeight(it) - ScreenUtils.getVisibleHeight(it) }.intOrDefault()
        // An offset equal to the status bar height means no keyboard but the offset includes the
        // bar, so the flag is set; a smaller offset clears it; both cases keep the stored height.
        if (offset - ScreenUtils.getStatusBarHeight(activity) <= 0) {
            if (offset - ScreenUtils.getStatusBarHeight(activity) == 0) {
                AppSettings.emoticonContainStatusBar = true
            } else if (offset - ScreenUtils.getStatusBarHeight(activity) < 0) {
                AppSettings.emoticonContainStatusBar = false
            }
            offset = AppSettings.emoticonKeyboardHeight
        } else {
            // A larger offset is a keyboard: screen 2400, visible 1500 and bar 80 give 900, stored
            // as 820 when the flag says the bar is included, else as 900.
            if (AppSettings.emoticonContainStatusBar) {
                offset = offset - ScreenUtils.getStatusBarHeight(activity)
            }
            AppSettings.emoticonKeyboardHeight = offset
        }
        return offset
    }
}
