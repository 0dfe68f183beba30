package me.zennerel.common.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.album.fragment.ShareDialog
import app.album.util.setupWithSettings
import k.a.c.constant.SharePlatform
import me.zennerel.core.R

/**
 * Shows the page that the "url" extra names. Extras as its callers pass them: "title" (fixed title; otherwise
 * the page's own), "titleBarSwitch" (false hides the title bar), "menu" (non-zero shows the share button,
 * which opens ShareDialog; the dialog calls back onChannelSelected).
 */
class WebViewActivity : AppCompatActivity() {

    var webView: WebView? = null
        private set

    var shareChannel = SharePlatform.NONE
        private set

    private var fixedTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_web_view)
        fixedTitle = intent.getStringExtra("title")
        findViewById<View>(R.id.web_title_bar).visibility =
            if (intent.getBooleanExtra("titleBarSwitch", true)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.web_back).setOnClickListener { onBackPressed() }
        val share = findViewById<View>(R.id.web_share)
        if (intent.getIntExtra("menu", 0) != 0) {
            share.visibility = View.VISIBLE
            share.setOnClickListener { ShareDialog.newInstance().show(supportFragmentManager, "share") }
        }
        fixedTitle?.let { showTitle(it) }

        val web = WebView(this)
        web.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        findViewById<FrameLayout>(R.id.web_content).addView(web)
        web.setupWithSettings()
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (fixedTitle.isNullOrEmpty() && !title.isNullOrEmpty()) showTitle(title)
            }
        }
        webView = web
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) finish() else web.loadUrl(url)
    }

    private fun showTitle(text: CharSequence) {
        title = text
        findViewById<TextView>(R.id.web_title).text = text
    }

    /** Called by ShareDialog with the channel the user picked. */
    fun onChannelSelected(platform: SharePlatform) {
        shareChannel = platform
        val url = webView?.url ?: intent.getStringExtra("url") ?: return
        if (platform == SharePlatform.CLIPPER) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url))
        }
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.run {
            (parent as? FrameLayout)?.removeView(this)
            stopLoading()
            destroy()
        }
        webView = null
        super.onDestroy()
    }
}
