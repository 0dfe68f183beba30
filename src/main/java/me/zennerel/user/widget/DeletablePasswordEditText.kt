/*
 * A password field with a clear button and a show/hide toggle, inflated from a layout. A
 * subscription to after-text-change events shows the clear button only while text is present, and
 * it is disposed on detach. passwordVisible tracks the display mode, and the toggle icon swaps
 * both its drawable and the transformation method. getPassword returns the raw text whatever is
 * shown.
 */
package me.zennerel.user.widget

import android.content.Context
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.util.clickJitter
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.user_layout_deletable_password_edittext.*
import me.zennerel.user.R

class DeletablePasswordEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private var disposable: CompositeDisposable? = null
    /**
     * Starts false, so the first toggle shows plain text.
     */
    private var passwordVisible = false

    init {
        initView(context)
    }

    fun initView(context: Context) {
        disposable = CompositeDisposable()
        LayoutInflater.from(context).inflate(R.layout.user_layout_deletable_password_edittext, this, true)
        // This local shadows the field, which is why this.disposable is used when adding it.
        val disposable = findViewById<EditText>(R.id.et_password)
                .afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val text = it.editable?.toString() ?: ""
                    if (text.isNotEmpty()) {
                        fl_delete.visibility = View.VISIBLE
                    } else {
                        fl_delete.visibility = View.GONE
                    }
                }
        this.disposable?.add(disposable)

        fl_delete.clickJitter {
            // Emptying the field fires the subscription above, which hides this button.
            et_password.setText("")
        }

        iv_password_visible.clickJitter {
            togglePasswordVisibility()
        }
    }

    /**
     * Each branch swaps the icon and the transformation, puts the cursor back at the end, then
     * flips the flag, so repeated calls alternate.
     */
    fun togglePasswordVisibility() {
        // When visible, this switches back to masking; otherwise HideReturnsTransformationMethod
        // shows the characters as typed.
        if (passwordVisible) {
            // Set Toggle Image Invisible
            iv_password_visible.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_password_invisible))

            // Toggle Password Visibility
            et_password.transformationMethod = PasswordTransformationMethod.getInstance()

            // Set Cursor Position
            et_password.setSelection(et_password.text.toString().length)

            // Update Status
            passwordVisible = !passwordVisible
        } else {
            // Set Toggle Image Visible
            iv_password_visible.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_password_visible))

            // Toggle Password Visibility
            et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()

            // Set Cursor Position
            et_password.setSelection(et_password.text.toString().length)

            // Update Status
            passwordVisible = !passwordVisible
        }
    }

    fun getPassword(): String {
        // Returns the real characters, because the transformation only changes what is displayed.
        return et_password.text.toString()
    }

    fun setHint(hint: String) {
        et_password.hint = hint
    }

    fun setMaxLength(maxLength: Int) {
        // Zero or negative lengths leave the filters untouched.
        if (maxLength <= 0) return

        // Replaces every existing filter with this single length limit; for example, 6 stops input
        // after six characters.
        et_password.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun observeTextChanges(): Observable<TextViewAfterTextChangeEvent> {
        // Returns a new stream on each call, separate from the internal disposable, so the caller
        // disposes it.
        return et_password.afterTextChangeEvents()
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
