/*
 * Shows a WebView page and a link input for an upload, with the upload type read from the
 * launching intent. initContent chooses the title and hint from the type, and type 4 swaps the
 * typed-link row for a QR image picker. The picked image comes back through onActivityResult, the
 * presenter decodes it, and the result is submitted like typed text. A global layout listener
 * estimates the keyboard height, lifts the input row above it and keeps keyboardShown, which
 * exitPage reads. The presenter receives this activity, and its public result and toast methods
 * are open for it to call.
 */
package me.zennerel.cyrotix.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.ui.util.ScreenUtils
import app.album.util.setupWithSettings
import app.ui.util.setEnabledAndAlpha
import app.album2.AlbumPicker.ImagePicker
import app.barcode.BarcodeDecoder
import app.cyrotix.presenter.CyroTixUploadPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.call.R
import me.zennerel.common.base.BaseActivity

class CyroTixUploadActivity : BaseActivity() {

    companion object {
        private const val KEY_UPLOAD_TYPE = "upload_type"
    }

    /**
     * The lazy is created without synchronization, so it must first be touched from a single
     * thread; onDestroy clears its disposables.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { CyroTixUploadPresenter(this) }
    /**
     * Built in initContent on the application context and torn down in onDestroy.
     */
    private var webView: WebView? = null
    /**
     * True while the layout listener measures at least 200 px hidden below the visible frame;
     * exitPage and hideInput read it.
     */
    private var keyboardShown = false

    /**
     * Set once hideInput removes the input row; the song hint click then shows the row again
     * before raising the keyboard.
     */
    private var inputHidden = false

    /**
     * Defaults to 1 when the intent has no extra; 3 and above switch the title and hint, and 4
     * switches to QR picking.
     */
    private var uploadType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_see_activity_upload)
        initContent()
    }

    override fun onDestroy() {
        presenter.clearDisposables()
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only answers the type-4 picker, which uses request code 9001; cancelled picks are
        // ignored without a message.
        if (resultCode != Activity.RESULT_OK || requestCode != 9001) return

        val result = ImagePicker.getAlbumResult(data)
        // A null or empty selection shows the result error toast instead of decoding.
        if (result == null || result.isEmpty()) {
            showResultError()
        } else {
            val path = result.first()
            // Only the first path is decoded, and the picker allows one. A decoded string goes
            // through the same submitLink path as typed text; a failed decode shows the analysis
            // error.
            presenter.analyzeQrCode(path, object : BarcodeDecoder.DecodeCallback {
                override fun onSuccess(bitmap: Bitmap?, result: String) {
                    analyzeInput(result)
                }

                override fun onFailure() {
                    showAnalysisError()
                }

            })
        }
    }

    override fun exitPage() {
        // An open keyboard is closed first, and only an exit with the keyboard closed leaves the
        // page.
        if (keyboardShown) {
            hideKeyboard()
        } else {
            super.exitPage()
        }
    }

    private fun initContent() {
        uploadType =
            intent.getIntExtra(KEY_UPLOAD_TYPE, 1)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Created in code and inserted at index 0 of fl_content, so it sits below the container's
        // other children.
        webView = WebView(applicationContext)
        webView?.layoutParams = layoutParams
        findViewById<FrameLayout>(R.id.fl_content).addView(webView, 0)
        webView?.let {
            it.setupWithSettings()
        }
        webView?.webViewClient = WebViewClient()
        // Any type below 3 gets the homepage title, and 3 and above get the song title; the hint
        // below follows the same split.
        val title =
            if (uploadType < 3) R.string.music_see_upload_homepage_title else R.string.music_see_upload_song_title
        setTitle(title)

        val hint =
            if (uploadType < 3) R.string.music_see_upload_homepage_hint else R.string.music_see_upload_song_list_hint
        findViewById<TextView>(R.id.tv_hint).text = getString(hint)

        // Every type except 4 gets the typed-link input and its listeners.
        if (uploadType != 4) {
            setupListeners()
        } else {
            // 类型 4 从相册选取二维码图片后解析; the link field is for typed links only
            findViewById<LinearLayout>(R.id.ll_input).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_hint_qq).visibility = View.VISIBLE
            // Opens the album picker for a single image; the choice returns to onActivityResult
            // under request code 9001.
            findViewById<FrameLayout>(R.id.fl_hint_qq).setOnClickListener {
                ImagePicker.create()
                    .apply {
                        setChoose(1)
                        setMaxSelect(1)
                        setFrom("music_see_QR_code_QQ")
                    }
                    .start(this, 9001)
            }
        }
        // setUploadType runs before getUploadTypeName is read as the WebView's URL.
        presenter.setUploadType(uploadType)
        webView?.let {
            SensorsDataAutoTrackHelper.loadUrl(it, presenter.getUploadTypeName())
        }
    }

    private fun setupListeners() {
        findViewById<FrameLayout>(R.id.fl_hint_song).visibility = View.VISIBLE
        // The row is restored if hideInput removed it, then the soft keyboard is forced onto the
        // text field.
        findViewById<FrameLayout>(R.id.fl_hint_song).setOnClickListener {
            if (inputHidden) {
                findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                findViewById<AppCompatEditText>(R.id.et_text_input).requestFocus()
            }
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                findViewById<AppCompatEditText>(R.id.et_text_input),
                InputMethodManager.SHOW_FORCED
            )
        }
        // event is null for soft-keyboard actions, and for key events only ACTION_UP submits, so
        // one press sends once. SEND or IME_NULL submit, and returning true consumes every action.
        findViewById<AppCompatEditText>(R.id.et_text_input).setOnEditorActionListener { v, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
                    submitText()
                }
            }
            true
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submitText()
        }

        // Submit starts disabled, and the watcher below enables it only once the text is not
        // blank.
        findViewById<Button>(R.id.btn_submit).setEnabledAndAlpha(false)

        // Runs on every layout pass and infers the keyboard from how much of the root lies below
        // the visible frame, minus the navigation bar. Example: root 2400, frame bottom 1500 and
        // nav bar 120 give 780, so the row gets a 780 px bottom margin and keyboardShown becomes
        // true. A frame bottom of 2280 gives 0, under 200, so the keyboard counts as hidden.
        findViewById<EditText>(R.id.et_text_input).viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            findViewById<AppCompatEditText>(R.id.et_text_input).getWindowVisibleDisplayFrame(rect)
            val rootInvisibleHeight =
                findViewById<EditText>(R.id.et_text_input).rootView.height - rect.bottom - ScreenUtils.getNavigationBarHeight(
                    this
                )
            keyboardShown = if (rootInvisibleHeight < 200) {
                // hideInput still sees the previous keyboardShown here, so the row is hidden only
                // on a shown-to-hidden change.
                hideInput()
                false
            } else {
                setInputBottomMargin(rootInvisibleHeight)
                true
            }
        }
        findViewById<AppCompatEditText>(R.id.et_text_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btn_submit).setEnabledAndAlpha(!s.isNullOrBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * QR results reuse link submission without touching the keyboard.
     */
    private fun analyzeInput(input: String) {
        presenter.submitLink(input)
    }

    private fun submitText() {
        // The keyboard closes first, and the text is passed as typed, untrimmed.
        hideKeyboard()
        val input = findViewById<AppCompatEditText>(R.id.et_text_input)
        presenter.submitLink(input.text.toString())
    }

    private fun hideInput() {
        if (keyboardShown) {
            findViewById<LinearLayout>(R.id.ll_input).visibility = View.GONE
            inputHidden = true
        }
    }

    /**
     * Lifts the row by the measured keyboard height; the cast requires ll_input to sit inside a
     * RelativeLayout.
     */
    private fun setInputBottomMargin(margin: Int) {
        findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
        val layoutParams =
            findViewById<LinearLayout>(R.id.ll_input).layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = margin
        findViewById<LinearLayout>(R.id.ll_input).layoutParams = layoutParams
        findViewById<AppCompatEditText>(R.id.et_text_input).requestFocus()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView is null before the window has a decor view, and then nothing is hidden.
        val decorView = window.peekDecorView()
        decorView?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    fun finishWithSuccess() {
        showToastResource(R.string.music_see_upload_send_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Only sets the result code; the activity stays open.
     */
    fun cancelResult() {
        setResult(Activity.RESULT_CANCELED)
    }

    fun showResultError() {
        showToastResource(R.string.music_see_upload_fail_result)
    }

    fun showAnalysisError() {
        showToastResource(R.string.music_see_upload_fail_analysis)
    }
}
