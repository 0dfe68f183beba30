/*
 * Starts third-party login, account binding and sharing from an activity, each in a coroutine tied
 * to the activity's lifecycle scope. Each flow gets the social service from the service locator,
 * stops silently if there is none, and shows a "not installed" toast naming the platform when the
 * needed app is missing. requestAuth and requestBind both log in through the service and pass the
 * resulting LoginInfo to the callback, but only requestAuth reports to the tracker. toAuthResult
 * turns a numeric result code into a ShareResult.
 */
package app.feed.launch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import k.a.c.constant.ShareResult
import app.match.type.SensorsTracker
import app.service.ServiceLocator
import app.ui.util.LogUtil
import app.ui.util.toastShort
import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import kotlinx.coroutines.launch
import me.zennerel.core.R
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.RESULT
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import java.util.concurrent.CancellationException

/** The platform's name in the app's language (the enum holds the Chinese names of WeChat and Weibo). */
private fun PlatformEnum.displayName(activity: AppCompatActivity): String = when (this) {
    PlatformEnum.WECHAT -> activity.getString(R.string.app_wechat)
    PlatformEnum.WEIBO -> activity.getString(R.string.app_weibo)
    else -> appName
}

/**
 * Logs the user in with the given platform and reports the click and the outcome to the tracker;
 * the callback gets the login info only on success.
 */
fun requestAuth(activity: AppCompatActivity, type: PlatformEnum, callback: (LoginInfo) -> Unit) {
    activity.lifecycleScope.launch {
        SensorsTracker.instance.trackOpenIdAuthClick(type.tag)
        val socialService = ServiceLocator.getSocialService()
        // The click has already been tracked at this point, so a missing service records a click
        // with no result event.
        if (null == socialService) return@launch
        if (!socialService.isPlatformInstalled(activity, type)) {
            activity.toastShort {
                activity.getString(R.string.base_not_installed, type.displayName(activity))
            }
            return@launch
        }
        try {
            val info = socialService.loginWithPlatform(activity, type)
            // The callback runs before success is tracked, so if it throws, the generic catch
            // below logs the error and records a failure with code -100.
            callback(info)
            SensorsTracker.instance.trackOpenIdAuthResult(type.tag, true, 0, "")
        } catch (e: EmptyDataException) {
            activity.toastShort {
                activity.getString(R.string.social_auth_failed)
            }
            SensorsTracker.instance.trackOpenIdAuthResult(type.tag, false, e.code, e.errorMessage)
        } catch (e: CancelException) {
            activity.toastShort {
                activity.getString(R.string.social_auth_failed)
            }
            SensorsTracker.instance.trackOpenIdAuthResult(type.tag, false, e.code, e.errorMessage)
        } catch (e: AuthCancelException) {
            SensorsTracker.instance.trackOpenIdAuthResult(type.tag, false, e.code, e.errorMessage)
        } catch (e: java.lang.Exception) {
            LogUtil.logError("requestAuth", e)
            SensorsTracker.instance.trackOpenIdAuthResult(type.tag, false, -100, "unknown error")
        }
    }
}

/**
 * Runs the same login as requestAuth, with the same toasts, but sends nothing to the tracker.
 */
fun requestBind(activity: AppCompatActivity, type: PlatformEnum, callback: (LoginInfo) -> Unit) {
    activity.lifecycleScope.launch {
        val socialService = ServiceLocator.getSocialService()
        if (null == socialService) return@launch
        if (!socialService.isPlatformInstalled(activity, type)) {
            activity.toastShort {
                activity.getString(R.string.base_not_installed, type.displayName(activity))
            }
            return@launch
        }
        try {
            val info = socialService.loginWithPlatform(activity, type)
            callback(info)
        } catch (e: EmptyDataException) {
            activity.toastShort {
                activity.getString(R.string.social_auth_failed)
            }
        } catch (e: CancelException) {
            activity.toastShort {
                activity.getString(R.string.social_auth_failed)
            }
        } catch (e: AuthCancelException) {
            // no toast for this case
        } catch (e: java.lang.Exception) {
            LogUtil.logError("requestAuth", e)
        }
    }
}

/**
 * Shares through the given target once its platform app is confirmed installed; the callback runs
 * only when the service returns a non-null ShareInfo.
 */
fun <T : ShareParam> requestShare(activity: AppCompatActivity, type: ShareEnum, shareParam: T, callback: (ShareInfo) -> Unit) {
    activity.lifecycleScope.launch {
        val socialService = ServiceLocator.getSocialService()
        if (null == socialService) return@launch
        // the platform app that has to be installed for this share target
        val platform = when (type) {
            // For example, sharing to QZONE needs the QQ app, so QQ's name appears in the toast if
            // it is missing.
            ShareEnum.QQ, ShareEnum.QZONE, ShareEnum.QQ_PUBLISH -> PlatformEnum.QQ
            ShareEnum.WECHAT, ShareEnum.WECHAT_MOMENT -> PlatformEnum.WECHAT
            ShareEnum.WEIBO -> PlatformEnum.WEIBO
            else -> PlatformEnum.UNKNOWN
        }
        if (!socialService.isPlatformInstalled(activity, platform)) {
            activity.toastShort {
                activity.getString(R.string.base_not_installed, platform.displayName(activity))
            }
            return@launch
        }
        try {
            val info = socialService.shareWithPlatform(activity, type, shareParam)
            info?.let { callback(it) }
        } catch (e: CancellationException) {
            LogUtil.logError("requestShare 协程异常", e)
        }
    }
}

/**
 * Codes that match neither SUCCESS nor ERROR, including unknown ones, map to CANCEL, as the final
 * branch shows.
 */
fun toAuthResult(code: Int): ShareResult {
    return if (code == RESULT.SUCCESS.value) {
        ShareResult.SUCCESS
    } else if (code == RESULT.ERROR.value) {
        ShareResult.FAILED
    } else if (code == RESULT.CANCEL.value) {
        ShareResult.CANCEL
    } else {
        ShareResult.CANCEL
    }
}
