package app.service.api

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.user.LiveShare
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.event.call.CallHistoryNotify
import org.json.JSONException

/**
 * Optional Int parameters here default to -1, and challenge defaults to null. Implementations
 * receive these values whenever callers leave them out.
 */
interface ImService {

    /**
     * 根据数据启动聊天界面
     *
     * @param activity  宿主环境
     *
     * @param data      会话数据
     */
    fun openChatWithData(activity: Activity, data: Parcelable)

    /**
     * 启动匿名聊天界面
     *
     * @param activity  宿主环境
     *
     * @param data      会话数据
     */
    fun openAnonymousChatActivity(activity: Activity,data: Parcelable, callingType:Int, chatType:Int=-1)
    /**
     * 根据数据启动聊天界面
     *
     * @param activity  宿主环境
     *
     * @param data      会话数据
     * @param requestCode 请求码
     */
    fun openChatActivity(activity: Activity, data: Parcelable, requestCode: Int, challengeInFlag:Int=-1, challenge:Parcelable?=null, position:Int=-1)

    /**
     * 启动聊天界面
     *
     * @param activity 宿主环境
     */
    fun openChatWithCallback(activity: AppCompatActivity, type: Int, name:String,remarkname:String, callback: (remark: Int?, count: String?, lastTime: String?, verifying: Int?, coin: String?) -> Unit)

    /**
     * 开启匿名聊天
     * @param activity 宿主页面
     * @param event 匹配成功的数据
     */
    fun openAnonymousMatch(activity: AppCompatActivity, event: AnonymousImMatchedEvent)

    /**
     * @param enabled 是否启用匿名聊天功能
     */
    fun setAnonymousEnabled(activity: androidx.fragment.app.FragmentActivity, enabled:Boolean)

    /**
    * 匹配成功后时调用此方法
    *
     * @param event 匹配成功的信息数据
    */
    fun onAnonymousMatched(event: AnonymousImMatchedEvent)

    /**
     * @param groupId       群id
     */
    fun openChatRoom(activity: Activity,groupId: Int)

    /**
     * 跳转到连线聊天界面
     *
     * @param caller       主叫
     */
    fun openIduetChat(caller: Int, chatType: Int, callerName: String, callees: MutableList<String>, brief: RelationshipResult.IduetBrief, callerAvatar: String, calleeAvatar: String, callType: Int, currentUserIsCallee: Boolean)

    /**
     * This is an event handler, not a navigation call. It takes the event alone, with no Activity
     * or Context.
     */
    fun onLiveShare(event: LiveShare)

    /**
     * JSONException is declared so Java callers must catch it. Kotlin callers are not forced to.
     */
    @Throws(JSONException::class)
    fun onCallHistoryNotify(event: CallHistoryNotify)

    /**
     * This and the next method both take a Context rather than an Activity, with the same data and
     * challengeInFlag arguments.
     */
    fun openChatInBackground(context: Context, data: Parcelable, challengeInFlag:Int)

    fun openChatFromContext(context: Context, data: Parcelable, challengeInFlag:Int)

    /**
     * Opens a chat from an id string alone, without session data.
     */
    fun openChatById(context: Context, id: String)

     companion object Holder
}
