/*
 * Declares the entry points of the Lordanor feature: order lists filtered by status, per-user
 * pages, and dialogs for coins, confirmation, replies and results. Outcomes come back through
 * Kotlin lambdas rather than return values, and every dialog method needs an AppCompatActivity
 * host.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface LordanorService {

    /**
     * The callback receives an RxJava 3 Disposable, which the caller can keep and dispose later.
     */
    fun openLordanorOrderWithCallback(context: Context, status: Int,name: String,requestCode: Int,callback:(io.reactivex.rxjava3.disposables.Disposable)->Unit)

    fun openLordanorOrderByStatus(context: Context, status: Int,name:String)

    fun openLordanorByUser(context: Context,name: String)

    /**
     * Without a status argument, the list opens with status 1.
     */
    fun openLordanorOrderList(context: Context, status: Int = 1)


    /**
     * The callback is optional and defaults to null, so callers may leave it out.
     */
    fun showLordanorCoinsDialogFragment(activity: AppCompatActivity, type: Int, price: String, callback: ((Int) -> Unit)? = null)

    /**
     * 展示约玩确认提示
     */
    fun showLordanorConfirmDialog(activity: AppCompatActivity, interactionId: String,obType: String,callback: ()->Unit)

    fun showLordanorDialog(activity: AppCompatActivity,isReply:Int,interactionId: String,callback: () -> Unit)

    /**
     * There are three callbacks. onPortraitClick gets one Int, onTakeOrder three values and
     * onSkillClick two.
     */
    fun showLordanorResultDialog(activity: AppCompatActivity,liveId: String, onPortraitClick: (Int)->Unit,onTakeOrder:(Int,String,Int)->Unit,onSkillClick:(Int,String)->Unit)

    fun openLordanorFromActivity(activity: Activity)

    fun openLordanorWithName(activity: Activity,eventName:String)

    companion object Holder
}
