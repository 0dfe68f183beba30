/*
 * Declares entry points of the moments feature: the moments home, tabbed lists, topic, tag, user
 * and keyword pages, a post screen and detail pages. Some methods return outcomes through lambdas
 * instead, such as an Int, Boolean and String triple, or separate success and error handlers.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import me.zennerel.model.data.moments.Moment

interface MomentService {
    fun openMomentsForResult(activity: AppCompatActivity, requestCode: Int, moment: Moment, callback: (Int, Boolean, String) -> Unit)

    fun openMomentsHome(context: Context)

    /**
     * 更多tab的跳转方式
     */
    fun openMomentsTab(context: Context,tab:Int,id:String)

    /**
     * More tab's jump method
     */
    fun openMomentsTabWithIndex(context: Context,tab:Int,id:String,index:Int)

    /**
     * 话题详情页打开
     */
    fun openMomentsByTopic(context: Context,topicId:String)

    /**
     * 多标签页面的打开
     */
    fun openMomentsByTags(context: Context,tags:List<String>,requestCode:Int)

    fun openMomentsByUser(context: Context,id:String,type:Int?,topicId:String)


    fun openMomentsByKeyword(context: Context,keyword: String,eventId: String)

    /**
     * 动态发布入口
     */
    fun openMomentsPostActivity(context: Context,bundle: Bundle?=null)


    fun openMomentsFromFragment(activity: androidx.fragment.app.FragmentActivity)
    fun openMomentsByName(activity: AppCompatActivity,eventId: String,every: Int)

    /**
     * requestCode and position both default to -1, but extras sits between them with no default,
     * so callers that skip requestCode must pass extras by name.
     */
    fun openMomentsDetailActivity(activity: Activity,eventId: String,requestCode: Int=-1,extras:String,position: Int =-1)

    /**
     * extras is typed Any, so the compiler accepts any value here.
     */
    fun openMomentsFromActivity(activity: Activity,requestCode: Int,extras: Any)

    fun openMomentsWithResult(activity: AppCompatActivity,  moment: Moment,onSuccess: (Int)->Unit,onError:(Exception)->Unit)

    fun openMomentsWithText(activity: Activity,requestCode: Int,momentEvent:String,content:String)
    fun openMomentsWithCallbacks(activity: AppCompatActivity,onSuccess: () -> Unit,onError:() -> Unit)

    companion object Holder


}
