package me.zennerel.lark

import app.network2.NetworkManager.NetworkHelper
import app.call.nav.CallNavigator
import app.download.LocaleHelper
import java.util.Locale
import app.databinding.ActivityTracker
import app.databinding.AppNavigator
import app.databinding.GlobalEventHandler
import app.databinding.TeenagerLockController
import app.databinding2.LordanorNavigator
import app.im.mapper.JVerifyOneKeyLogin
import app.im.sticker.ChatRouter
import app.live.util.LiveNavigator
import app.moments.MomentsService
import app.service.ServiceRegistry
import app.social.SocialServiceImpl
import app.user.route.UserNavigatorImpl
import androidx.work.Configuration
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants
import me.zennerel.common.fragment.NativeWalletProvider
import me.zennerel.tinker.BaseApplicationWithTinker

/**
 * The app's Application (named in the manifest): Tinker's loader shell, whose delegate BaseApplicationWithTinker
 * installs Tinker and the crash handler; after the delegate's start it fills ServiceRegistry with each feature's
 * implementation.
 */
class LarkApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, BaseApplicationWithTinker::class.java.name),
    Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // The network monitor that CoreService and the network helpers listen to.
        NetworkHelper.registerNetReceiver(this)
        NetworkHelper.setNetWorkType(this)
        ServiceRegistry.mainService = AppNavigator()
        ServiceRegistry.userService = UserNavigatorImpl()
        ServiceRegistry.imService = ChatRouter()
        ServiceRegistry.liveService = LiveNavigator()
        ServiceRegistry.callService = CallNavigator()
        ServiceRegistry.momentService = MomentsService()
        ServiceRegistry.lordanorService = LordanorNavigator()
        ServiceRegistry.socialService = SocialServiceImpl()
        ServiceRegistry.oneKeyLogin = JVerifyOneKeyLogin()
        ServiceRegistry.walletProvider = NativeWalletProvider()
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Teenager mode's lock: a resumed screen goes to the restricted home, and the use is counted.
        registerActivityLifecycleCallbacks(TeenagerLockController())
        // The app-wide event handler (update check, token timeout, global errors, IM login).
        GlobalEventHandler(this).subscribeEvents()
        applyLanguage()
    }

    /**
     * A new process takes the language the user picked (LanguageActivity restarts the app for it): the texts read
     * through the application (Core.context) are in it, as the screens' are.
     */
    fun applyLanguage() {
        val locale = LocaleHelper.getLocale()
        if (Locale.getDefault().language == locale.language) return // the resources start in the device's language
        val configuration = android.content.res.Configuration(resources.configuration).apply { setLocale(locale) }
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** WorkManager takes its configuration from the delegate. */
    override fun getWorkManagerConfiguration() = BaseApplicationWithTinker.instance.workManagerConfiguration
}
