/*
 * Shows a full-screen chat input dialog over LiveActivity. It prefills and focuses the text field,
 * opens the keyboard after a short delay, and sends the typed text through the activity's
 * sendTextMessage. Once the keyboard is active, a layout listener is registered on the input
 * container, and dismiss removes it first. Closing hands the unsent text back to the activity
 * through setPendingText, and onDismiss then calls onInputDismissed.
 */
package live.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import app.download.AndroidUtil
import app.download.RegexUtil
import app.live.util.LiveRoomEventBinder
import app.ui.util.toastShortForFragment
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import java.util.regex.Pattern

class ChatInputDialog : DialogFragment() {


    companion object {
        fun create(): ChatInputDialog {
            return ChatInputDialog()
        }
    }

    /**
     * Starts at 0 and is changed only through setKeyboardHeight; nothing else in this class writes
     * it.
     */
    private var keyboardHeight = 0;

    /**
     * Holds the exact listener instance that was added, so dismiss can unregister it; stays null
     * if the delayed keyboard check never attached one.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Unregisters the layout listener, hands the current text to LiveActivity as pending text,
     * then dismisses with state loss allowed, so a call after the state is saved does not throw.
     */
    override fun dismiss() {
        layoutListener?.let {
            view?.findViewById<RelativeLayout>(R.id.input_container)
                    ?.viewTreeObserver
                    ?.removeOnGlobalLayoutListener(it)
        }

        layoutListener = null
        (activity as? LiveActivity)?.run {
            showInput()
            setPendingText(view?.findViewById<AppCompatEditText>(R.id.et_input)!!.text.toString())
        }
        this.dismissAllowingStateLoss()
    }

    fun getKeyboardHeight() = keyboardHeight;

    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
    }


    // 发送这条消息
    private fun sendInput() {
        // Blank input is rejected in two stages: the raw text must be non-empty, and it must still
        // be non-empty after tabs, carriage returns and line feeds are removed. A line break
        // followed by "hi" is sent as "hi".
        val inputText = view?.findViewById<AppCompatEditText>(R.id.et_input)?.text?.toString() ?: ""

        if (inputText.isEmpty()) {
            toastShortForFragment { getString(R.string.live_input_cannot_empty) }
            return
        }

        val emptyText = Pattern.compile("[\t\r\n]+").matcher(inputText).replaceAll("")

        if (emptyText.isEmpty()) {
            toastShortForFragment { getString(R.string.live_input_cannot_empty) }
            return
        }
        // Spaces are stripped only for the blocked-word test, so a keyword typed with spaces
        // between its letters still matches, while the sent text keeps its spaces.
        val filterEmptyInputText = emptyText.replace(" ", "")
        (activity as? LiveActivity)?.run {
            // When RegexUtil.containsArabic reports a match, the field is cleared and nothing is
            // sent.
            RegexUtil.containsArabic(emptyText).apply {
                if (this) {
                    showToastResource(R.string.contains_weiyu_tips)
                    view?.findViewById<AppCompatEditText>(R.id.et_input)?.text?.clear()
                    return
                }
            }
            // The flag is true when any entry of blockedWords occurs in the space-free text; the
            // message is passed on either way.
            sendTextMessage(emptyText,
                    blockedWords.any { keyword -> filterEmptyInputText.contains(keyword) })
        }
        view?.findViewById<AppCompatEditText>(R.id.et_input)?.text?.clear()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_layout_chat_input, container, false);
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? LiveActivity)?.onInputDismissed()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatEditText>(R.id.et_input)?.requestFocus()

        LiveRoomEventBinder.liveHint?.let {
            view.findViewById<AppCompatEditText>(R.id.et_input)?.hint = it
        }

        (activity as? LiveActivity)?.run {
            // An existing live title prefills the field, and the cursor is placed after its last
            // character.
            getLiveTitle()?.let {
                view.findViewById<AppCompatEditText>(R.id.et_input).apply {
                    setText(it)
                    setSelection(text?.length ?: 0)
                }
            }
        }

        // Runs 150 ms later, after focus was requested above. The layout listener is added only if
        // the input method is active for this field and the fragment is still attached.
        view.findViewById<AppCompatEditText>(R.id.et_input)
                ?.postDelayed(object : Runnable {
                    override fun run() {
                        val inputMethodManager = activity
                                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                                ?: return

                        inputMethodManager.showSoftInput(view.findViewById<AppCompatEditText>(R.id.et_input), 0)
                        if (inputMethodManager.isActive(view.findViewById<AppCompatEditText>(R.id.et_input))) {
                            val screenHeight = resources.displayMetrics.heightPixels
                            val LIVE_SPACE_INPUT_MARGIN = resources.getDimensionPixelSize(R.dimen.space_live_input_margin)
                            // Usable height leaves out the status bar; a 2340 px screen with an 80
                            // px status bar gives 2260.
                            val maxVisibleSpace = screenHeight - AndroidUtil.getStatusBarHeight(context)
                            if (isDetached) {
                                return
                            }
                            layoutListener = WindowLayoutListener(view.findViewById<RelativeLayout>(R.id.input_container), this@ChatInputDialog, LIVE_SPACE_INPUT_MARGIN, maxVisibleSpace)
                            view.findViewById<RelativeLayout>(R.id.input_container).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                        }
                    }
                }, 150)


        view?.findViewById<AppCompatEditText>(R.id.et_input)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Every branch returns true, so the editor never handles the action itself. Key
                // events other than ACTION_UP are consumed without sending, so one key press sends
                // only once.
                when {
                    event != null && KeyEvent.ACTION_UP != event.action -> {
                        return true
                    }
                    actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.TYPE_NULL -> {
                        sendInput()
                        return true
                    }
                    else -> return true
                }
            }
        })
        // Dims the send label when the field starts empty; the text watcher below keeps the alpha
        // in step after that.
        view?.findViewById<AppCompatEditText>(R.id.et_input)?.text.takeIf {
            it?.isEmpty() ?: false
        }?.run {
            view.findViewById<TextView>(R.id.v_send_message).alpha = 0.5F
        }
        view?.findViewById<AppCompatEditText>(R.id.et_input)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                view.findViewById<AppCompatEditText>(R.id.et_input)?.run {
                    // 限制输入字数
                    val textLength = text?.length ?: 0;
                    // Longer text is cut to its first 140 characters, with the cursor at the end,
                    // so pasting 150 characters keeps 140. The setText call re-enters this method
                    // with length 140, which passes the check.
                    if (textLength > 140) {
                        setText(text?.toString()?.substring(0, 140))
                        Selection.setSelection(text, 140)
                        toastShortForFragment { getString(R.string.live_word_limit) }
                    }
                    view.findViewById<TextView>(R.id.v_send_message).alpha = if (textLength == 0) {
                        0.5F
                    } else {
                        1F
                    }
                }
            }
        })

        // Only this path clears the shared visibility flag; the send label sends but leaves the
        // dialog open.
        view.findViewById<FrameLayout>(R.id.v_background).setOnClickListener {
            dismiss()
            ChatInputState.inputVisible = false
        }


        view.findViewById<TextView>(R.id.v_send_message).setOnClickListener {
            sendInput()
        }
    }

}
