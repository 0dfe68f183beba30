/*
 * Wraps an EditText with a clear button and an account icon, all inflated from a layout. A
 * subscription to after-text-change events shows the clear button only while the text is
 * non-empty. That subscription lives in a CompositeDisposable created in init and disposed on
 * detach. Clicks on the icon go to an optional ShowAccountListener, and the public methods let
 * callers read, set and observe the text and switch the icon's image and visibility.
 */
package me.zennerel.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.util.clickJitter
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.user_layout_deletable_edittext.*
import me.zennerel.user.R

class DeletableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the visibility subscription. It is disposed in onDetachedFromWindow and not recreated,
     * so it lasts until the first detach.
     */
    private var disposable: CompositeDisposable? = null

    private var clickListener: ShowAccountListener? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        disposable = CompositeDisposable()
        LayoutInflater.from(context).inflate(R.layout.user_layout_deletable_edittext, this, true)
        // This local shadows the field, which is why this.disposable is used when adding it.
        val disposable = findViewById<EditText>(R.id.et_content)
                .afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A null editable counts as empty and hides the button.
                    val text = it.editable?.toString() ?: ""
                    if (text.isNotEmpty()) {
                        fl_delete.visibility = View.VISIBLE
                    } else {
                        fl_delete.visibility = View.GONE
                    }
                }
        this.disposable?.add(disposable)

        fl_delete.clickJitter {
            // Clearing the text fires the subscription above, which then hides this button.
            et_content.setText("")
        }

        iv_show_account.clickJitter {
            // Does nothing until setClickListener supplies a listener.
            clickListener?.onShowAccountClick()
        }
    }

    fun setClickListener(clickListener: ShowAccountListener?) {
        this.clickListener = clickListener
    }

    fun getContent() = findViewById<EditText>(R.id.et_content).text.toString()

    fun setHideAccountImage() {
        // Only the image changes; visibility is handled by showAccountIcon and hideAccountIcon.
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_delete_edittext_down))
    }

    fun setShowAccountImage() {
        findViewById<ImageView>(R.id.iv_show_account).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_delete_edittext_up))
    }

    fun setHint(hint: String) {
        et_content.hint = hint
    }

    fun setSelection() {
        et_content.setSelection(et_content.text.length)
    }

    /**
     * The text is set first so the cursor lands at the end of the new content.
     */
    fun setContentAndSelection(content: String) {
        setContent(content)
        setSelection()
    }

    fun setContent(content: String) {
        et_content.setText(content)
    }

    /**
     * Returns a fresh stream that is not tied to this view's disposable, so the caller owns its
     * subscription.
     */
    fun observeTextChanges(): Observable<TextViewAfterTextChangeEvent> {
        return findViewById<EditText>(R.id.et_content).afterTextChangeEvents()
    }

    fun showDeleteButton() {
        // The next text change recomputes this visibility from the text.
        findViewById<FrameLayout>(R.id.fl_delete).visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        findViewById<FrameLayout>(R.id.fl_delete).visibility = View.GONE
    }

    fun hideAccountIcon() {
        findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
    }

    fun showAccountIcon() {
        findViewById<ImageView>(R.id.iv_show_account).visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    interface ShowAccountListener {
        fun onShowAccountClick()
    }
}
