/*
 * Routes login, share, availability and activity-result calls to the PlatformHandler registered
 * for each platform in one shared map. Calls for a platform with no registered handler do nothing,
 * and isAvailable then returns booleanOrDefault's value for null.
 */
package app.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.social.platform.LoginListener
import app.social.platform.PlatformHandler
import app.social.platform.ShareListener
import app.social.platform.SocialFragment
import app.ui.util.booleanOrDefault
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareParam

object SocialManager {
    val instance: SocialManager get() = this

    private val handlers = hashMapOf<PlatformEnum, PlatformHandler>()

    /**
     * Replaces any handler already registered for type.
     */
    fun register(social: PlatformHandler, type: PlatformEnum) {
        handlers[type] = social
    }

    fun isAvailable(activity: Activity, type: PlatformEnum): Boolean {
        return handlers[type]?.isAvailable(activity).booleanOrDefault()
    }

    fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener, type: PlatformEnum) {
        handlers[type]?.login(activity, fragment, listener)
    }

    fun prepare(context: Context, type: PlatformEnum) {
        handlers[type]?.prepare(context)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Earlier branches win on equal request codes; unmatched codes map to UNKNOWN, which
        // reaches a handler only if one is registered for it.
        val pe = when (requestCode) {
            PlatformEnum.WEIBO.requestCode -> PlatformEnum.WEIBO
            PlatformEnum.QQ.requestCode -> PlatformEnum.QQ
            PlatformEnum.WECHAT.requestCode -> PlatformEnum.WECHAT
            PlatformEnum.GOOGLE.requestCode -> PlatformEnum.GOOGLE
            else -> PlatformEnum.UNKNOWN
        }
        handlers[pe]?.onActivityResult(requestCode, resultCode, data)
    }

    fun share(type: ShareEnum, share: ShareParam, fragment: SocialFragment, listener: ShareListener) {
        // With no else, this when must cover every ShareEnum value; QZONE, for example, goes to
        // the QQ handler.
        val pe = when (type) {
            ShareEnum.QQ, ShareEnum.QQ_PUBLISH, ShareEnum.QZONE -> PlatformEnum.QQ
            ShareEnum.WECHAT, ShareEnum.WECHAT_MOMENT -> PlatformEnum.WECHAT
            ShareEnum.WEIBO -> PlatformEnum.WEIBO
        }
        handlers[pe]?.share(fragment, type, share, listener)
    }
}
