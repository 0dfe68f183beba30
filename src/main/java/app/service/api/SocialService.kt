/*
 * Declares third-party platform actions: sharing to a platform, launching a platform's app,
 * checking whether that app is installed, and logging in through it. Sharing and login are suspend
 * functions, so they must be called from a coroutine. Sharing may yield null, while login's return
 * type is non-null.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam

interface SocialService {

    suspend fun <T :ShareParam> shareWithPlatform(activity: AppCompatActivity,platform: ShareEnum,param:T): ShareInfo?

    /**
     * 调起指定平台App
     */
    fun openPlatformLogin(context: Context,platform: PlatformEnum)

    /**
     * 是否安装指定的平台App
     *
     * @param platform 要判断的平台
     */
    fun isPlatformInstalled(activity: Activity,platform: PlatformEnum):Boolean

    suspend fun loginWithPlatform(activity: AppCompatActivity,platform: PlatformEnum):LoginInfo

    companion object Holder
}
