/*
 * Declares ways to bring up the app's main screen: from a context, at a given tab, with a
 * caller-built Intent or Bundle, or from an activity with a request code. Only openMainActivity
 * takes both an optional bundle and two finish flags.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

interface MainService {

    fun openMain(context: Context)

    /**
     * 启动主页并切换到主页的指定tab
     *
     * @param tab 要切换到的主页的tab
     */
    fun openMainTab(context: Context,tab:Int)

    fun openMainWithIntentFromContext(context: Context,intent: Intent)

    fun openMainDispatchActivity(context: Context,bundle: Bundle? = null)


    fun openMainForResult(activity: AppCompatActivity, requestCode: Int)
    fun openMainFromActivity(activity: Activity, requestCode: Int)
    fun openMainWithIntent(activity: Activity,intent: Intent)
    /**
     * requestCode defaults to -1, but it comes before the two required flags, so callers that skip
     * it must pass those flags by name.
     */
    fun openMainActivity(activity: AppCompatActivity,bundle: Bundle?,requestCode:Int=-1,finishFromRight:Boolean,finishRtlSys:Boolean)
    fun openMainHome(context: Context)


    companion object Holder
}
