/*
 * Base presenter for share screens that owns a WeChat API handle, registered under the app id at
 * construction and unregistered in release. Install checks ask the optional social service and
 * turn a missing service into a plain Boolean. The session and timeline entry points both route to
 * shareWithScene, which does nothing here. Subclasses override it and onShareResult, using
 * shareUrl and shareChannel as shared state.
 */
package app.album

import app.cache.base.BasePresenter
import app.cache.base.Marker
import app.callstate.AppConfig
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum

open class SharePresenter<T : Marker>(view: T, activity: BaseActivity) : BasePresenter<T>(view) {
    val baseActivity: BaseActivity = activity
    /**
     * The third argument asks the WeChat SDK to check the app signature.
     */
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(baseActivity, AppConfig.appId(), true)
    val thumbSize = 120
    var shareUrl:String? = null
    var shareChannel = SharePlatform.NONE

    init {
        wxApi.registerApp(AppConfig.appId())
    }

    /**
     * Call once when the screen goes away, to pair with the registerApp in init and drop pending
     * Rx work.
     */
    open fun release() {
        clearDisposables()
        wxApi.unregisterApp()
    }

    fun isWechatInstalled() : Boolean {
        val socialService = ServiceRegistry.socialService
        val result = socialService?.isPlatformInstalled(baseActivity, PlatformEnum.WECHAT)
        return result.booleanOrDefault()
    }

    fun isWeiboInstalled() : Boolean {
        val socialService = ServiceRegistry.socialService
        val result = socialService?.isPlatformInstalled(baseActivity, PlatformEnum.WEIBO)
        return result.booleanOrDefault()
    }

    fun isQqInstalled() : Boolean {
        val socialService = ServiceRegistry.socialService
        val result = socialService?.isPlatformInstalled(baseActivity, PlatformEnum.QQ)
        return result.booleanOrDefault()
    }

    fun shareToSession() {
        shareWithScene(SendMessageToWX.Req.WXSceneSession)
    }

    fun shareToTimeline() {
        shareWithScene(SendMessageToWX.Req.WXSceneTimeline)
    }

    open fun shareWithScene(scene:Int) {

    }

    open fun onShareResult(result:ShareResult, se:ShareEnum) {

    }
}
