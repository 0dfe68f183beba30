/*
 * Registers with MiPush when Android creates this provider at process start, using the app id and
 * key from manifest meta-data. Debug builds also route SDK logs through MiPushLogger.
 */
package me.zennerel.xiaomi

import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import app.ui.util.getManifestMetaData
import app.callstate.AppConfig
import me.zennerel.core.base.BaseContentProvider
import me.zennerel.core.device.DeviceHelper

class XiaomiPushContentProvider : BaseContentProvider() {
    override fun onCreate(): Boolean {
        // MiPush is not registered on these devices
        if (DeviceHelper.isEmui() || DeviceHelper.isVivo() || DeviceHelper.isOppo()) {
            // On devices matched by any of the three DeviceHelper checks, registration is skipped
            // and super.onCreate is not called.
            return true
        }
        val appId = context?.getManifestMetaData("XIAOMI_APP_ID")
        val appKey = context?.getManifestMetaData("XIAOMI_APP_KEY")
        MiPushClient.registerPush(context, appId, appKey)
        val appConfig = AppConfig
        if (appConfig.isDebug()) {
            Logger.setLogger(context, MiPushLogger())
        }
        return super.onCreate()
    }
}
