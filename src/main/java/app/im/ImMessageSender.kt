/*
 * Tracks outgoing IM messages from local storage through to a confirmed or failed send result, and
 * keeps the conversation list in step. sendMessage first checks the Room store through isSent,
 * which also saves a new message and creates or refreshes its session. Unsent messages get a
 * ten-second timer keyed by clientMsgId and are handed to CoreServiceConnector. A success from
 * onSendSuccess or a failure from the timer goes through postResult onto the main thread, where
 * SendResultRunnable settles the timer entry and calls the SendListener. timeoutTasks is the
 * shared record of pending sends, and buildSummary turns message JSON into the session preview
 * written on a coroutine.
 */
package app.im

import android.os.Handler
import android.os.Looper
import app.callstate.Core
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.rx.EventBus
import app.im.link.CoreServiceConnector
import app.clock.ServerClock
import app.ui.util.booleanOrDefault
import app.ui.util.createClientId
import app.ui.util.isSelf
import app.ui.util.logError
import app.ui.util.logException
import app.ui.util.logTrace
import app.ui.util.longOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toJsonString
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.zennerel.core.R
import me.zennerel.model.data.anonymousim.AnonymousImConversationUpdateEvent
import me.zennerel.model.data.im.IMCallHistoryElem
import me.zennerel.model.data.im.IMFaceElem
import me.zennerel.model.data.im.IMImageElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.IMReadDestroyElem
import me.zennerel.model.data.im.IMRedEnvelopeElem
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.im.IMTextElem
import me.zennerel.model.data.im.IMTipsElem
import me.zennerel.model.data.im.IMTipsMatchInfoElem
import me.zennerel.model.data.im.IMUser
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean
import me.zennerel.model.event.call.CallRejectNotify
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

object ImMessageSender {

  /**
   * Observers told about messages passed to notifyMessageSent, in insertion order; addListener
   * does not check for duplicates.
   */
  private val listeners by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<MessageListener>() }
  /**
   * Pending sends keyed by clientMsgId. An entry lives from scheduleTimeout until
   * SendResultRunnable removes it, and only its presence lets a success or timeout result take
   * effect. It is synchronized because the Timer thread reads it while the main thread writes.
   */
  private val timeoutTasks by lazy(LazyThreadSafetyMode.NONE) { Collections.synchronizedMap(hashMapOf<String, SendTimer>()) }
  /**
   * Result handling is posted here so listener callbacks and map cleanup happen on the main
   * thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  fun addListener(listener: MessageListener) {
    listeners.add(listener)
  }


  fun removeListener(listener: MessageListener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener)
    }
  }

  /**
   * For a message that is already confirmed: it is stored with SendSucc and every MessageListener
   * is told. The session is then refreshed with isSend false, so a new session puts the sender on
   * the left with one unread message.
   */
  fun notifyMessageSent(message: IMMessage) {
    message.status = IMMessageStatus.SendSucc.value
    saveMessage(message)
    listeners.forEach { listener ->
      listener.onMessage(message)
    }
    updateSessionAsync(message, false)
  }

  /**
   * Persists the server id, status and timestamp against the clientMsgId row before the
   * main-thread result copies the same fields onto the caller's original message.
   */
  fun onSendSuccess(message: IMMessage) {
    message.status = IMMessageStatus.SendSucc.value
    RoomDBRepository.updateMessageServerId(message.clientMsgId, message.serverMsgId, message.status, message.timestamp)
    postResult(message, true)
  }

  /**
   * If the store already holds this clientMsgId as SendSucc, the listener is called synchronously
   * and nothing is sent. Otherwise, whether the message is new or failed earlier, the timer is
   * armed before the hand-off, so a fast reply finds its map entry.
   */
  fun sendMessage(message: IMMessage, listener: SendListener) {
    if (!isSent(message)) {
      // 需要启动一个超时任务, 超时后消息发送失败
      scheduleTimeout(message, listener)
      // posted to service
      CoreServiceConnector.sendIMMessage(message)
    } else {
      message.status = IMMessageStatus.SendSucc.value
      listener.onSuccess(message)
    }
  }

  /**
   * Callable from any thread; success is true from onSendSuccess and false from the timeout task.
   */
  fun postResult(message: IMMessage, success: Boolean) {
    mainHandler.post(SendResultRunnable(message, success))
  }

  /**
   * Fetches the session's messages relative to the given message's timestamp, or to the current
   * server time when none is given, and returns a reversed view of a mutable copy of the
   * repository order.
   */
  fun loadMessages(sessionId: String, message: IMMessage? = null): List<IMMessage> {
    return RoomDBRepository
        .getIMMessages(sessionId, message?.timestamp.longOrDefault(ServerClock.now()))
        .toMutableList()
        .asReversed()
  }

  /**
   * Has side effects: a clientMsgId not yet stored is saved, and its session is created or
   * refreshed as outgoing, before false is returned. A stored message with any status other than
   * SendSucc also gives false, so it is sent again.
   */
  fun isSent(message: IMMessage): Boolean {
    val msg = RoomDBRepository.getIMMessage(message.clientMsgId)
    return if (msg != null) {
      msg.status == IMMessageStatus.SendSucc.value
    } else {
      saveMessage(message)
      updateSessionAsync(message, true)
      false
    }
  }

  fun saveMessage(message: IMMessage) {
    RoomDBRepository.saveIMMessage(message)
  }

  fun markDeleted(message: IMMessage) {
    message.status = IMMessageStatus.HasDeleted.value
    RoomDBRepository.updateMessageStatus(message.clientMsgId, message.status)
  }

  fun updateSessionAsync(message: IMMessage?, isSend: Boolean) {
    message ?: return
    //刷新会话
    GlobalScope.launch {
      //解析消息生成会话
      val content = buildSummary(message)
      val session = RoomDBRepository.getConversationSession(message.sessionId)

      val newSession: AonoymousConversationListBean.Session
      if (session != null) {
        // Only a newer message replaces the summary, so an older message arriving late leaves the
        // last content; the unread count of an existing session is not changed here.
        if (session.updateTime.longOrDefault() < message.timestamp) {
          session.content = content
          session.updateTime = message.timestamp
          RoomDBRepository.updateConversationLastContent(message.sessionId, content, message.timestamp)
        }
        newSession = session
      } else {
        newSession = AonoymousConversationListBean.Session()

        // The left user is the other party. For an outgoing message from A to B, left is B, right
        // is A, the display name is B's and unread is 0. For an incoming one the sender is on the
        // left and unread starts at 1.
        if (isSend) {
          newSession.leftUser = message.receiver
          newSession.rightUser = message.sender
          newSession.displayName = message.receiver?.name

        } else {
          newSession.leftUser = message.sender
          newSession.rightUser = message.receiver
          newSession.displayName = message.sender?.name
        }

        newSession.sessionId = message.sessionId
        newSession.unreadMsgCount = if (isSend) 0 else 1
        newSession.content = content
        newSession.updateTime = message.timestamp

        RoomDBRepository.replaceConversation(newSession)
      }

      // Posted on both paths; the second argument is true only when no session existed before, and
      // the third says whether the message was outgoing.
      EventBus.getInstance().post(AnonymousImConversationUpdateEvent(newSession, session == null, isSend))
    }
  }


  fun scheduleTimeout(message: IMMessage, listener: SendListener) {
    // Cancels and drops any earlier timer for the same clientMsgId, so a resend has a single live
    // timeout.
    timeoutTasks.remove(message.clientMsgId)?.cancel()
    // The timer fires after ten seconds and then every ten seconds; each firing posts a failure
    // only while the entry remains. The listener is held weakly so a pending send does not keep it
    // reachable.
    timeoutTasks[message.clientMsgId] = SendTimer().apply {
      task = SendTimeoutTask(message, WeakReference(listener))
      // 超时发送为10秒
      schedule(task, 10_000, 10_000)
    }
  }

  /**
   * Builds a text message from the current user to the callee of the rejected call in its session
   * and sends it through the normal path; the listener only logs the outcome.
   */
  fun sendCallHistory(callHistory: CallRejectNotify) {
    val message = IMMessage()
    message.createClientId()
    message.sender = IMUser(UserSession.getCurrentUserId())
    message.receiver = IMUser(callHistory.calleeId)
    message.sessionId = callHistory.sessionId
    val content = IMTextElem(callHistory.content)
    message.msgBody = content.toJsonString()
    sendMessage(message, CallHistoryListener(content))
  }

  /**
   * Produces the conversation preview from the msgType field of msgBody. optInt gives 0 for a
   * missing field, which matches no branch, so a missing or unknown type gives the localized
   * unsupported-message string.
   */
  fun buildSummary(message: IMMessage): String {
    try {
      val body = message.msgBody
      val json = JSONObject(body.stringOrDefault())
      val msgType = json.optInt("msgType")
      var result: String? = null
      when (msgType) {
        1 -> {
          val elem = Gson().fromJson<IMTextElem>(body, IMTextElem::class.java)
          result = elem?.content
        }
        2 -> {
          val elem = Gson().fromJson<IMImageElem>(body, IMImageElem::class.java)
          if (elem != null) {
            result = Core.contextStr.getString(R.string.base_im_img)
          }
        }
        3 -> {
          val elem = Gson().fromJson<IMFaceElem>(body, IMFaceElem::class.java)
          if (elem != null) {
            result = elem.desc.stringOrDefault(Core.contextStr.getString(R.string.base_im_emoji))
          }
        }
        4 -> {
          val elem = Gson().fromJson<IMSoundElem>(body, IMSoundElem::class.java)
          if (elem != null) {
            result = Core.contextStr.getString(R.string.base_im_voice)
          }
        }
        7 -> {
          // Tips messages branch again on the style field of the same JSON.
          when (json.optInt("style")) {
            10002 -> {
              val elem = Gson().fromJson<IMTipsMatchInfoElem>(body, IMTipsMatchInfoElem::class.java)
              if (elem != null) {
                val myId = UserSession.getCurrentUserId()
                // Shows the user who is not the current user: if the current id matches leftUser
                // the right user is used, otherwise the left.
                val targetUser =
                    if (myId == elem.data?.leftUser?.userId) elem.data?.rightUser else elem.data?.leftUser
                if (targetUser != null) {
                  // Example: constellation X, age 20 and city Y市 give the format arguments "X，",
                  // 20 and "Y"; an empty constellation gives an empty string, so no separator
                  // appears.
                  result = Core.contextStr.getString(R.string.base_anonymous_chat_remote_info,
                      if (targetUser.constellation.isNullOrEmpty()) "" else targetUser.constellation.stringOrDefault() + "，",
                      targetUser.age,
                      targetUser.city?.replace("市", "").stringOrDefault())
                }
              }
            }
            5 -> {
              val elem = Gson().fromJson<IMTipsElem>(body, IMTipsElem::class.java)
              if (elem != null) {
                // Style 5 has separate texts for the sending side and the receiving side.
                result = if (message.isSelf().booleanOrDefault()) elem.content else elem.otherContent
              }
            }
            else -> {
              val elem = Gson().fromJson<IMTipsElem>(body, IMTipsElem::class.java)
              if (elem != null) {
                result = elem.content
              }
            }
          }
        }
        38 -> {
          val elem = Gson().fromJson<IMReadDestroyElem>(body, IMReadDestroyElem::class.java)
          if (elem != null) {
            //阅后即焚打上标志后，就把content 改成图片
            result = Core.contextStr.getString(R.string.base_im_img)
          }
        }
        // This 5 is the outer msgType and is unrelated to style 5 above.
        5 -> {
          val elem = Gson().fromJson<IMRedEnvelopeElem>(body, IMRedEnvelopeElem::class.java)
          if (elem != null) {
            if (elem.content.isNullOrEmpty()) {
              result = Core.contextStr.getString(R.string.base_red_envelope_poke_me)

            } else {
              result = elem.content
            }
          }
        }
        68 -> {
          result = Core.contextStr.getString(R.string.base_im_appearance)
        }
        6 -> {
          val elem = Gson().fromJson<IMCallHistoryElem>(body, IMCallHistoryElem::class.java)
          if (elem != null) {
            result = Core.contextStr.getString(R.string.base_im_call, elem.content)
          }
        }
      }

      // Any branch that left result null falls through to the unsupported-message text.
      return result ?: Core.contextStr.getString(R.string.base_your_version_does_not_support_this_message)

    } catch (e: JSONException) {
      logException(e)
    }
    // Reached only after a JSONException from a body that cannot be parsed.
    return ""
  }

  /**
   * Resolves a pending send at most once. The first run for a clientMsgId removes the map entry,
   * so later results for the same id, such as a success arriving after a timeout, return at the
   * first line.
   */
  class SendResultRunnable(private val message: IMMessage, private val success: Boolean) : Runnable {
    override fun run() {
      val timer = timeoutTasks[message.clientMsgId] ?: return
      // Works on the message instance given to sendMessage, not the one carried by this result.
      timer.task?.run {
        if (success) {
          this.message.status = IMMessageStatus.SendSucc.value
          // Copies the server-assigned id and timestamp onto the caller's message; the success
          // path writes nothing to the store here, because onSendSuccess already did.
          this.message.serverMsgId = this@SendResultRunnable.message.serverMsgId
          this.message.timestamp = this@SendResultRunnable.message.timestamp
          weakListener.get()?.onSuccess(this.message)

        } else {
          this.message.status = IMMessageStatus.SendFail.value
          // Only the failure status is persisted; the row stays and can be passed to sendMessage
          // again.
          RoomDBRepository.updateMessageStatus(this.message.clientMsgId, this.message.status)
          weakListener.get()?.onError()
        }
        // Clearing the reference and swapping in a blank message drops the task's hold on the
        // listener and the original message.
        weakListener.clear()
        this.message = IMMessage()
      }

      // Detaches the task and stops further timeout firings, then removes the entry that marks the
      // send as pending.
      timer.task = null
      timer.cancel()
      timeoutTasks.remove(message.clientMsgId)
    }
  }

  class SendTimeoutTask(
      var message: IMMessage,
      var weakListener: WeakReference<SendListener>
  ) : TimerTask() {
    override fun run() {
      // Runs on the Timer thread; the check skips posting once the send has been resolved.
      if (timeoutTasks.containsKey(message.clientMsgId)) {
        postResult(message, false)
      }
    }
  }

  class CallHistoryListener(val elem: IMTextElem) : SendListener {
    override fun onSuccess(message: IMMessage) {
      logTrace("sendImCallHistoryMessage onSuccess : ${elem.toJsonString()}")
    }

    override fun onError() {
      logError("sendImCallHistoryMessage onError")
    }
  }

  /**
   * Callbacks come on the main thread from SendResultRunnable, or synchronously from sendMessage
   * when the message was already sent.
   */
  interface SendListener {
    fun onSuccess(message: IMMessage)

    fun onError()
  }

  /**
   * Keeps its timeout task so SendResultRunnable can reach the pending message and listener
   * through the map.
   */
  class SendTimer : Timer() {
    var task: SendTimeoutTask? = null
  }
}
