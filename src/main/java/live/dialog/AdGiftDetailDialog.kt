/*
 * Shows a web page inside a bottom-anchored dialog, with an error layout to fall back on when the
 * page fails to load. newInstance stores the URL and live id as arguments. onCreateView builds a
 * WebView in code and adds it to the content frame. onViewCreated configures it, attaches the
 * JavaScript bridge and starts the load. onStart sizes the window from the screen width, and the
 * web client swaps in the error layout on a main-frame failure. onDestroyView detaches and
 * destroys the WebView.
 */
package live.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import app.cache.base.BaseFragment
import app.cache.base.BaseWebViewClient
import app.album.util.setupWithSettings
import app.callstate.AppContextHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

class AdGiftDetailDialog : BaseFragment() {
    companion object {
        /**
         * The keys "url" and "liveId" must match the ones read in onViewCreated; liveId may be
         * null.
         */
        fun newInstance(url: String, liveId: String?): AdGiftDetailDialog {
            val fragment = AdGiftDetailDialog()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("liveId", liveId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var disposables: io.reactivex.rxjava3.disposables.CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
    var liveId: String? = null
    private var webView: WebView? = null
    private var errorTipsLayout: FrameLayout? = null
    private var screenWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.live_dialog_ad_gift_detail, container, false)

        val flContent = root.findViewById<FrameLayout>(R.id.fl_content)

        errorTipsLayout = root.findViewById(R.id.fl_error_tips)

        val mWebViewLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mWebViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // The WebView is built from the application context and added at index 0 of fl_content, so
        // it draws beneath any children already in that frame.
        webView = WebView(AppContextHolder.getAppContext())
        webView?.layoutParams = mWebViewLayoutParams

        flContent.addView(webView, 0)

        return root
    }

    override fun onDestroyView() {
        disposables.dispose()
        // The WebView is detached from its parent before it is stopped and destroyed, and super is
        // called last.
        val parent = webView?.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(0)
        val size = Point()
        dialog?.window?.windowManager?.defaultDisplay?.getSize(size)
        screenWidth = size.x
        // Full screen width, height derived from a fixed width/height ratio
        val screenHeight = (size.x / 0.68).toInt()
        dialog?.window?.setLayout(screenWidth, screenHeight)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveId = arguments?.getString("liveId")
        val url = arguments?.getString("url")
        val webview = webView
        if (webview != null) {
            webview.setupWithSettings()
        }
        webView?.setBackgroundColor(Color.TRANSPARENT)

        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = GiftDetailWebViewClient()

        if (activity is LiveActivity) {
            // The bridge is only exposed, to page scripts under the name "android", when the host
            // activity is a LiveActivity; otherwise the page gets no bridge.
            webView?.addJavascriptInterface(LiveWebBridge(this@AdGiftDetailDialog), "android")
        }

        // A missing or empty URL skips loading, leaving the transparent WebView blank.
        if (!url.isNullOrEmpty()) {
            webView?.let { SensorsDataAutoTrackHelper.loadUrl(it, url) }
        }
    }

    inner class GiftDetailWebViewClient : BaseWebViewClient() {
        override fun getContext() = this@AdGiftDetailDialog.context

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Failures of subresources such as images or scripts are ignored; only a main-frame
            // failure replaces the page.
            if (request?.isForMainFrame != true) return
            // Show the error tips in place of the web page
            errorTipsLayout?.layoutParams?.width = screenWidth
            // The error layout uses screenWidth as set in onStart; with 1080 pixels its height is
            // 1080 × 1.14 ≈ 1231 pixels.
            errorTipsLayout?.layoutParams?.height = (screenWidth * 1.14).toInt()
            errorTipsLayout?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        }
    }
}
