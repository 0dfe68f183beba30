/*
 * Per-platform contract that SocialManager dispatches to, covering login, sharing and
 * availability, plus activity results routed to it by request code.
 */
package app.social.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareParam

interface PlatformHandler {
    fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener)
    fun prepare(context: Context)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun isAvailable(activity: Activity): Boolean
    fun share(fragment: SocialFragment, type: ShareEnum, shareParam: ShareParam, listener: ShareListener)
}
