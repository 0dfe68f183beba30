/*
 * Shows a web page in a dialog-styled fragment, created through the companion factory, which
 * stores the url and live id as arguments. onCreateView builds a WebView and puts it in the
 * content frame. onViewCreated then configures it, installs the custom client and, only when the
 * host is LiveActivity, exposes a LiveJsBridge to page scripts under the name "android" before
 * loading the url. A main-frame load error swaps the WebView for the error tips view, and
 * onDestroyView detaches and destroys the WebView.
 */
package live.dialog

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import app.cache.base.BaseFragment
import app.callstate.Core
import app.ui.util.LogUtil
import app.album.util.setupWithSettings
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

class GuestBillboardDialog : BaseFragment() {

    /**
     * Created in onCreateView and torn down in onDestroyView; it is nullable so the calls that
     * touch it can skip when it is absent.
     */
    private var webView: WebView? = null
    private var errorTips: FrameLayout? = null

    /**
     * Read from the arguments in onViewCreated, so it is null before then; LiveJsBridge hands it
     * to page scripts as the room id.
     */
    var liveId: String? = null

    companion object BillboardDialogFactory {
        /**
         * Either value may be null; a null or empty url makes onViewCreated load nothing.
         */
        fun newInstance(url: String?, liveId: String?): GuestBillboardDialog {
            val dialog = GuestBillboardDialog()
            val bundle = Bundle().apply {
                putString("url", url)
                putString("liveId", liveId)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.live_dialog_guest_billboard, container, false)
        var flContent = root.findViewById<FrameLayout>(R.id.fl_content)
        errorTips = root.findViewById<FrameLayout?>(R.id.fl_error_tips)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        // Built from the context held by Core.AppContextHolder rather than the host activity, and
        // added at index 0 so it is drawn beneath any siblings already in the content frame.
        webView = WebView(Core.AppContextHolder.appContext())
        webView?.layoutParams = layoutParams
        flContent.addView(webView , 0)

        return root
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveId = arguments?.getString("liveId")
        val url = arguments?.getString("url")
        if (null != webView) {
            webView!!.setupWithSettings()
        }
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = BillboardWebViewClient()
        // LiveJsBridge casts the host activity to LiveActivity in its constructor, so the bridge
        // is only added under this check.
        if (activity is LiveActivity) {
            webView?.addJavascriptInterface(LiveJsBridge(this), "android")
        }
        // Pages are loaded through the analytics helper's loadUrl rather than by calling
        // WebView.loadUrl directly.
        if (!url.isNullOrEmpty()) {
            webView?.let { SensorsDataAutoTrackHelper.loadUrl(it, url) }
        }
    }

    override fun onStart() {
        super.onStart()
        val metrics = this.resources.displayMetrics
        //按屏幕宽82%、高78%设置窗口大小
        val width = (metrics.widthPixels * 0.82).toInt()
        // For example, a 1080 by 2340 screen gives a width of (1080 * 0.82).toInt() = 885 and a
        // height of (2340 * 0.78).toInt() = 1825.
        val height = (metrics.heightPixels * 0.78).toInt()
        dialog?.window?.setWindowAnimations(0)
        dialog?.window?.setLayout(width,height)
        dialog?.setCanceledOnTouchOutside(true)

        // requireView is valid here because onStart runs after onCreateView; dismissing with state
        // loss allowed lets the close button work even after the fragment's state has been saved.
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.clickJitter {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // The WebView is detached from its parent and stopped before destroy, because a destroyed
        // WebView must not be used again; super runs last, after the WebView is released.
        if (webView?.parent is ViewGroup) {
            (webView?.parent as ViewGroup).removeView(webView)
        }
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroyView()
    }

    /**
     * Declared inner so it can reach the fragment's errorTips and webView.
     */
    inner class BillboardWebViewClient : WebViewClient() {
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only a main-frame failure hides the page; a failed subresource such as an image
            // leaves the WebView visible.
            if (request?.isForMainFrame == true) {
                showErrorTips()
            }
        }

        override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {

            LogUtil.logTrace("WebViewClient onReceivedSslError desc : $sslError")

            // Without an attached activity no prompt can be shown, so the request is cancelled.
            // Otherwise the user picks proceed or cancel, and each choice is also reported to the
            // analytics helper.
            if (null != activity) {
                val dialog = createDeleteDialog(activity!!)
                    .setMessage(R.string.webview_error_ssl_cert_invalid)
                    .setPositiveButton(R.string.webview_confirm_ssl_cert_invalid) { dialog, which ->
                        sslErrorHandler.proceed()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton(R.string.webview_cancel_ssl_cert_invalid) { dialog, which ->
                        sslErrorHandler.cancel()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .create()
                dialog.show()
            } else sslErrorHandler.cancel()
        }

        /**
         * Every navigation is reloaded into this same WebView through the analytics helper, and
         * returning true stops the WebView from handling it itself; a null url is replaced by
         * stringOrDefault's fallback.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.let { SensorsDataAutoTrackHelper.loadUrl(it, url.stringOrDefault()) }
            return true
        }

        /**
         * Nothing in this class makes the WebView visible again once this has run.
         */
        fun showErrorTips() {
            errorTips?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        }
    }
}
