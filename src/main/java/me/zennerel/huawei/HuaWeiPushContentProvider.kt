/*
 * Fetches the HMS push token when the app process starts on an EMUI device. If a non-empty token
 * comes back, it is stored in PushTokenManager with channel 2, reported, and a bind event is
 * posted. ApiException failures are only logged.
 */
package me.zennerel.huawei

import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException

import app.push.PushTokenManager
import app.ui.util.LogUtil

import me.zennerel.core.base.BaseContentProvider
import me.zennerel.core.device.DeviceHelper

class HuaWeiPushContentProvider : BaseContentProvider() {
    override fun onCreate(): Boolean {
        if (DeviceHelper.isEmui()) {
            // getToken is a blocking call, so it runs on a new thread and onCreate returns without
            // waiting for it.
            object : Thread() {
                override fun run() {
                    try {
                        val appId = AGConnectServicesConfig.fromContext(context)
                                .getString("client/app_id")
                        val token = HmsInstanceId.getInstance(context)
                                .getToken(appId, "HCM")
                        LogUtil.logInfo("huawei get token:$token")
                        // A null or empty token leaves PushTokenManager untouched.
                        if (!token.isNullOrEmpty()) {
                            PushTokenManager.pushToken = token
                            PushTokenManager.pushChannel = 2
                            PushTokenManager.reportToken()
                            PushTokenManager.postBindPushTokenEvent()
                        }
                    } catch (e: ApiException) {
                        LogUtil.logInfo("huawei get token failed, $e")
                    }
                }
            }.start()
        }
        return super.onCreate()
    }
}
