package me.zennerel.lark

import app.network2.NetworkManager.NetworkHelper
import app.call.nav.CallNavigator
import app.databinding.ActivityTracker
import app.databinding.AppNavigator
import app.databinding.GlobalEventHandler
import app.databinding2.LordanorNavigator
import app.im.mapper.JVerifyOneKeyLogin
import app.im.sticker.ChatRouter
import app.live.util.LiveNavigator
import app.moments.MomentsService
import app.service.ServiceRegistry
import app.social.SocialServiceImpl
import app.user.route.UserNavigatorImpl
import me.zennerel.common.base.BaseApplication
import me.zennerel.common.fragment.NativeWalletProvider

/**
 * The app's Application (named in the manifest): after BaseApplication's start it fills
 * ServiceRegistry with each feature's implementation.
 */
class LarkApplication : BaseApplication() {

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
        // The app-wide event handler (update check, token timeout, global errors, IM login).
        GlobalEventHandler(this).subscribeEvents()
    }
}
