/*
 * Declares the voice-room feature's entry points: closing the current room, opening the room list,
 * and joining a room from a context, an activity or a bundle. openLiveActivityWithCallback reports
 * failures through its onError lambda rather than through a return value.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import me.zennerel.model.data.live.LiveFromEnum

interface LiveService {

    /**
     * 关闭语音房
     */
    fun closeLive()

    /**
     * 打开语音房列表
     */
    fun openLiveRoomList(context: Context,bundle:Bundle)

    /**
     * 开启语音房(加入)
     */
    fun openLiveActivity(context: Context,bundle:Bundle,requestCode:Int,role:Int?=null,anchorDispatcher:Boolean=false)

    /**
     * 开启语音房
     * @param activity 宿主页面
     */
    fun openLiveActivityWithCallback(activity:AppCompatActivity,liveId:String,source:String?=null,fromEnum: LiveFromEnum?=null,sourceIndex:Int?=null,listPosition:Int?=null,auditing:Boolean?=null,onError:(Exception)->Unit)

    /**
     * Takes the room's data in a bundle, and the requestCode ties any result back to the calling
     * activity.
     */
    fun openLiveWithBundle(activity: Activity,bundle:Bundle,requestCode: Int)

    /**
     * 打开语音房
     * @param requestCode 请求码
     */
    fun openLiveFromActivity(activity: Activity,targetPage: Int)

    /**
     * Starts from a bare Context, so there is no request code and no result comes back.
     */
    fun openLiveFromContext(context:Context,bundle:Bundle)

    companion object Holder
}
