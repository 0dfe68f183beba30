/*
 * Turns share content handed in by the screen's intent into instant messages and sends them to
 * chosen friends and group chat rooms. loadShareContent parses the intent's JSON, tags it with a
 * message type and caches the current user's name and gender. sendShare later builds one
 * custom-element message per recipient from that state, attaches offline push settings and closes
 * the screen. loadShareContent must therefore run first, since both message builders read
 * shareJson, selfName and selfGender.
 */
package app.chatroom.create

import app.cache.base.BasePresenter
import app.callstate.Core
import app.callstate.UserSession
import app.im.TimManager
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.im.R
import me.zennerel.im.activity.RedEnvelopShareActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.user.UserGender
import org.json.JSONException
import org.json.JSONObject

class RedEnvelopSharePresenter(activity: RedEnvelopShareActivity): BasePresenter<RedEnvelopShareActivity>(activity){

    /**
     * Shared payload for every outgoing message; room messages add room and user keys to it in
     * place.
     */
    private var shareJson: JSONObject? = null
    private var selfName = ""
    private var selfGender = UserGender.MALE.value

    fun loadShareContent(){
        val intent = view?.intent
        val shareContent = intent?.getStringExtra("shareContent")
        if (!shareContent.isNullOrEmpty()){
            try{
                shareJson = JSONObject(shareContent)
                // Sets or overwrites the type key in the parsed content.
                shareJson?.put("msgType", 36)
            } catch (e: JSONException){
                view?.finish()
                return
            }
        } else {
            view?.finish()
            return
        }
        withPWUser {
            val user = it
            selfName = user.name.stringOrDefault()
            selfGender = user.gender
        }
    }

    /**
     * Null or empty lists are skipped; the screen closes as soon as the sends are queued, without
     * waiting for the logging callbacks.
     */
    internal fun sendShare(friends: ArrayList<Int>?, rooms: ArrayList<ChatRoomInfo>?){
        friends?.let {
            if (friends.isNotEmpty()){
                for (user in friends){
                    val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, user.toString())
                    conversation.sendMessage(createShareMessage(), UserSendCallback(user))
                }
            }
        }

        rooms?.let {
            if (rooms.isNotEmpty()){
                for (room in rooms){
                    val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, room.roomId)
                    conversation.sendMessage(createChatRoomMessage(room.icon ?: "", room.name ?: ""), RoomSendCallback(room))
                }
            }
        }

        view?.finish()
    }

    fun createShareMessage(): TIMMessage {
        val elem = TIMCustomElem()
        elem.setData(shareJson.toString().toByteArray())
        val message = TIMMessage()
        message.addElement(elem)

        // 设置发离线推送
        val pushMsg = Core.contextStr.getString(R.string.im_red_envelope_push_title, selfName)
        TimManager.setOfflinePush(message, title = selfName, descr = pushMsg, pushType = MainBundle.PUSH_TYPE_CHAT, receiver = UserSession.getCurrentUserId().toString())
        return message
    }

    fun createChatRoomMessage(roomIcon: String, roomName: String): TIMMessage{
        val room = JSONObject()
        room.put("icon", roomIcon)
        room.put("name", roomName)
        // Each call replaces the room and user keys of the shared payload; because friends are
        // sent first, their messages carry neither.
        shareJson?.put("room", room)

        val user = JSONObject()
        user.put("gender", selfGender)
        user.put("nickname", selfName)
        shareJson?.put("user", user)

        val elem = TIMCustomElem()
        elem.setData(shareJson.toString().toByteArray())
        val message = TIMMessage()
        message.addElement(elem)

        // 设置发离线推送
        val pushMsg = Core.contextStr.getString(R.string.im_red_envelope_push_title, selfName)
        // Unlike the friend message, the push title here is the room name rather than the sender's
        // name.
        TimManager.setOfflinePush(message, title = roomName, descr = pushMsg, pushType = MainBundle.PUSH_TYPE_CHATROOM, receiver = UserSession.getCurrentUserId().toString())
        return message
    }

}
