package me.zennerel.lark

import app.network2.NetworkManager.NetworkHelper
import app.service.ServiceRegistry
import app.service.api.CallService
import app.service.api.ImService
import app.service.api.LiveService
import app.service.api.LordanorService
import app.service.api.MainService
import app.service.api.MomentService
import app.service.api.OneKeyLogin
import app.service.api.SocialService
import app.service.api.UserService
import me.zennerel.common.base.BaseApplication

/**
 * The app's Application (named in the manifest): after BaseApplication's start it fills
 * ServiceRegistry with each feature's implementation. They are found by name, so that a feature
 * that the build still keeps out (build-excludes.txt) leaves its slot empty instead of stopping
 * the start.
 */
class LarkApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // The network monitor that CoreService and the network helpers listen to.
        NetworkHelper.registerNetReceiver(this)
        NetworkHelper.setNetWorkType(this)
        register<MainService>("app.databinding.AppNavigator") { ServiceRegistry.mainService = it }
        register<UserService>("app.user.route.UserNavigatorImpl") { ServiceRegistry.userService = it }
        register<ImService>("app.im.sticker.ChatRouter") { ServiceRegistry.imService = it }
        register<LiveService>("app.live.util.LiveNavigator") { ServiceRegistry.liveService = it }
        register<CallService>("app.call.nav.CallNavigator") { ServiceRegistry.callService = it }
        register<MomentService>("app.moments.MomentsService") { ServiceRegistry.momentService = it }
        register<LordanorService>("app.databinding2.LordanorNavigator") { ServiceRegistry.lordanorService = it }
        register<SocialService>("app.social.SocialServiceImpl") { ServiceRegistry.socialService = it }
        register<OneKeyLogin>("app.im.mapper.JVerifyOneKeyLogin") { ServiceRegistry.oneKeyLogin = it }
        register<app.service.api.WalletProvider>("me.zennerel.common.fragment.NativeWalletProvider") { ServiceRegistry.walletProvider = it }
        register<android.app.Application.ActivityLifecycleCallbacks>("app.databinding.ActivityTracker") { registerActivityLifecycleCallbacks(it) }
        // The app-wide event handler (update check, token timeout, global errors, IM login), found by name like the rest.
        try {
            Class.forName("app.databinding.GlobalEventHandler").getConstructor(android.content.Context::class.java).newInstance(this)
                .let { it.javaClass.getMethod("subscribeEvents").invoke(it) }
        } catch (e: ClassNotFoundException) {
        }
    }

    private inline fun <reified T> register(className: String, set: (T) -> Unit) {
        val cls = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return
        }
        set(cls.getDeclaredConstructor().newInstance() as T)
    }
}
