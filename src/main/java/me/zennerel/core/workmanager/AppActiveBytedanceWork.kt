/*
 * Reports a device activation for the current user as one background WorkManager job. It gathers
 * device identifiers, hashes the Android ID, MAC and IMEI with MD5, and sends them through a
 * suspend API call together with the raw serial, device id and User-Agent. It then records a local
 * flag chosen by the input key "convType", which defaults to 0: a value of 0 marks app activation
 * and any other value marks user activation. Any exception ends the job as failed after it is
 * reported, so WorkManager does not retry it.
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
 * @description 字节的激活
 *
 * convType=0 应用激活，其他为用户激活
 */
class AppActiveBytedanceWork(context: Context, val params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        try {
            val convType = params.inputData.getInt("convType", 0)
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
            val imeiMd5 = Md5Util.md5HexString(imei)

            val uid = UserSession.currentUserId

            // The flags are set only after this call returns without throwing, so a failed report
            // leaves both flags unchanged.
            ApiRepository.shared.reportBytedanceActivationSuspend(uid, convType, imeiMd5, macMd5Id, serial, androidMd5Id, deviceId, userAgent)
            if(convType == 0){
                AppSettings.appActive = true
            }else{
                AppSettings.userActive = true
            }

            Result.success()
        } catch (e: Exception) {
            Bugtags.sendException(Throwable("active api error : userId=${UserSession.currentUserId} androidId=${DeviceHelper.getAndroidId(AppContextHolder.application)}"))
            Result.failure()
        }
    }
}
