/*
 * Shows a confirm dialog for WebView SSL errors and intercepts payment-related URLs before the
 * WebView loads them. Both shouldOverrideUrlLoading overloads pass through handleUrl. It checks
 * substrings in a fixed order and returns true when it has taken over the URL, or false to let the
 * WebView load it. Subclasses supply the Context through getContext. When that is null, SSL errors
 * are cancelled and intent launches are skipped, yet matching URLs are still reported as handled.
 */
package app.cache.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.http.repository.coroutines.WebUrls
import app.ui.util.LogUtil
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import me.zennerel.core.R
import java.util.HashMap

abstract class BaseWebViewClient: WebViewClient() {

    /**
     * A null result means no dialog can be shown and no intent started; the callers below then
     * skip that work.
     */
    abstract fun getContext(): Context?

    private class SslProceedListener(val handler: SslErrorHandler): DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            handler.proceed()
        }
    }

    private class SslCancelListener(val handler: SslErrorHandler): DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            handler.cancel()
        }
    }

    // WebViewClient回调方法，处理SSL证书错误，由用户选择是否继续
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        LogUtil.logTrace("WebViewClient onReceivedSslError desc : $error")
        // Without a context the error is cancelled at once, so the handler is always resolved one
        // way or the other.
        getContext()?.let {
            val builder = dialogBuilder(it)
                    .setMessage(R.string.webview_error_ssl_cert_invalid)
                    .setPositiveButton(R.string.webview_confirm_ssl_cert_invalid, SslProceedListener(handler))
                    .setNegativeButton(R.string.webview_cancel_ssl_cert_invalid, SslCancelListener(handler))
            val dialog = builder.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        } ?: handler.cancel()
    }

    @Suppress("OverridingDeprecatedMember")
    // WebViewClient回调方法，处理链接（低版本）
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogUtil.logTrace("WebViewClient shouldOverrideUrlLoading url :$url")
        return handleUrl(view, url)
    }

    // WebViewClient回调方法，处理链接（高版本）
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtil.logTrace("WebViewClient shouldOverrideUrlLoading request : ${request?.url}")
        // A null request gives the string "null" from toString, which matches no pattern, so false
        // is returned.
        return handleUrl(view, request?.url.toString())
    }

    fun handleUrl(view: WebView?, url: String): Boolean{
        // 处理支付宝方式
        val PLATFORM_ALIPAYS = "alipays://platformapi"
        // Patterns are plain substring matches checked in this order, and the first match wins; a
        // URL containing several is treated only by the earliest branch.
        if (url.contains(PLATFORM_ALIPAYS)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                getContext()?.startActivity(intent)
            } catch (ignored: Exception) {

            }
            return  true
        }

        // 处理微信支付
        val PLATFORM_WEIXIN = "weixin://wap/pay"
        if (url.contains(PLATFORM_WEIXIN)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                getContext()?.startActivity(intent)
            } catch (ignored: Exception) {

            }
            return true
        }

        // 处理微信H5支付
        val WX_PAY_H5 = "wx.tenpay.com"
        if (url.contains(WX_PAY_H5)) {
            var baseUrl = WebUrls.WEB_BASE_URL
            // On releases other than 4.4.3 and 4.4.4, the URL is loaded with a Referer header
            // equal to the site base URL. On those two releases it instead loads a small HTML
            // page, with the payment URL as its base, whose script navigates to the base URL.
            if("4.4.3" != Build.VERSION.RELEASE && "4.4.4" != Build.VERSION.RELEASE){
                val extraHeaders: MutableMap<String, String> = HashMap()
                extraHeaders["Referer"] = baseUrl
                view?.loadUrl(url, extraHeaders)
            }else{
                val html = "<script>window.location.href=\"$baseUrl\";</script>"
                view?.loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
            }
            return true
        }

        if (url.contains("platformapi/startapp")) {
            try {
                // The URL is parsed as an intent URI. Component and selector are cleared and
                // BROWSABLE is added, so resolution goes through intent filters that accept
                // browsable intents.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                getContext()?.startActivity(intent)
            } catch (ignored: Exception) {

            }
            return true
        }

        // No pattern matched, so the WebView loads the URL itself.
        return false
    }
}
