/*
 * Wraps the IM SDK singleton. init2 sets up the SDK once in the main process and installs
 * user-level listeners. login2 runs a guarded login that caches tokens and retries a limited
 * number of times. The other methods read custom payloads, open, delete or clear conversations,
 * and raise notifications. Incoming messages go through MessageListener, which drops deleted or
 * invalid ones, passes each to the registered TimMessageFilter listeners, checks single-chat
 * custom payloads for order notices, and, when the app is in the background, notifies for the last
 * one. retryCount, loggingIn and the two listener lists are shared object state that these
 * callbacks read and change.
 */
package app.im

import android.annotation.SuppressLint
import android.content.Context
import app.callstate.AppConfig
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.rx.EventBus
import app.db.RoomDBRepository
import app.download.FileManager
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.notify.ImBundleChannel
import app.push.PushTokenManager
import app.settings.AppSettings
import app.settings.AppSettings2
import app.notification.FloatingNotifier
import app.ui.util.LogUtil
import app.ui.util.longOrDefault
import app.ui.util.toIntOrZero
import com.google.gson.Gson
import com.tencent.imsdk.*
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener
import com.tencent.imsdk.session.SessionWrapper
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.R
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.lordanor.LordanorTimMessage
import me.zennerel.model.enums.ImAdminIdEnum
import me.zennerel.model.event.im.TimRefreshConversationEvent
import me.zennerel.model.exception.PwError
import org.json.JSONException
import org.json.JSONObject

/**
 * 腾讯sdk相关方法
 */
object TimManager {

    // 腾讯IM SDKAppID（测试环境 / 正式环境）
    private const val TEST_SDK_APP_ID = 0
    private const val SDK_APP_ID = 0

    /**
     * Counts retries in the current login chain. Only a login2 call with resetRetry true sets it
     * back to 0. The retry branches in LoginCallback pass false or call loginWithToken directly,
     * so the count keeps growing across different error codes until it hits the cap of 3.
     */
    private var retryCount = 0
    /**
     * Guard that makes an overlapping login2 call return at once. login2 sets it before its checks
     * and clears it on each early exit. TokenCallback clears it on failure, and LoginCallback
     * clears it at the start of both onError and onSuccess.
     */
    private var loggingIn = false

    /**
     * Every message that passes filterMessages goes to these listeners, in the order they were
     * registered.
     */
    private val messageListeners = ArrayList<TimMessageFilter>()

    private val revokeListeners = ArrayList<MessageLocatorFilter>()

    /**
     * contains relies on equals, so registering the same listener twice still gets it called only
     * once per message; revoke listeners follow the same rule.
     */
    fun addMessageListener2(listener: TimMessageFilter) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener)
        }
    }

    fun removeMessageListener(listener: TimMessageFilter) {
        messageListeners.remove(listener)
    }

    fun addRevokeListener(listener: MessageLocatorFilter) {
        if (!revokeListeners.contains(listener)) {
            revokeListeners.add(listener)
        }
    }

    fun removeRevokeListener(listener: MessageLocatorFilter) {
        revokeListeners.remove(listener)
    }

    /**
     * 初始化腾讯IM SDK
     */
    fun init2() {
        val appContext = AppContextHolder.getAppContext()
        // Only the main process runs the one-time SDK init. The user config and listener
        // registration below run in every process that calls init2.
        if (SessionWrapper.isMainProcess(appContext)) {
            //这里只在主进程中做一次性初始化
            val timSdkConfig = TIMSdkConfig(if (AppConfig.isTestEnv()) TEST_SDK_APP_ID else SDK_APP_ID)
            timSdkConfig
                //开启日志写文件
                .enableLogPrint(true)
                //设置日志等级
                .setLogLevel(TIMLogLevel.ERROR)
                .setLogPath(FileManager.getTimLogDir()?.absolutePath)
            //初始化SDK
            TIMManager.getInstance().init(appContext, timSdkConfig)
        }

        val config = TIMUserConfig()
            //设置用户状态变化回调
            .setUserStatusListener(UserStatusListener())
            //设置连接状态变化回调
            .setConnectionListener(ConnListener())
            .setMessageRevokedListener(RevokeListener())
        config.disableAutoReport(true)
        TIMManager.getInstance().userConfig = config
        TIMManager.getInstance().addMessageListener(MessageListener)
        ArrayList<String>().apply {
            add("Tag_Profile_Custom_State")
        }
    }

    private object MessageListener : TIMMessageListener {
        /**
         * Returns true on every path. A null list returns at once, with no listener called and no
         * notification.
         */
        override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
            val filterMessages = filterMessages(list ?: return true)
            // For each message, every registered listener sees it before onC2CMessage checks it
            // for an order payload.
            filterMessages.forEach {
                messageListeners.forEach { listener ->
                    listener.accept(it)
                }
                onC2CMessage(it)
            }
            // Only the last filtered message is used, so a batch gives at most one system
            // notification, and none while the app is in the foreground.
            if (!AppContextHolder.isForeground() && filterMessages.isNotEmpty()) {
                notifyNewMessage(AppContextHolder.getAppContext(), filterMessages.last())
            }
            return true
        }

    }

    class UserStatusListener : TIMUserStatusListener {
        override fun onForceOffline() {
            LogUtil.logTrace("tim onForceOffline")
        }

        override fun onUserSigExpired() {
            LogUtil.logTrace("tim onUserSigExpired")
        }
    }

    class ConnListener : TIMConnListener {
        override fun onConnected() {
            LogUtil.logTrace("tim connected")
        }

        override fun onDisconnected(code: Int, desc: String) {
            LogUtil.logTrace("tim disconnected code = $code desc =$desc")
        }

        override fun onWifiNeedAuth(info: String) {
            LogUtil.logTrace("tim onWifiNeedAuth ->$info")
        }

    }

    class RevokeListener : TIMMessageRevokedListener {
        override fun onMessageRevoked(locator: TIMMessageLocator?) {
            LogUtil.logTrace("tim message revoke ->$locator.......$revokeListeners")
            // A null locator is ignored. Before each listener gets the locator, its timestamp is
            // set to the current time in milliseconds.
            locator?.let { message ->
                revokeListeners.forEach { listener ->
                    message.timestamp = System.currentTimeMillis()
                    listener.accept(message)
                }
            }
        }
    }

    /**
     * 处理单聊消息
     */
    private fun onC2CMessage(message: TIMMessage) {
        val conversation = message.conversation
        // A message with no conversation, or a group conversation, never reaches the order-payload
        // check.
        if (conversation != null && conversation.type == TIMConversationType.C2C) {
            handleCustomMessage(message)
        }
    }

    /**
     * 处理陪玩订单消息
     */
    private fun handleCustomMessage(message: TIMMessage) {
        // Only the first element is checked, and it must be Custom. msgType is read with optInt,
        // which gives 0 when the key is missing, so only a payload whose msgType is 42 is parsed.
        if (message.elementCount > 0) {
            val element = message.getElement(0)
            if (element.type == TIMElemType.Custom) {
                val data = String((element as TIMCustomElem).data)
                try {
                    val ext = JSONObject(data).optInt("msgType")
                    if (ext == 42) {
                        val messageModel =
                            Gson().fromJson(data, LordanorTimMessage::class.java) ?: return
                        // The floating order notice is shown only when the payload's sellerId
                        // matches the signed-in user.
                        if (messageModel.sellerId == UserSession.getCurrentUserId()) {
                            FloatingNotifier.showOrderNotification(messageModel)
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }


    /**
     * Works on a copy, so the SDK's list is left alone. The iterator's remove drops HasDeleted and
     * Invalid messages and keeps the rest in order, e.g. [A normal, B HasDeleted, C normal] gives
     * [A, C].
     */
    private fun filterMessages(list: List<TIMMessage>): List<TIMMessage> {
        return list.toMutableList().apply {
            with(iterator()) {
                forEach { message ->
                    when (message.status()) {
                        TIMMessageStatus.HasDeleted, TIMMessageStatus.Invalid -> remove()
                        else -> {
                        }
                    }
                }

            }
        }
    }

    /**
     * 解析 customElem 获取传递信息
     */
    fun getCustomJsonObject(timMessage: TIMMessage, key: String): JSONObject? {
        // Every element is scanned, and each custom element that parses overwrites the result, so
        // the last one wins. optJSONObject gives null when the key is missing or not an object, so
        // [{"k":{..}}, {"x":1}] returns null. A message with no custom element returns null.
        var value: JSONObject? = null
        val len = timMessage.elementCount
        for (j in 0 until len) {
            val elem = timMessage.getElement(j)
            if (elem is TIMCustomElem) {
                val data = String(elem.data)
                try {
                    val paramsJSONObject = JSONObject(data)
                    value = paramsJSONObject.optJSONObject(key)
                } catch (e: JSONException) {
                }
            }
        }
        return value
    }

    fun getCustomString(timMessage: TIMMessage, key: String): String {
        // Same last-wins scan as getCustomJsonObject, but optString gives "" for a missing key.
        // With no custom element the result stays "".
        var value = ""
        val len = timMessage.elementCount
        for (j in 0 until len) {
            val elem = timMessage.getElement(j)
            if (elem is TIMCustomElem) {
                val data = String(elem.data)
                try {
                    val paramsJSONObject = JSONObject(data)
                    value = paramsJSONObject.optString(key)
                } catch (e: JSONException) {
                }
            }
        }
        return value
    }

    /**
     * 获取本地所有单聊的最后一条消息时间
     */
    fun getLastC2CTimestamp(): Long {
        var lastTime = 0L
        // An empty conversation list, or one with only admin chats, leaves lastTime at 0, which
        // returns 0.
        val conversationList = TIMManager.getInstance().conversationList
        conversationList.forEach { conversation ->
            if (conversation.type == TIMConversationType.C2C) {
                val enumTypes = ImAdminIdEnum.values()
                // indexOfFirst returns -1 when no ImAdminIdEnum value matches the peer, and
                // getOrNull(-1) turns that into null. So a null here means an ordinary user chat.
                val index = enumTypes.indexOfFirst { kind ->
                    conversation.peer == kind.value
                }
                val enumTypeModel = enumTypes.getOrNull(index)
                if (enumTypeModel == null) {
                    //排除系统会话
                    val timestamp = conversation.lastMsg?.timestamp().longOrDefault()
                    if (timestamp > lastTime) {
                        lastTime = conversation.lastMsg?.timestamp().longOrDefault()
                    }
                }
            }
        }
        //将秒转换成毫秒
        return lastTime * 1000
    }


    /**
     * Steps run in this order: optional retry reset, the loggingIn guard, the app-login check,
     * then the already-signed-in shortcut. The shortcut posts a refresh event but does not call
     * callback, and neither does the guard's early return. Only the token paths below ever reach
     * callback.
     */
    fun login2(userId: Int, resetRetry: Boolean = true, callback: TIMCallBack? = null) {
        if (resetRetry) {
            retryCount = 0
        }
        if (loggingIn) {
            LogUtil.logInfo("tim last login is no finish yeah")
            return
        }
        loggingIn = true
        if (!AppConfig.isLoggedIn()) {
            LogUtil.logInfo("tim login : pwuser is not login")
            loggingIn = false
            return
        }
        if (!TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            LogUtil.logInfo("tim login : tim has been logon")
            //如果腾讯是已登录成功状态，发送会话更新事件
            EventBus.getDefault().post(TimRefreshConversationEvent())
            loggingIn = false
            return
        }
        // A cached token is used first. Otherwise a new sig is fetched from the server, and
        // TokenCallback carries on the login.
        val token = AppSettings2.getInstance().timToken
        if (token.isNotEmpty()) {
            LogUtil.logInfo("tim login user $userId use local token")
            loginWithToken(userId, token, callback)
        } else {
            ApiRepository.shared.fetchImSig().subscribe(TokenCallback(callback, userId))
        }
    }

    private class TokenCallback(private val callback: TIMCallBack?, private val userId: Int) : ApiErrorObserver<JSONObject>() {
        override fun onSubscribe(disposable: Disposable) {}
        override fun onNext(jsonObject: JSONObject) {
            // A missing or empty sig ends the attempt with code -1 and clears loggingIn so a later
            // login2 can run.
            val token = jsonObject.optString("sig")
            if (token.isNullOrEmpty()) {
                loggingIn = false
                callback?.onError(-1, "empty tim token")
                return
            }
            // The token is cached before login. LoginCallback wipes it again on 6206, 70001 or
            // 70052, so the next login2 fetches a new one.
            AppSettings2.instance.timToken = token
            LogUtil.logInfo("tim login user $userId use server token")
            loginWithToken(userId, token, callback)
        }
        override fun onApiError(error: PwError) {
            loggingIn = false
            callback?.onError(error.code, "tim fetch token fail")
        }
    }

    private fun loginWithToken(userId: Int, token: String, callback: TIMCallBack?) {
        val loginCallback = LoginCallback(userId, callback, token)
        // The SDK identifier is the numeric userId as a string, e.g. 1024 becomes "1024".
        TIMManager.getInstance().login(userId.toString(), token, loginCallback)
    }

    private class LoginCallback(private val userId: Int,
                                private val callback: TIMCallBack?,
                                private val token: String) : TIMCallBack {

        override fun onError(code: Int, desc: String?) {
            // Cleared first so that a retry through login2 does not hit its own loggingIn guard
            // and return.
            loggingIn = false
            LogUtil.logError("tim loginTim fail: errorCode = $code")
            when (code) {
                // Codes 6015, 7501 and 7502 end the attempt and pass the error to the callback.
                6015 -> {
                    callback?.onError(code, desc)
                }
                // The cached token is wiped so the retry fetches a fresh one from the server.
                // resetRetry is false, so retryCount keeps counting and at most 3 retries run.
                // Once the cap is reached, the error is passed to the callback.
                6206 -> {
                    AppSettings2.instance.timToken = ""
                    if (retryCount < 3) {
                        retryCount++
                        login2(userId, false, callback)
                    } else {
                        callback?.onError(code, desc)
                    }
                }
                // This retries with the same token, counted against retryCount.
                6208 -> {
                    LogUtil.logInfo("tim login user $userId because error code 6208")
                    if (retryCount < 3) {
                        retryCount++
                        loggingIn = true
                        loginWithToken(userId, token, callback)
                    } else {
                        callback?.onError(code, desc)
                    }
                }
                7501, 7502 -> {
                    callback?.onError(code, desc)
                }
                // Handled like 6206: the cached token is wiped and login2 runs again with
                // resetRetry false. retryCount is shared across codes, so two 6206 failures
                // followed by one 70001 use up all three retries, and the next failure goes to
                // callback.
                70001, 70052 -> {
                    AppSettings2.instance.timToken = ""
                    if (retryCount < 3) {
                        retryCount++
                        login2(userId, false, callback)
                    } else {
                        callback?.onError(code, desc)
                    }
                }
                else -> {
                    // Any other code still opens local storage for this user, so stored
                    // conversations can load. StorageCallback posts a refresh when that succeeds.
                    // callback gets the error whatever the storage result.
                    TIMManager.getInstance().initStorage(userId.toString(), StorageCallback())
                    callback?.onError(code, desc)
                }
            }

        }

        override fun onSuccess() {
            loggingIn = false
            // On success, offline push is turned on with no reminder sounds, and the push token is
            // checked and reported. A refresh event is posted before callback hears about the
            // success.
            val settings = TIMOfflinePushSettings()
            settings.enabled = true
            settings.c2cMsgRemindSound = null
            settings.groupMsgRemindSound = null
            TIMManager.getInstance().offlinePushSettings = settings
            PushTokenManager.checkAndReport()
            EventBus.getDefault().post(TimRefreshConversationEvent())
            callback?.onSuccess()
        }

        class StorageCallback: TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                LogUtil.logError("tim init storage onError: $code, $desc")
            }
            override fun onSuccess() {
                LogUtil.logTrace("tim init storage success")
                EventBus.getDefault().post(TimRefreshConversationEvent())
            }
        }

    }

    // 离线推送
    fun setOfflinePush(message: TIMMessage, title: String?, descr: String?, pushType: Int, receiver: String?) {
        val settings = TIMMessageOfflinePushSettings()
        settings.enabled = true
        settings.descr = descr
        settings.ext = JSONObject().apply {
            put("pushType", pushType)
            put("pushMsg", JSONObject().apply {
                put("receiver", receiver)
            })
        }.toString().toByteArray()

        val androidSettings = TIMMessageOfflinePushSettings.AndroidSettings()
        androidSettings.title = title
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal)
        settings.androidSettings = androidSettings

        val iosSettings = TIMMessageOfflinePushSettings.IOSSettings()
        iosSettings.setBadgeEnabled(true)
        settings.setIosSettings(iosSettings)
        message.offlinePushSettings = settings
    }

    fun sendRejectCallMessage(text: String?, userId: Int, title: String?) {
        // A userId of 0 or a null text logs an error and sends nothing.
        if(userId==0||text==null){
            LogUtil.logError("sendRejectCallMessage error : uid is 0")
            return
        }
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId.toString())
        if (conversation != null) {
            val message = TIMMessage()
            val elem = TIMTextElem()
            elem.text = text
            message.addElement(elem)
            val settings = TIMMessageOfflinePushSettings()
            settings.enabled = true
            // The same text is both the chat body and the offline push description, so the
            // receiver's notifyNewMessage has a description to show. No ext is set here.
            settings.descr = text
            val androidSettings = TIMMessageOfflinePushSettings.AndroidSettings()
            androidSettings.title = title
            androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal)
            settings.androidSettings = androidSettings

            val iosSettings = TIMMessageOfflinePushSettings.IOSSettings()
            iosSettings.setBadgeEnabled(true)
            settings.setIosSettings(iosSettings)
            message.offlinePushSettings = settings
            val sendCallback = SendCallback()
            // The result is only logged by SendCallback and is not reported back to the caller.
            conversation.sendMessage(message, sendCallback)
        }
    }

    private class SendCallback : TIMValueCallBack<TIMMessage> {
        override fun onSuccess(message: TIMMessage) {
            LogUtil.logTrace("sendRejectCallMessage onSuccess")
        }

        override fun onError(code: Int, desc: String) {
            LogUtil.logError("sendRejectCallMessage onError : $code, $desc")
        }
    }

    /**
     * 获取单聊会话，未登录时先登录
     */
    fun openConversation(otherUid: String, userId: Int, onSuccess: (conversation: TIMConversation) -> Unit, onError: (errInfo: String) -> Unit) {
        // When no IM user is signed in, login2 runs with a fresh retry count, and
        // ConversationCallback resolves the conversation after login. If login2 returns early,
        // through its loggingIn guard or because the app user is signed out, neither onSuccess nor
        // onError is called.
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            val conver = ConversationCallback(onSuccess, otherUid, onError)
            login2(userId, callback = conver)
        } else {
            val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherUid)
            onSuccess.invoke(conversation)
        }
    }

    private class ConversationCallback(private val successCallback: (conversation: TIMConversation) -> Unit,
                                       private val otherUid: String,
                                       private val errorCallback: (errInfo: String) -> Unit) : TIMCallBack {
        override fun onSuccess() {
            val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherUid)
            successCallback.invoke(conversation)
        }

        override fun onError(code: Int, desc: String?) {
            // A null SDK description reaches onError as "".
            errorCallback.invoke(desc ?: "")
        }
    }

    fun deleteConversation(peerId: String?, group: Boolean) {
        // A null or empty peer does nothing. The group flag picks the conversation type used for
        // deleting both the conversation and its local messages.
        if (peerId.isNullOrEmpty()) {
            return
        }
        //删除会话
        if (group) {
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, peerId)
        } else {
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, peerId)
        }
    }

    fun clearInvalidConversations() {
        // Does nothing while no IM user is signed in, since the conversation list belongs to the
        // signed-in user.
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            LogUtil.logTrace("tim clear invalid conversation, user is not login yeah")
            return
        }
        TIMManager.getInstance().conversationList.forEach { conversation ->
            if (conversation.peer.startsWith("live", true)
                || conversation.peer.endsWith("lk", true)
            ) {
                TIMGroupManager.getInstance().quitGroup(conversation.peer, QuitGroupCallback())
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, conversation.peer)
            }
        }
        // The saved live broadcast room is also left and deleted, whether or not it showed up in
        // the conversation list.
        val roomId = AppSettings.liveBroadcastRoomId
        if (roomId.isNotEmpty()) {
            TIMGroupManager.getInstance().quitGroup(roomId, QuitRoomCallback(roomId))
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, roomId)
        }
    }

    private class QuitGroupCallback : TIMCallBack {
        override fun onError(code: Int, desc: String?) {
            LogUtil.logError("tim quit invalid group $desc onError : $code")
        }

        override fun onSuccess() {
            LogUtil.logTrace("tim quit invalid group onSuccess")
        }
    }

    private class QuitRoomCallback(private val roomId: String) : TIMCallBack {
        override fun onError(code: Int, desc: String?) {
            LogUtil.logError("tim quit broadcast room $roomId onError : $code")
        }

        override fun onSuccess() {
            LogUtil.logTrace("tim quit broadcast room onSuccess : $roomId")
        }
    }


    //region 消息通知

    @SuppressLint("StringFormatInvalid")
    private fun notifyNewMessage(context: Context, message: TIMMessage) {
        val conversation = message.conversation ?: return
        // Group messages notify only when the receive flag is ReceiveAndNotify. Single-chat
        // messages skip this check.
        if (conversation.type == TIMConversationType.Group && TIMGroupReceiveMessageOpt.ReceiveAndNotify != message.recvFlag) {
            return
        }
        // With no offline push settings or an empty descr, nothing is shown, so only messages sent
        // with push settings can notify.
        val offlineSettings = message.offlinePushSettings ?: return
        var desc = offlineSettings.descr
        if (desc.isNullOrEmpty()) {
            return
        }
        val unreadCount = conversation.unreadMessageNum
        // With 3 unread messages, the text is the notify_counts string formatted with 3, followed
        // by the original descr. With 0 or 1 unread, descr is shown as it is.
        if (unreadCount > 1) {
            desc = context.getString(R.string.notify_counts, unreadCount) + desc
        }
        val aSetting = offlineSettings.androidSettings
        val title = aSetting?.title
        // An empty or missing Android title falls back to the application name.
        val finalTitle = if (title.isNullOrEmpty()) context.getString(R.string.application_name) else title!!
        val mainBundle = MainBundle()
        mainBundle.userId = conversation.peer
        mainBundle.extra = String(offlineSettings.ext)

        val notification = ImBundleChannel(context, finalTitle, desc!!, mainBundle).configure(context)
        // The notification id comes from the peer's hashCode, so every message from the same peer
        // gets the same id.
        notification.showNotification(message.conversation.peer.hashCode())
    }
    //endregion


    private class ProfileCallback(private val message: TIMMessage,
                                  private val block: () -> Unit) : TIMValueCallBack<List<TIMUserProfile>> {
        override fun onSuccess(result: List<TIMUserProfile>) {
            // The sender id goes through toIntOrZero, and the nickname comes from the first
            // returned profile. block is handed on to the floating notice. onError does nothing,
            // so no notice appears when the profile lookup fails.
            FloatingNotifier.showNewMessageNotification(message.sender.toIntOrZero(), result.first().nickName, block)
        }

        override fun onError(code: Int, desc: String?) {
        }
    }

    /**
     * 获取对方昵称并显示新消息通知
     */
    fun fetchSenderProfile(message: TIMMessage, block: () -> Unit) {
        // Requests only the sender's profile, so the floating notice appears only after
        // ProfileCallback gets the result.
        TIMFriendshipManager.getInstance().getUsersProfile(listOf(message.sender), false, ProfileCallback(message, block))
    }
}
