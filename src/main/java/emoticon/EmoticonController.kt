/*
 * Ties an EmoticonEditText to an emoticon keyboard fragment placed in a container of the host
 * activity, and exposes show, hide and sizing calls. Builder sets the activity and container id
 * first. withEditText, which must come last, stores the text field and at once commits a fragment
 * replace. The fragment gets the default provider and a listener that writes each picked emoticon
 * into the text field at its selection. Keyboard height is worked out from screen metrics and
 * cached in AppSettings, so a later call can fall back on it.
 */
package emoticon

import androidx.appcompat.app.AppCompatActivity
import app.ui.util.ScreenUtils
import app.settings.AppSettings
import data.EmoticonSelectListener
import keyboard.EmoticonKeyboardFragment
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon
import me.zennerel.common.emojikeyboard.emoji.widget.EmoticonEditText
import provider.DefaultEmoticonProvider

//对外接口类 里面是我需要调用的一些方法
class EmoticonController(builder: EmoticonController.Builder) {
    /**
     * All three lateinit fields are set only through Builder or attachFragment; using any method
     * that reads them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var editText: EmoticonEditText
    lateinit var keyboardFragment: EmoticonKeyboardFragment
    lateinit var activity: AppCompatActivity
    /**
     * View id the fragment is placed into; withContainerId must run before withEditText, since
     * attachFragment reads it.
     */
    var containerId = -1

    fun hideKeyboard() {
        keyboardFragment.hideKeyboard()
    }

    /**
     * Example: screen 2000, status bar 80, navigation bar 120 gives 1920, and 1920 - 120 = 1800 >
     * 0. With emoticonContainStatusBar true it returns and caches 1800; with it false it returns
     * and caches 1920.
     */
    fun getKeyboardHeight(): Int {
        var keyboardHeight = ScreenUtils.getScreenHeight(activity)
        keyboardHeight -= ScreenUtils.getStatusBarHeight(activity)
        // Reached only when the height left after the status bar is not above the navigation bar
        // height. The flag is then set from whether the difference is exactly zero or negative,
        // and the last cached height is returned instead.
        if (keyboardHeight - ScreenUtils.getNavigationBarHeight(activity) <= 0) {
            if (keyboardHeight - ScreenUtils.getNavigationBarHeight(activity) == 0) {
                AppSettings.emoticonContainStatusBar = true
            } else if (keyboardHeight - ScreenUtils.getNavigationBarHeight(activity) < 0) {
                AppSettings.emoticonContainStatusBar = false
            }
            keyboardHeight = AppSettings.emoticonKeyboardHeight
        } else {
            if (AppSettings.emoticonContainStatusBar) {
                keyboardHeight -= ScreenUtils.getNavigationBarHeight(activity)
            }
            AppSettings.emoticonKeyboardHeight = keyboardHeight
        }
        return keyboardHeight
    }

    /**
     * The default argument is evaluated at each call, so it recomputes the height and may rewrite
     * AppSettings. Before the fragment has its view, the fragment side does nothing.
     */
    fun setKeyboardHeight(keyboardHeight: Int = getKeyboardHeight()) {
        keyboardFragment.setKeyboardHeight(keyboardHeight)
    }

    /**
     * Builds a new fragment and replaces whatever is in containerId. commit is asynchronous, so
     * show, hide and height calls take effect only once the fragment's view exists.
     */
    fun attachFragment() {
        val keyboardBuilder = createKeyboardFragment()
        keyboardFragment = EmoticonKeyboardFragment.create(keyboardBuilder)
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.replace(containerId, keyboardFragment)
        transaction.commit()
    }

    fun createKeyboardFragment(): EmoticonKeyboardFragment.Builder {
        return EmoticonKeyboardFragment.Builder()
            .withEmoticonProvider(DefaultEmoticonProvider.create())
            .withSelectListener(object : EmoticonSelectListener {
                override fun onEmoticonSelected(emoticon: Emoticon) {
                    // min and max handle a selection made backwards. For example, start 5 and end
                    // 2 replace the range 2..5. A negative start means there is no cursor, so the
                    // emoticon is appended at the end.
                    val start = minOf(editText.selectionStart, editText.selectionEnd)
                    val end = maxOf(editText.selectionStart, editText.selectionEnd)
                    if (start < 0) {
                        editText.append(emoticon.unicode)
                    } else {
                        editText.text?.replace(start, end, emoticon.unicode)
                    }
                }

                // Backspace presses from the keyboard leave the text unchanged.
                override fun onBackspace() {
                }
            })
    }

    /**
     * False until the fragment's view has been created, since the fragment checks a root view that
     * is null until then.
     */
    fun isKeyboardShowing(): Boolean {
        return keyboardFragment.isKeyboardShowing()
    }

    fun showKeyboard() {
        keyboardFragment.showKeyboard()
    }



    /**
     * Creating the Builder creates the controller at once. The with calls fill it in, and only
     * withEditText returns it, so it must be the last call.
     */
    class Builder{
        val manager: EmoticonController = EmoticonController(this)

        fun withActivity(context: AppCompatActivity): Builder {
            this.manager.activity = context
            return this
        }
        fun withContainerId(containerId: Int):Builder{
            this.manager.containerId = containerId
            return this
        }

        /**
         * Attaches the fragment right away, which needs the activity and containerId set by the
         * earlier calls.
         */
        fun withEditText(editText: EmoticonEditText):EmoticonController{
            this.manager.editText = editText
            this.manager.attachFragment()
            return manager
        }

    }


}
