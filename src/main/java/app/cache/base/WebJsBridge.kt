/*
 * Exposes methods to a WebView's JavaScript and routes them to the hosting activity. JavaScript
 * entry points check and convert their string arguments, then either act on the activity directly
 * or call open hooks that subclasses override. Activity work goes through runOnActivity, which
 * looks up the weakly held activity on each call and posts to its UI thread. Permission-gated
 * actions pass a callback that calls the same entry point again.
 */
package app.cache.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import app.callstate.AppConfig as AppInfo
import app.callstate.UserSession
import app.download.LocaleHelper
import app.match.type.SensorsTracker
import app.permission2.PermissionType
import app.permission2.requestPermissionWithGuideAndSetting
import app.service.ServiceLocator
import app.ui.util.LogUtil
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import java.lang.ref.WeakReference

abstract class WebJsBridge<T : BaseActivity>(activity: T) {

    private val webRef = WeakReference(activity)
    /**
     * This value is read once, at construction, while runOnActivity re-reads webRef every time it
     * is called.
     */
    val activity: T? = webRef.get()

    open fun openUserPage(userId: Int, userNumber: String?, type: Int) {}
    open fun onWalletOpen() {}
    open fun onAnonymousCall() {}
    open fun onPropertyTracked(property: String, propertyType: Int) {}
    /**
     * The extra is the inverse of the flag: showing the title menu bar sends titleBarSwitch=false.
     */
    open fun openWebView(url: String, newWebViewShowTitleMenuBar: Boolean) {
        runOnActivity {
            val intent = Intent(it, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("titleBarSwitch", !newWebViewShowTitleMenuBar)
            it.startActivity(intent)
        }
    }
    open fun onUploadImage(reqId: Int, compressMode: Boolean, maxSize: Int, scale: Int, quality: Long) {}
    open fun onLiveStarted(liveId: String, category: String?, source: Int) {}
    open fun onBackPressedHandled(webViewCanGoBack: Boolean) {}


    /* js call api */
    @JavascriptInterface
    open fun syncWallet(money: Long, view: Long) {
    }

    @JavascriptInterface
    open fun getRoomId(): String? {
        return null
    }

    @JavascriptInterface
    open fun closeWebAlert() {
    }

    @JavascriptInterface
    open fun closeAccount() {
    }

    @JavascriptInterface
    open fun doRecharge(goodsId: String?, goodsType: Int) {
    }

    /**
     * Reports RESULT_OK to the caller before finishing the hosting activity.
     */
    @JavascriptInterface
    fun closeWebView() {
        runOnActivity {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    @JavascriptInterface
    fun onBackPressed(webViewCanGoBack: Boolean) {
        onBackPressedHandled(webViewCanGoBack)
    }

    @JavascriptInterface
    fun doPhoneCall(phoneNumber: String?) {
        // An empty or null number does nothing. Otherwise the first lambda calls doPhoneCall again
        // with the same number, and the second starts ACTION_CALL on "tel:" plus the number.
        runIfValid(phoneNumber) {
            runOnActivity {
                requestPermissionWithGuideAndSetting(it, "android.permission.CALL_PHONE", {
                    doPhoneCall(phoneNumber)
                }, {
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:" + phoneNumber)
                    it.startActivity(intent)
                })
            }
        }
    }

    @JavascriptInterface
    fun uploadImage(rid: Int, singleMode: Boolean, max: Int, width: Int, height: Long) {
        onUploadImage(rid, singleMode, max, width, height)
    }

    @JavascriptInterface
    fun goUserPage(userId: String?, userNumber: String?) {
        // A null or non-numeric id, such as "12a", is dropped silently and no page opens.
        val id = userId?.toIntOrNull() ?: return
        openUserPage(id, userNumber, 0)
    }

    @JavascriptInterface
    fun goUserPage(userId: String?, userNumber: String?, type: String?) {
        val id = userId?.toIntOrNull() ?: return
        // A missing or non-numeric type falls back to 0; for example, "x" becomes 0.
        openUserPage(id, userNumber, type?.toIntOrNull() ?: 0)
    }

    @JavascriptInterface
    fun goUserPage(userId: String?) {
        val id = userId?.toIntOrNull() ?: return
        openUserPage(id, null, 0)
    }

    @JavascriptInterface
    fun goWallet() {
        onWalletOpen()
    }

    @JavascriptInterface
    fun goGarroTor() {
        onAnonymousCall()
    }

    @JavascriptInterface
    fun bindPhone() {
        runOnActivity {
            ServiceLocator.getUserService()?.openUserMateLabelActivity(it, 200)
        }
    }

    @JavascriptInterface
    fun share(category: String?, propertyType: Int) {
        runIfValid(category) {
            // The non-null assertion holds because runIfValid only runs the block when category is
            // non-empty.
            onPropertyTracked(category!!, propertyType)
        }
    }

    @JavascriptInterface
    fun share(category: String?) {
        runIfValid(category) {
            onPropertyTracked(category!!, 0)
        }
    }

    @JavascriptInterface
    fun getAuthToken() = UserSession.accessToken

    @JavascriptInterface
    fun getUserId() = UserSession.getCurrentUserId()

    @JavascriptInterface
    fun copyToClipper(content: String?) {
        runIfValid(content) {
            runOnActivity { }
        }
    }

    @JavascriptInterface
    fun goBrowser(url: String?) {
        // The URL opens in a new task, and the hosting activity is then finished.
        runIfValid(url) {
            runOnActivity {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                it.finish()
            }
        }
    }

    @JavascriptInterface
    fun openNewWebView(url: String?) {
        runIfValid(url) {
            // Passing false here means the new page gets titleBarSwitch=true.
            openWebView(url!!, false)
        }
    }

    @JavascriptInterface
    fun openNewWebView(url: String?, showTitle: Boolean) {
        runIfValid(url) {
            openWebView(url!!, showTitle)
        }
    }

    @JavascriptInterface
    fun trackEvents(category: String?, eventName: String?) {
        // Only category is checked, so eventName can still reach the tracker as null.
        runIfValid(category) {
            SensorsTracker.trackEvent(category, eventName)
        }
    }

    @JavascriptInterface
    fun setWebViewTitle(title: String?) {
        runOnActivity {
            it.setTitle(title)
        }
    }

    @JavascriptInterface
    fun goLive(roomId: String?, category: String?, source: String?) {
        runIfValid(roomId) {
            onLiveStarted(roomId!!, category, source?.toIntOrNull() ?: 0)
        }
    }

    @JavascriptInterface
    fun getLanguage() = LocaleHelper.getLanguageCode()

    @JavascriptInterface
    fun requestPermission(request: Int) {
        // This maps the numeric code from JavaScript to a PermissionType. A code that no entry
        // matches only logs an error.
        val type = PermissionType.values().firstOrNull { it.permissionCode == request }
        type?.let {
            runOnActivity {
                requestPermissionWithGuideAndSetting(it, type.manifestPermission, {
                    // Calling requestPermission again with the same code restarts the whole lookup
                    // and request.
                    requestPermission(request)
                })
            }
        } ?: run {
            LogUtil.logError("H5调用客户端权限没有匹配到对应权限,permissionType权限码:$request")
        }
    }

    @JavascriptInterface
    fun getVersionName() = AppInfo.getVersionName()

    @JavascriptInterface
    fun getVersionCode() = AppInfo.getVersionCode()

    @JavascriptInterface
    fun getAppChannel() = AppInfo.getChannel()

    /**
     * The client value is converted to Int before it is returned to JavaScript.
     */
    @JavascriptInterface
    fun getAppClient() = AppInfo.getClient().toInt()

    fun runOnActivity(block: (BaseActivity) -> Unit) {
        // A missing activity makes the call a no-op. Posting to runOnUiThread matters because
        // JavaScript interface methods are not called on the main thread.
        val activity = webRef.get()
        activity?.runOnUiThread {
            block(activity)
        }
    }

    companion object

    // Runs the block only when none of the parameters is null or empty
    fun runIfValid(vararg params: String?, block: () -> Unit) {
        // Only null or empty values survive the filter. For example, ("a", "") leaves one entry,
        // so the block is skipped, and ("a", "b") leaves none, so the block runs.
        params.filter { it.isNullOrEmpty() }.run {
            if (!any()) block()
        }
    }

}
