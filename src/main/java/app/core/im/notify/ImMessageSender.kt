/*
 * Builds JSON payloads for custom IM messages and sends them through the Tencent IM SDK, using
 * either TimManager.openConversation callbacks or a conversation fetched directly. Each payload is
 * turned into bytes inside a TIMCustomElem (the greeting uses a TIMTextElem). Offline-push fields
 * are set through TimManager.setOfflinePush, and the sendMessage callbacks only log or trigger
 * follow-up work. Some paths store a message locally with saveMessage instead of sending it. The
 * match flow chains its steps: an optional shared-tag message, then an optional saved audio
 * message, then a greeting whose success posts a conversation refresh event.
 */
package app.core.im.notify

import app.ui.util.LogUtil
import app.ui.util.createClientId
import app.ui.util.toJsonString
import app.callstate.Core
import app.callstate.UserSession
import app.rx.AppEventBus
import app.service.api.ImService
import app.im.TimManager
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.im.R
import me.zennerel.model.data.im.IMCallHistoryElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMUser
import me.zennerel.model.data.im.RedEnvelope
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.LiveShare
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.SameTag
import me.zennerel.model.event.call.CallHistoryNotify
import me.zennerel.model.event.im.GroupEvent
import me.zennerel.model.event.im.TimRefreshConversationEvent
import org.json.JSONObject

/**
 * Keeps no state besides dissReason; each send opens or looks up its conversation again rather
 * than caching it.
 */
object ImMessageSender {

    /**
     * Public mutable list held for the life of the process; callers may replace or edit it, and
     * nothing in this object reads it.
     */
    var dissReason = ArrayList<Reason>()

    /**
     * Runs only as the send-failure fallback of sendLiveShareToOwner. It rebuilds the same custom
     * element and writes it into the owner's conversation locally, under the current user's id
     * with the read flag set, and does no network send.
     */
    private fun saveLiveShare(share: LiveShare) {

        TimManager.openConversation(share.live?.owner?.userId.toString(), UserSession.currentUserId, {
            val msg = TIMMessage()
            val elem = TIMCustomElem()
            elem.setData(share.toJsonString().toByteArray())
            msg.addElement(elem)
            it.saveMessage(msg, UserSession.currentUserId.toString(), true)
        }, {

        })
    }

    /**
     * Returns early only when the owner id is exactly 0; a null live or owner turns into the
     * string "null" as the peer id. The second lambda passed to openConversation is empty.
     */
    fun sendLiveShareToOwner(liveShare: LiveShare) {
        if (liveShare.live?.owner?.userId == 0) return
        TimManager.openConversation(liveShare.live?.owner?.userId.toString(), UserSession.currentUserId, {
            val msg = TIMMessage()
            val elem = TIMCustomElem()
            elem.setData(liveShare.toJsonString().toByteArray())
            msg.addElement(elem)

            // Push title is the current user's name and the body is the localized share title,
            // with the current user id as push sender.
            TimManager.setOfflinePush(msg, UserSession.currentName,
                Core.contextStr.getString(R.string.im_live_share_title),
                MainBundle.PUSH_TYPE_CHAT, UserSession.currentUserId.toString())

            it.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(message: TIMMessage?) {
                }

                // keep a local copy when sending fails
                override fun onError(code: Int, desc: String?) {
                    saveLiveShare(liveShare)
                }
            })
        }, {

        })
    }

    /**
     * Sends a msgType 7 custom message into the group conversation roomId and also posts the same
     * body locally as a GroupEvent. Example: style 3 with recNum 12 gives
     * {"msgType":7,"content":text,"style":3,"room":{"name":..,"icon":..},"memberSize":12}; any
     * other style leaves out memberSize.
     */
    fun sendChatRoomCustomMessage(roomId: String, roomName: String?, roomIcon: String?,
                                  sender: Int, text: String?, style: Int, recNum: Int) {
        val bodyObj = JSONObject().apply {
            put("msgType", 7)
            put("content", text)
            put("style", style)
        }
        val roomObj = JSONObject().apply {
            put("name", roomName)
            put("icon", roomIcon)
        }
        bodyObj.put("room", roomObj)
        if (style == 3) {
            bodyObj.put("memberSize", recNum)
        }

        val elem = TIMCustomElem()
        elem.setData(bodyObj.toString().toByteArray())
        val msg = TIMMessage()
        msg.addElement(elem)
        TimManager.setOfflinePush(msg, roomName, text, MainBundle.PUSH_TYPE_CHATROOM, sender.toString())
        // getConversation may return null, in which case nothing is sent, yet the event below is
        // still posted.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId)
        conversation?.sendMessage(msg, object:TIMValueCallBack<TIMMessage> {
            override fun onSuccess(timMessage: TIMMessage) {
                LogUtil.logTrace("send group tip message onSuccess : $text")
            }

            override fun onError(code: Int, desc: String) {
                LogUtil.logError("send group tip message onError : $code")
            }
        })
        // Posted right after the send call, without waiting for its callback, so listeners see the
        // message even if the send later fails.
        val event = GroupEvent(107)
        event.messageType = 7
        event.messageBody = bodyObj.toString()
        AppEventBus.getDefault().post(event)
    }

    /**
     * Unlike the other builders this returns the JSONObject itself, so callers can add fields
     * before serializing; the envelope fields sit nested under "packet".
     */
    fun buildRedEnvelopeJson(model: RedEnvelope) = JSONObject().apply {
        val contentObj = JSONObject().apply {
            put("rpId", model.rpId)
            put("icon", model.selectedIcon)
            put("content", model.desc)
        }
        put("packet", contentObj)
        put("msgType", 5)
    }

    /**
     * Carries nothing but the type code.
     */
    fun buildNoticeJson() = JSONObject().apply {
        put("msgType", 38)
    }

    fun buildUrlCardJson(url: String?, title: String?, msg: String?, icon: String?): String {
        val jsonObject = JSONObject().apply {
            put("title", title)
            put("msg", msg)
            put("icon", icon)
            put("url", url)
            put("msgType", 8)

        }
        return jsonObject.toString()
    }

    /**
     * Same msgType 7 as room messages, but without the room object or memberSize.
     */
    fun buildTextStyleJson(content: String, style: Int): String {
        val jsonObject = JSONObject().apply {
            put("content", content)
            put("style", style)
            put("msgType", 7)
        }
        return jsonObject.toString()
    }

    /**
     * Only content and finishType go into the payload; the callee id and session id are not
     * included.
     */
    fun buildCallHistoryJson(callHistory: CallHistoryNotify): String {
        val jsonObject = JSONObject().apply {
            put("msgType", 6)
            put("content", callHistory.content)
            put("finishType", callHistory.finishType)
        }
        return jsonObject.toString()
    }

    /**
     * Picks one of three paths. If calleeId is 0, it logs and stops. If isMatch is 1, it sends an
     * IMMessage through app.im.ImMessageSender, a different object with the same simple name.
     * Otherwise it sends the custom JSON in a C2C conversation keyed by calleeId.
     */
    fun sendCallHistoryMessage(callHistory: CallHistoryNotify, senderName: String?, pushText: String?, selfId: Int) {
        // Built before the branch; in the isMatch path it only appears in the success log, while
        // the message body comes from IMCallHistoryElem.
        val json = buildCallHistoryJson(callHistory)
        if (callHistory.calleeId == 0) {
            LogUtil.logError("sendTimCallHistoryMessage error : uid is 0")
            return
        } else if (callHistory.isMatch == 1) {
            val imMessage = IMMessage().apply {
                // Gives the message a client id before it is handed to the sender.
                this.createClientId()
                sender = IMUser(UserSession.currentUserId)
                receiver = IMUser(callHistory.calleeId)
                sessionId = callHistory.sessionId
                msgBody = IMCallHistoryElem(callHistory.content, callHistory.finishType).toJsonString()
            }
            app.im.ImMessageSender.sendMessage(imMessage, object : app.im.ImMessageSender.SendListener {
                override fun onSuccess(message: IMMessage) {
                    LogUtil.logTrace("sendImCallHistoryMessage onSuccess : $json")
                }

                override fun onError() {
                    LogUtil.logError("sendImCallHistoryMessage onError")
                }
            })
        } else {
            val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, callHistory.calleeId.toString())
            conversation?.let {
                val msg = TIMMessage()
                val elem = TIMCustomElem()
                elem.setData(json.toByteArray())
                msg.addElement(elem)

                // selfId is passed as the push sender id, with senderName and pushText as title
                // and body.
                TimManager.setOfflinePush(msg, senderName, pushText, MainBundle.PUSH_TYPE_CHAT, selfId.toString())

                conversation.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(message: TIMMessage) {
                        LogUtil.logTrace("sendTimCallHistoryMessage onSuccess : $json")
                    }

                    override fun onError(code: Int, desc: String) {
                        LogUtil.logError("sendTimCallHistoryMessage onError : $code, $desc")
                    }
                })
            }
        }
    }

    /**
     * Returns at once for uid 0. When hasData holds, the shared-tag message is sent first and the
     * audio and greeting follow from its callback; otherwise they run immediately. Either way the
     * order is tag, audio, greeting, and the audio step runs only when hasAudio holds.
     */
    fun sendIduetMatchMessage(uid: Int, chatType: Int, selfName: String?, list: List<String>?, iduetBrief: RelationshipResult.IduetBrief?, text: String?, url: String?, duration: Int, canPlay: Boolean) {
        if (uid == 0) return
        // a shared-tag message is sent first when there are common labels or iduets
        val hasData = list.isNullOrEmpty().not() || iduetBrief?.otherIduet.isNullOrEmpty().not() || iduetBrief?.userIduet.isNullOrEmpty().not()
        // Example: canPlay true with url "" gives false, and canPlay false skips audio whatever
        // url holds.
        val hasAudio = canPlay && !url.isNullOrEmpty()

        if (hasData) {
            TimManager.openConversation(uid.toString(), chatType, {
                // When only iduet data exists, the label text is empty and the SameTag carries
                // just iduetBrief.
                val labelStr = if (list.isNullOrEmpty()) {
                    ""
                } else {
                    // Labels are joined with the ideographic comma before being formatted into the
                    // localized sentence.
                    Core.contextStr.getString(R.string.im_chat_similar_labels, list.joinToString("、"))
                }
                val msg = TIMMessage()
                val elem = TIMCustomElem()
                elem.setData(SameTag(7, 10001, labelStr, iduetBrief).toJsonString().toByteArray())
                msg.addElement(elem)

                it.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(timMessage: TIMMessage?) {
                        if (hasAudio) {
                            sendAudioMessage(uid, chatType, text, url, duration)
                        }
                        sendGreetMessage(uid, chatType, selfName)
                    }

                    // Mirrors onSuccess so a failed tag message never blocks the audio and
                    // greeting.
                    override fun onError(code: Int, desc: String?) {
                        if (hasAudio) {
                            sendAudioMessage(uid, chatType, text, url, duration)
                        }
                        sendGreetMessage(uid, chatType, selfName)
                    }
                })
            }, {
            })
        } else {
            if (hasAudio) {
                sendAudioMessage(uid, chatType, text, url, duration)
            }
            sendGreetMessage(uid, chatType, selfName)
        }
    }

    /**
     * Despite its name, this stores the msgType 903 message locally in the conversation with uid
     * as sender and the read flag set; nothing goes over the network.
     */
    private fun sendAudioMessage(uid: Int, chatType: Int, text: String?, url: String?, duration: Int) {
        TimManager.openConversation(uid.toString(), chatType, {
            val jsonObject = JSONObject().apply {
                put("msgType", 903)
                put("content", text)
                put("audioUrl", url)
                put("audioDuration", duration)
            }
            val msg = TIMMessage()
            val elem = TIMCustomElem()
            elem.setData(jsonObject.toString().toByteArray())
            msg.addElement(elem)
            it.saveMessage(msg, uid.toString(), true)
        }, {

        })
    }

    /**
     * Sends a plain text greeting. Only on success does it post TimRefreshConversationEvent so
     * listeners can reload conversations; failures are just logged as warnings.
     */
    private fun sendGreetMessage(toId: Int, chatType: Int, selfName: String?) {
        TimManager.openConversation(toId.toString(), chatType, {
            val msg = TIMMessage()
            val elem = TIMTextElem()
            val text = Core.contextStr.getString(R.string.im_greet_first_message)
            elem.setText(text)
            msg.addElement(elem)
            // The push body is a separate localized string formatted with selfName, not the
            // message text itself.
            val faText = Core.contextStr.getString(R.string.im_greet_first_message_push , selfName)
            TimManager.setOfflinePush(msg, selfName, faText, MainBundle.PUSH_TYPE_CHAT, chatType.toString())
            it.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(message: TIMMessage) {
                    AppEventBus.getDefault().post(TimRefreshConversationEvent())
                    LogUtil.logTrace("tim sendTimMessage onSuccess : ${message.msgId}")
                }

                override fun onError(code: Int, desc: String?) {
                   LogUtil.logWarning("tim sendTimMessage onError : $code, $desc")
                }
            })

        }, {

        })
    }
}
