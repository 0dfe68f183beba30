/*
 * Shows a web page in a WebView that is created in code and placed in the layout's content frame.
 * onCreate applies the title, title-bar and share-button extras, then loads the url, or finishes
 * when there is none. The page's own title replaces the text only while no fixed title is set. A
 * share choice from ShareDialog builds a parameter object for that platform and passes it to
 * requestShare, whose answer becomes a toast. onDestroy detaches and destroys the WebView and
 * clears the field that back navigation and sharing read.
 */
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
import app.feed.launch.requestShare
import app.feed.launch.toAuthResult
import app.ui.util.toastShortRes
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import me.zennerel.core.R
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareParam
import me.zennerel.model.thirdparty.WeChatShareParam
import me.zennerel.model.thirdparty.WeiBoShareParam

/**
 * Shows the page that the "url" extra names. Extras as its callers pass them: "title" (fixed title; otherwise
 * the page's own), "titleBarSwitch" (false hides the title bar), "menu" (non-zero shows the share button,
 * which opens ShareDialog; the dialog calls back onChannelSelected).
 */
class WebViewActivity : AppCompatActivity() {

    /**
     * This is null before onCreate builds it and after onDestroy, so each reader checks it first.
     */
    var webView: WebView? = null
        private set

    /**
     * Holds the last channel picked, NONE until then. It is kept even when the share goes nowhere,
     * such as an unhandled platform or no url.
     */
    var shareChannel = SharePlatform.NONE
        private set

    /**
     * When this is non-empty, titles from onReceivedTitle are ignored.
     */
    private var fixedTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_web_view)
        fixedTitle = intent.getStringExtra("title")
        findViewById<View>(R.id.web_title_bar).visibility =
            if (intent.getBooleanExtra("titleBarSwitch", true)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.web_back).setOnClickListener { onBackPressed() }
        val share = findViewById<View>(R.id.web_share)
        // Without a non-zero menu extra, the share button keeps the layout's own visibility.
        if (intent.getIntExtra("menu", 0) != 0) {
            share.visibility = View.VISIBLE
            share.setOnClickListener { ShareDialog.newInstance().show(supportFragmentManager, "share") }
        }
        // This is set before any load, so a fixed title shows at once.
        fixedTitle?.let { showTitle(it) }

        val web = WebView(this)
        web.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        findViewById<FrameLayout>(R.id.web_content).addView(web)
        web.setupWithSettings()
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A null or empty fixed title lets the page's title through. For example, with no
                // title extra and a page titled "Help", "Help" is shown.
                if (fixedTitle.isNullOrEmpty() && !title.isNullOrEmpty()) showTitle(title)
            }
        }
        webView = web
        val url = intent.getStringExtra("url")
        // With no url the activity finishes, and the WebView already built is torn down in
        // onDestroy.
        if (url.isNullOrEmpty()) finish() else web.loadUrl(url)
    }

    private fun showTitle(text: CharSequence) {
        // This also sets the activity title, which onChannelSelected reads back as the share
        // title.
        title = text
        findViewById<TextView>(R.id.web_title).text = text
    }

    /** Called by ShareDialog with the channel the user picked: the page goes to that platform, or its link to the clipboard. */
    fun onChannelSelected(platform: SharePlatform) {
        shareChannel = platform
        // The page now shown, after any in-page navigation, is what gets shared, with the starting
        // url as the fallback. With neither, nothing is shared.
        val url = webView?.url ?: intent.getStringExtra("url") ?: return
        val pageTitle = title?.toString().orEmpty()
        when (platform) {
            SharePlatform.CLIPPER -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url))
                toastShortRes(R.string.common_share_link_copied)
            }
            SharePlatform.WECHAT, SharePlatform.PENYOUQUAN -> share(
                if (platform == SharePlatform.WECHAT) ShareEnum.WECHAT else ShareEnum.WECHAT_MOMENT,
                WeChatShareParam().apply {
                    title = pageTitle
                    mediaObject = url
                    // WECHAT gives scene 0 and PENYOUQUAN gives 1.
                    scene = if (platform == SharePlatform.WECHAT) 0 else 1
                })
            SharePlatform.QQ, SharePlatform.QZONE -> share(
                if (platform == SharePlatform.QQ) ShareEnum.QQ else ShareEnum.QZONE,
                QQShareParam().apply {
                    // QQ gives keyType 1 and QZONE gives 2.
                    keyType = if (platform == SharePlatform.QQ) 1 else 2
                    title = pageTitle
                    targetUrl = url
                    appName = getString(R.string.app_name)
                })
            // Weibo gets a single text: the title, a space, a newline, then the url.
            SharePlatform.WEIBO -> share(ShareEnum.WEIBO, WeiBoShareParam().apply { text = "$pageTitle \n$url" })
            else -> {}
        }
    }

    /** Shares through the app's social service, as its other shares do, and says how the share went. */
    private fun <T : ShareParam> share(type: ShareEnum, param: T) {
        requestShare(this, type, param) { info ->
            toastShortRes(when (toAuthResult(info.shareResult)) {
                ShareResult.SUCCESS -> R.string.toast_social_share_success
                ShareResult.FAILED -> R.string.toast_social_share_failed
                else -> R.string.toast_social_share_cancel
            })
        }
    }

    override fun onBackPressed() {
        val web = webView
        // Back walks the page history first and leaves the activity only when there is no earlier
        // page.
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
