package app.album.util

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings the app's pages need: JavaScript and DOM storage on, pages fit to the screen, and passive
 * mixed content allowed (the pages may load plain-http pictures).
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWithSettings() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
}
