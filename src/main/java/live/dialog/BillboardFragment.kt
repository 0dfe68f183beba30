/*
 * Shows a web page inside a fragment and swaps to an error image when the page fails. onCreateView
 * builds the WebView in code and inserts it into fl_content. onViewCreated wires its clients, and
 * also adds a JavaScript bridge and an onPageSelected notification, but only when the host is
 * LiveBillboardActivity. loadUrl brings the page back into view and loads a new address. The inner
 * WebViewClient routes link navigation back through the same loading helper and hides the page on
 * errors. The WebView is created in onCreateView and destroyed in onDestroyView.
 */
package live.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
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
import app.cache.base.DialogHostFragment
import app.callstate.Core
import app.ui.util.LogUtil
import app.album.util.setupWithSettings
import app.ui.util.createDeleteDialog
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.live.R
import me.zennerel.live.activity.LiveBillboardActivity

class BillboardFragment : DialogHostFragment() {
    /**
     * Nullable because it is built in onCreateView rather than inflated. Every use goes through
     * ?., so calls made before the view exists do nothing.
     */
    private var webView: WebView? = null
    /**
     * Error image from the layout, shown by showErrorView and hidden again by loadUrl.
     */
    private var errorImageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_fragment_billboard, container, false)
        val contentLayout = view.findViewById<FrameLayout>(R.id.fl_content)
        errorImageView = view.findViewById(R.id.id_web_view_net_error)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The WebView's context is the application, not the hosting activity.
        webView = WebView(Core.AppContextHolder.appContext())
        webView?.layoutParams = lp
        // Index 0 puts it first among fl_content's children, so it is drawn beneath any children
        // the layout already placed there.
        contentLayout.addView(webView, 0)
        return view
    }

    override fun onDestroyView() {
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroyView()
    }


    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.setupWithSettings()
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = BillboardWebViewClient()
        val liveBillboardActivity = activity
        if (liveBillboardActivity is LiveBillboardActivity) {
            // Page scripts can call BillboardPresenter's exposed methods through the global name
            // "android".
            webView?.addJavascriptInterface(BillboardPresenter(liveBillboardActivity), "android")
            liveBillboardActivity.onPageSelected()
        }
    }

    fun loadUrl(url: String) {
        // Skips the load when the URL equals the one the WebView currently reports, so asking for
        // the same page again does not reload it.
        if (url != webView?.url) {
            webView?.let {
                it.visibility = View.VISIBLE
                // Undoes what showErrorView changed, putting the page back in view before the new
                // load.
                errorImageView?.visibility = View.GONE
                SensorsDataAutoTrackHelper.loadUrl(it, url)
            }
        }
    }

    companion object {
        fun newInstance(): BillboardFragment {
            return BillboardFragment()
        }
    }

    inner class BillboardWebViewClient : WebViewClient() {

        inner class SslProceedListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, i: Int) {
                handler.proceed() // Ignore SSL certificate errors
            }
        }

        inner class SslCancelListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, i: Int) {
                handler.cancel()
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            showErrorView()
        }

        /**
         * This overload, for main-frame failures, and the older one both switch to the error image,
         * so a page load failure shows it either way.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Subresource failures, such as a missing image or script, leave the page showing.
            // Only a main-frame failure swaps to the error image.
            if (request?.isForMainFrame == true) showErrorView()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            LogUtil.logTrace("WebViewClient onReceivedSslError desc : $error")
            // WebViewClient's default handling cancels the request, so the page is not loaded over
            // the bad certificate, and the error image is shown instead.
            super.onReceivedSslError(view, handler, error)
            showErrorView()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Every navigation, such as a tapped link, is loaded into this same WebView through
            // the tracking helper. Returning true tells the WebView not to load the URL itself,
            // which avoids a second load.
            view?.let { SensorsDataAutoTrackHelper.loadUrl(it, url.stringOrDefault()) }
            return true
        }

        /**
         * Hides the whole WebView rather than loading an error page into it. Within this class
         * only loadUrl makes the page visible again.
         */
        private fun showErrorView() {
            webView?.let {
                it.visibility = View.GONE
            }
            errorImageView?.let {
                it.visibility = View.VISIBLE
            }
        }
    }
}
