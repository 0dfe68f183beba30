/*
 * Runs the same device-identifier report as the other activation worker, but through a different
 * repository call and with two differences. Here "convType" defaults to 1, and a value of 1 sets
 * the app-activation flag while any other value sets the user-activation flag. The IMEI is also
 * sent as read rather than MD5-hashed, though the Android ID and MAC are still hashed. On success
 * one AppSettings flag is set; on any exception the job ends as failed without retry.
 */
package me.zennerel.core.workmanager

import app.callstate.AppConfig
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings
import app.download.Md5Util
import com.bugtags.library.Bugtags
import kotlinx.coroutines.coroutineScope
import me.zennerel.core.device.DeviceHelper

/**
 * @description 上报激活信息
 *
 * convType=1 应用激活，其他为用户激活
 */
class AppActiveWork(context: Context, val params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        try {
            val convType = params.inputData.getInt("convType", 1)
            val context = AppContextHolder.application
            //得到设备id
            val deviceId = AppConfig.getDeviceId()

            //设备序列号
            val serial = DeviceHelper.getDeviceSerial(context)

            //获取安卓id
            val androidId = DeviceHelper.getAndroidId(context)
            val androidMd5Id = Md5Util.md5HexString(androidId)

            //mac地址
            val mac = DeviceHelper.getMacAddress(context)
            val macMd5Id = Md5Util.md5HexString(mac)

            //安卓应用的User-Agent
            val userAgent = DeviceHelper.getUserAgent(context)

            val imei = DeviceHelper.getImei(context)

            val uid = UserSession.currentUserId

            ApiRepository.shared.reportBilibiliActivationSuspend(uid, convType, imei, macMd5Id, serial, androidMd5Id, deviceId, userAgent)
            if(convType == 1){
                AppSettings.appActive = true
            }else{
                AppSettings.userActive = true
            }

            Result.success()
        } catch (e: Exception) {
            // The Android ID is read again here because the values from the try block are out of
            // scope in the catch.
            Bugtags.sendException(Throwable("active api error : userId=${UserSession.currentUserId} androidId=${DeviceHelper.getAndroidId(AppContextHolder.application)}"))
            Result.failure()
        }
    }
}
