/*
 * Implements MainService by launching fixed screens and services: profile editing, the backpack
 * screen, login, the dispatch screen and MainActivity, plus starting CoreService or a caller-given
 * service intent. The main path is openMainActivity. It may first fetch auth settings and copy
 * them into the live, moments and teenager-mode stores. It then hands over to startMain, which
 * opens MainActivity and finishes the caller. openMainFromActivity reaches a running MainActivity
 * either directly or through the tracker held by Core.AppContextHolder.
 */
package app.databinding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.callstate.Core
import app.clock.ServerClock
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import me.zennerel.teenager.TeenagerTimeUtil
import app.live.util.LiveMaterialCache
import app.moments.MomentsSettings
import app.service.api.MainService
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.service.CoreService
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.MainDispatchActivity
import me.zennerel.lark.main.backpack.MyBackpackActivity
import me.zennerel.model.data.setting.AppCommonAuthSettings
import me.zennerel.model.exception.PwError
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.account.activity.PhoneLoginActivity

class AppNavigator : MainService {
    // Other parts' screens are named by class name, so that this route stands while one of them is out of the build.


    override fun openMain(context: Context) {
        if (context != null) {
            val intent = Intent(context, MyBackpackActivity::class.java)
            context.startActivity(intent)
        } else {
            LogUtil.logError("startMyEntryEffectsActivity context isEmpty")
        }
    }

    override fun openMainWithIntentFromContext(context: Context, intent: Intent) {
        // On Android O and later, background startService calls are refused for most apps, so
        // startForegroundService is used there; the started service then has to call
        // startForeground shortly after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent)
        } else {
            context.startForegroundService(intent)
        }
    }

    override fun openMainForResult(activity: AppCompatActivity, requestCode: Int) {
        val intent = Intent(activity, UpdateProfileActivity::class.java)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Shared end of the openMainActivity paths. Flags of -1 means no flags are added, IS_AUTO_SIGN
     * is passed on to MainActivity, and the calling activity is finished so it leaves the back
     * stack.
     */
    private fun startMain(activity: AppCompatActivity, bundle: Bundle, flags: Int, isAutoSign: Boolean) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtras(bundle)
        if (flags != -1) {
            intent.addFlags(flags)
        }
        intent.putExtra("IS_AUTO_SIGN", isAutoSign)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun openMainHome(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(Intent(context, CoreService::class.java))
        } else {
            context.startForegroundService(Intent(context, CoreService::class.java))
        }
    }

    override fun openMainActivity(
        activity: AppCompatActivity,
        bundle: Bundle?,
        flags: Int,
        fetchSettings: Boolean,
        isAutoSign: Boolean
    ) {
        // With fetchSettings, the launch waits for the settings request; MainActivity opens from
        // onApiError or onComplete, so the caller stays on screen until the request ends.
        if (fetchSettings) {
            ApiRepository.shared.fetchAuthSettings()
                .subscribe(object : ApiErrorObserver<AppCommonAuthSettings>() {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(settings: AppCommonAuthSettings) {
                        LiveMaterialCache.applyLiveTabs(
                            settings.liveDefaultTab,
                            settings.liveRecreationSwitch,
                            settings.liveRecreationTitle
                        )
                        MomentsSettings.setAnonymousAvatar(settings.anonymousAvatar)
                        MomentsSettings.setAnonymousEnabled(
                            settings.momentHintSwitch
                                ?.`switch` == 1
                        )
                        // Teenager mode follows the server switch. When it is on, teenagerTime is
                        // reset to 0 if TeenagerTimeUtil reports a different day, and
                        // teenagerShowTime is stamped with the server clock.
                        AppSettings2.accessor.get()
                            .teenagerModeEnable = settings.teenagersModeSwitch
                        if (settings.teenagersModeSwitch) {
                            if (!TeenagerTimeUtil.isSameDay()) {
                                AppSettings2.accessor.get().teenagerTime = 0
                            }
                            AppSettings2.accessor.get().teenagerShowTime = ServerClock.now()
                        }
                        // Post mode is the sum of the switchType entries, each passed through
                        // intOrDefault, or -1 when the list is missing. Example: entries [1, 2, 4]
                        // give 7.
                        MomentsSettings.setPostMode(
                            if (settings.momentHintSwitch?.switchType != null) {
                                var _flag = 0
                                for (integer in settings.momentHintSwitch!!.switchType!!) {
                                    _flag += integer.intOrDefault()
                                }
                                _flag
                            } else -1
                        )
                    }

                    // An API error does not block navigation: MainActivity still opens, and the
                    // stored settings are left as they were.
                    override fun onApiError(error: PwError) {
                        startMain(activity, bundle ?: Bundle(), flags, isAutoSign)
                    }

                    override fun onComplete() {
                        startMain(activity, bundle ?: Bundle(), flags, isAutoSign)
                    }
                })
        } else {
            startMain(activity, bundle ?: Bundle(), flags, isAutoSign)
        }
    }

    /**
     * The caller's intent, with its extras and flags, is retargeted to MainActivity, and the
     * caller is finished.
     */
    override fun openMainWithIntent(activity: Activity, intent: Intent) {
        intent.setClass(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun openMainDispatchActivity(context: Context, bundle: Bundle?) {
        val intent = Intent(context, MainDispatchActivity::class.java)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
    }

    /**
     * Opens PhoneLoginActivity; flags of -1 adds none.
     */
    override fun openMainTab(context: Context, flags: Int) {
        val intent = Intent(context, PhoneLoginActivity::class.java)
        if (flags != -1) {
            intent.addFlags(flags)
        }
        context.startActivity(intent)
    }

    /**
     * When the caller is not MainActivity, the tracker is asked for a live MainActivity; if there
     * is no tracker or no such activity, the tab request is dropped without notice.
     */
    override fun openMainFromActivity(activity: Activity, tab: Int) {
        if (activity is MainActivity) {
            activity.refreshFragments(tab)
        } else {
            val activityTracker = Core.AppContextHolder.getActivityTracker()
            if (activityTracker != null) {
                val mainActivity = activityTracker.findActivity(MainActivity::class.java)
                if (mainActivity != null) {
                    mainActivity.refreshFragments(tab)
                }
            }
        }
    }

}
