/*
 * Every member reads ServiceRegistry again on each call and keeps nothing, so a slot filled or
 * replaced later is seen at once. Most services come in three forms (a property, a plain call and
 * a get call), while a few have fewer.
 */
package app.service

import app.service.api.CallService
import app.service.api.GoogleService
import app.service.api.ImService
import app.service.api.LiveService
import app.service.api.LordanorService
import app.service.api.MainService
import app.service.api.MomentService
import app.service.api.OneKeyLogin
import app.service.api.SocialService
import app.service.api.UserService

/**
 * Reads the services that ServiceRegistry holds, in the property, call and getter forms that
 * callers write. Each answers null until the app has filled its slot.
 */
object ServiceLocator {

    @get:JvmName("mainService0")
    val mainService: MainService? get() = ServiceRegistry.mainService
    fun mainService(): MainService? = ServiceRegistry.mainService
    fun getMainService(): MainService? = ServiceRegistry.mainService

    @get:JvmName("userService0")
    val userService: UserService? get() = ServiceRegistry.userService
    fun userService(): UserService? = ServiceRegistry.userService
    fun getUserService(): UserService? = ServiceRegistry.userService

    @get:JvmName("liveService0")
    val liveService: LiveService? get() = ServiceRegistry.liveService
    fun liveService(): LiveService? = ServiceRegistry.liveService
    fun getLiveService(): LiveService? = ServiceRegistry.liveService

    @get:JvmName("momentService0")
    val momentService: MomentService? get() = ServiceRegistry.momentService
    fun momentService(): MomentService? = ServiceRegistry.momentService
    fun getMomentService(): MomentService? = ServiceRegistry.momentService

    @get:JvmName("imService0")
    val imService: ImService? get() = ServiceRegistry.imService
    fun imService(): ImService? = ServiceRegistry.imService
    fun getImService(): ImService? = ServiceRegistry.imService
    /**
     * This is a second name for imService and returns the same slot.
     */
    fun chatService(): ImService? = ServiceRegistry.imService

    @get:JvmName("lordanorService0")
    val lordanorService: LordanorService? get() = ServiceRegistry.lordanorService
    fun lordanorService(): LordanorService? = ServiceRegistry.lordanorService
    fun getLordanorService(): LordanorService? = ServiceRegistry.lordanorService

    @get:JvmName("callService0")
    val callService: CallService? get() = ServiceRegistry.callService
    fun callService(): CallService? = ServiceRegistry.callService
    fun getCallService(): CallService? = ServiceRegistry.callService

    @get:JvmName("socialService0")
    val socialService: SocialService? get() = ServiceRegistry.socialService
    /**
     * socialService and oneKeyLogin have a property and a get call but no plain call form.
     */
    fun getSocialService(): SocialService? = ServiceRegistry.socialService

    @get:JvmName("oneKeyLogin0")
    val oneKeyLogin: OneKeyLogin? get() = ServiceRegistry.oneKeyLogin
    fun getOneKeyLogin(): OneKeyLogin? = ServiceRegistry.oneKeyLogin

    /**
     * googleService and walletProvider are reachable only through these get calls.
     */
    fun getGoogleService(): GoogleService? = ServiceRegistry.googleService

    fun getWalletProvider(): app.service.api.WalletProvider? = ServiceRegistry.walletProvider
}
