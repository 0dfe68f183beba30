/*
 * Bridge activity that sends one WeChat login or share request through the WeChat OpenSDK and then
 * closes. onCreate registers the app id, listens for three local broadcast actions and builds a
 * SendAuth or SendMessageToWX request from the intent extras. When one of those broadcasts
 * arrives, the receiver passes it to SocialManager under the WeChat request code with RESULT_OK
 * and finishes. The bridge also finishes on onActivityResult by passing the result through, on
 * onNewIntent as a cancellation, and on onRestart. onDestroy unregisters both the receiver and the
 * app.
 */
package me.zennerel.socialize.wechat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.social.SocialManager
import app.ui.util.logError

import java.io.FileInputStream

import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.PlatformEnum

class WeChatBridgeActivity : AppCompatActivity() {

    /**
     * The third argument asks the SDK to check the app signature; lazy defers creation until the
     * first .value access in onCreate.
     */
    private val wxApi = lazy<IWXAPI> { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) }

    /**
     * Stays null if onCreate finishes early with code 13, so the ?. calls make unregistering in
     * onDestroy a no-op in that case.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("me.zennerel.socialize.LOGIN")
        filter.addAction("me.zennerel.socialize.SHARE")
        filter.addAction("me.zennerel.socialize.BIND")
        localBroadcastManager?.registerReceiver(broadcastReceiver, filter)
    }

    private fun unregisterReceiver() {
        localBroadcastManager?.unregisterReceiver(broadcastReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are forwarded to this activity's caller unchanged.
        setResult(resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app id must be registered before any sendReq call.
        wxApi.value.registerApp("YOUR_WECHAT_APP_ID")
        val action = intent?.getIntExtra("ACTION", 0)
        if (!checkWxState()) {
            setResult(13)
            finish()
            return
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        registerReceiver()
        // The receiver is registered before the request is sent, so a reply broadcast cannot
        // arrive before the bridge is listening.
        when (action) {
            ActionEnum.LOGIN.code -> {//发起登录
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The current time in milliseconds is used as the state string that goes out with
                // the auth request.
                req.state = System.currentTimeMillis().toString()
                wxApi.value.sendReq(req)
            }
            ActionEnum.SHARE.code -> {//发起分享
                val msg = WXMediaMessage()

                msg.title = intent.getStringExtra("KEY_TITLE")
                val mediaObject = intent.getStringExtra("KEY_MEDIA_OBJECT")

                // When no webpage URL is given, an image is shared instead, decoded from the local
                // file path in KEY_BITMAP_LOCAL_URL.
                if (mediaObject.isNullOrBlank()) {
                    val filePath = intent.getStringExtra("KEY_BITMAP_LOCAL_URL")
                    var inputStream = FileInputStream(filePath)
                    // use closes the file stream once the bitmap is decoded.
                    val bmp = inputStream.use { BitmapFactory.decodeStream(it) }
                    msg.mediaObject = WXImageObject(bmp)
                } else {
                    msg.mediaObject = WXWebpageObject(intent.getStringExtra("KEY_MEDIA_OBJECT"))
                }

                val thumbData = intent.getByteArrayExtra("KEY_THUMB_DATA")
                if (thumbData != null) msg.thumbData = thumbData
                msg.description = intent.getStringExtra("KEY_DESCRIPTION")

                val req = SendMessageToWX.Req()

                // Defaults to -1 when KEY_SCENE is absent.
                req.scene = intent.getIntExtra("KEY_SCENE", -1)
                req.transaction = intent.getStringExtra("KEY_TRANSACTION")
                req.message = msg
                wxApi.value.sendReq(req)
            }
            else -> {
                logError("ActionEnum $action 传值错误")
                // 0 equals Activity.RESULT_CANCELED; the receiver is already registered here and
                // is removed in onDestroy.
                setResult(0)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
        wxApi.value.unregisterApp()
    }

    /**
     * A new intent while the bridge is open is reported as a cancellation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // The bridge closes as soon as it comes back to the foreground.
    override fun onRestart() {
        super.onRestart()
        finish()
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // All three actions are handled alike: the broadcast intent becomes the result data
            // with RESULT_OK, whichever action it carried.
            SocialManager.instance.onActivityResult(PlatformEnum.WECHAT.requestCode,
                                                    Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun checkWxState(): Boolean {
        return true
    }
}
