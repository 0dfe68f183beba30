package im.anonymous.viewmodel

import android.content.Intent
import android.os.Handler
import android.os.Looper
import anonymous.chat.controller.MessageViewHelper
import app.album2.AlbumPicker.ImagePicker
import app.base.BaseViewModel
import app.chat.message.variant.ChatMessageItem
import app.download.ImageUploader
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.anonymousChatStatus
import app.http.repository.coroutines.anonymousClearUnread
import app.im.ImMessageSender
import app.im.ImUnreadManager
import app.im.MessageListener
import app.im.link.CoreServiceConnector
import app.rx.EventBus
import app.ui.util.createClientId
import app.ui.util.logError
import app.ui.util.toJsonString
import me.zennerel.im.R
import me.zennerel.im.anonymous.chat.AnonymousImSettingActivity
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.im.model.anonymous.AnonymousChatMessageWrap
import me.zennerel.im.model.anonymous.AnonymousChatSingleMessageWrap
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMAppearanceElem
import me.zennerel.model.data.im.ImMessageType
import me.zennerel.model.data.im.IMElem
import me.zennerel.model.data.im.IMFaceElem
import me.zennerel.model.data.im.IMImageElem
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.IMReadDestroyElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.im.IMTextElem
import me.zennerel.model.data.im.IMUser
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean
import me.zennerel.model.event.ChargeEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException

/**
 * One anonymous conversation: its two users, its messages (local history plus what arrives on the
 * core service's link) and its status on the server. Messages go out through [ImMessageSender].
 */
class AnonymousChatViewModel : BaseViewModel(), MessageListener {

    var selfUser: AnonymousImUser? = null
    var remoteUser: AnonymousImUser? = null
    var sessionId: String = ""
    var session: AonoymousConversationListBean.Session? = null
    /** The "from" extra the page was opened with (3: a match, 4: the milerex list). */
    var entryFrom = 0
    var messageRound = 0
    var sendCount = 0
    val redEnvelopeRequestCode = 9010
    val settingsRequestCode = 9011

    val toast by lazy(ObjectLiveData)
    val recordProgress by lazy(BooleanEventLiveData)
    val singleMessage by lazy(ChatSingleMessageWrapLiveData)
    val newMessages by lazy(ChatMessageWrapListLiveData)
    val historyMessages by lazy(ChatMessageWrapLiveData)
    val sessionData by lazy(SessionLiveData)
    val chatStatus by lazy(ChatStatusLiveData)
    val updatedMessage by lazy(IMMessageLiveData)
    val readDestroyId by lazy(StringEventLiveData)
    val hasMore by lazy(BooleanFlagLiveData)
    val loadingHistory by lazy(BooleanStateLiveData)
    val clearChat by lazy(BooleanSignalLiveData)
    val blocked by lazy(BooleanToggleLiveData)
    val loadState by lazy(ChatStateLiveData)
    val notice by lazy(StringStateLiveData)
    val sendEnabled by lazy(BooleanEventLiveData)
    val unreadCount by lazy(LongLiveData)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var recorder: android.media.MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L
    /** Uploads not done yet, by message. */
    private val uploads = HashMap<String?, Observable<IMElem>>()

    /** A limited (fresh) conversation hides the "show my face" action. */
    val isSendLimited: Boolean get() = session?.isLimit ?: true

    fun onNewIntent(intent: Intent?) {
        intent ?: return
        entryFrom = intent.getIntExtra("from", 0)
        val left: IMUser?
        val right: IMUser?
        if (entryFrom == 3) {
            val event = intent.getParcelableExtra<AnonymousImMatchedEvent>("anonymousMatched") ?: return
            sessionId = event.sessionId ?: return
            left = event.leftUser?.let { IMUser(it.userId, it.name, it.avatar) }
            right = event.rightUser?.let { IMUser(it.userId, it.name, it.avatar) }
        } else {
            val from = intent.getParcelableExtra<AonoymousConversationListBean.Session>("anonymousMatched") ?: return
            sessionId = from.sessionId ?: return
            left = from.leftUser
            right = from.rightUser
        }
        session = RoomDBRepository.getConversationSession(sessionId)
        val me = UserSession.getCurrentUserId()
        val self = if (left?.userId == me) left else right
        val remote = if (left?.userId == me) right else left
        selfUser = self?.let { AnonymousImUser(it.userId, it.name, it.avatar) }
        remoteUser = remote?.let { AnonymousImUser(it.userId, it.name, it.avatar) }
        if (session == null && remote != null) {
            session = AonoymousConversationListBean.Session(sessionId = sessionId, leftUser = left, rightUser = right, displayName = remote.name)
        }
    }

    /** Listens for this conversation's messages on the core service's link. */
    fun connectIm() {
        ImUnreadManager.currentSessionId = sessionId
        ImMessageSender.addListener(this)
        CoreServiceConnector.ensureConnected()
    }

    /** The stored history first, then the conversation's status and the peer's last login. */
    fun init() {
        newMessages.value = AnonymousChatMessageWrap(MessageViewHelper.createMessageItems(ImMessageSender.loadMessages(sessionId)).toMutableList(), true)
        session?.let { sessionData.value = it }
        refreshStatus()
        remoteUser?.let { user -> launch { LoginTimeLoader(user, this@AnonymousChatViewModel).load() } }
    }

    /** Blocked, and limited until both keep the chat; the session's listing gives the texts and stickers sent and allowed while limited. */
    private fun refreshStatus() {
        launch(loadState) {
            chatStatus.value = anonymousChatStatus(sessionId)
            sendEnabled.value = chatStatus.value?.isLimit == false
            ApiRepository.fetchAnonymousSessionsSuspend(0).sessions?.find { it.sessionId == sessionId }?.let {
                sendCount = it.sendMsgCount
                session?.limitSendMsgCount = it.limitSendMsgCount
            }
        }
    }

    override fun onMessage(message: IMMessage) {
        if (message.sessionId != sessionId) return
        mainHandler.post {
            singleMessage.value = AnonymousChatSingleMessageWrap(MessageViewHelper.createMessageItem(message))
        }
    }

    override fun onCleared() {
        super.onCleared()
        ImMessageSender.removeListener(this)
    }

    fun sendText(text: String) {
        if (text.isBlank()) {
            toast.value = R.string.im_message_empty_content
            return
        }
        sendElem(IMTextElem(text))
    }

    fun sendSticker(sticker: BaseSticker) {
        sendElem(IMFaceElem(sticker.index, null, sticker.name))
    }

    /** The sender's real avatar goes to the peer (type 68). */
    fun toggleAppearance() {
        sendElem(IMAppearanceElem(UserSession.currentAvatar))
    }

    private fun sendElem(elem: IMElem) {
        if (isCounted(elem.msgType) && isCountReached) {
            toast.value = R.string.im_anonymous_chat_message_enter_limit
            return
        }
        sendMessage(showElem(elem, null).value)
    }

    /** A new message of this conversation, shown at once (an upload keeps its local file in localPath). */
    private fun showElem(elem: IMElem, localPath: String?): ChatMessageItem {
        val msg = IMMessage(sessionId = sessionId, msgBody = elem.toJsonString())
        msg.createClientId()
        msg.localPath = localPath
        msg.sender = selfUser?.let { IMUser(it.userId, it.name, it.avatar) }
        msg.receiver = remoteUser?.let { IMUser(it.userId, it.name, it.avatar) }
        val item = MessageViewHelper.createMessageItem(msg)
        singleMessage.value = AnonymousChatSingleMessageWrap(item)
        return item
    }

    /** The file goes up first and its URL makes the body that goes out; a failed upload marks the message failed (a resend uploads again). */
    private fun sendUploaded(message: AnonymousChatMessage, upload: Observable<IMElem>) {
        val msg = message.msg ?: return
        uploads[msg.clientMsgId] = upload
        addDisposable(upload.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            uploads.remove(msg.clientMsgId)
            msg.msgBody = it.toJsonString()
            sendMessage(message)
        }, {
            logError("anonymous upload failed", it)
            msg.status = IMMessageStatus.SendFail.value
            updatedMessage.value = msg
        }))
    }

    /** A picked image (9001), or the camera's private one (9008) that the peer can see once. */
    private fun sendImage(path: String, readDestroy: Boolean) {
        val local = IMImageElem.IMImage(File(path).toURI().toString())
        val item = showElem(if (readDestroy) IMReadDestroyElem(local, local) else IMImageElem(local, local), path)
        sendUploaded(item.value, ImageUploader.uploadChatImage(path, item.value.msg).map<IMElem> {
            val image = IMImageElem.IMImage(it.imageUrl, it.width, it.height)
            if (readDestroy) IMReadDestroyElem(image, image) else IMImageElem(image, image)
        })
    }

    fun sendMessage(message: AnonymousChatMessage) {
        val msg = message.msg ?: return
        uploads[msg.clientMsgId]?.let { return sendUploaded(message, it) }
        updateSendCounts(true, message.messageType)
        ImMessageSender.sendMessage(msg, MessageSendCallback(msg, this, message))
    }

    /** Texts and stickers: what a limited chat lets through (pictures and voice wait until both keep it), counted against its limit. */
    private fun isCounted(messageType: Int) = messageType in intArrayOf(ImMessageType.TEXT, ImMessageType.FACE, ImMessageType.FACE_GIF, ImMessageType.FACE_IMAGE)

    /** A limited chat has sent the texts and stickers that its session allows (0: no limit). */
    private val isCountReached: Boolean
        get() = chatStatus.value?.isLimit != false && (session?.limitSendMsgCount ?: 0) in 1..sendCount

    /** Counts a text or sticker that went out, or takes back one that failed. */
    fun updateSendCounts(sent: Boolean, messageType: Int) {
        if (isCounted(messageType)) sendCount += if (sent) 1 else -1
    }

    /** A delivered text or sticker counts in the session's sent messages; the one that uses up a limited chat's allowance says so. */
    fun applyLimitState(messageType: Int) {
        if (!isCounted(messageType)) return
        session?.sendMsgCount = sendCount
        if (isCountReached) toast.value = R.string.im_anonymous_chat_message_enter_limit
    }

    fun loadHistoryMessages(oldest: IMMessage?) {
        loadingHistory.value = true
        val older = ImMessageSender.loadMessages(sessionId, oldest).filter { it.clientMsgId != oldest?.clientMsgId }
        historyMessages.value = AnonymousChatMessageWrap(MessageViewHelper.createMessageItems(older).toMutableList())
        hasMore.value = older.isNotEmpty()
        loadingHistory.value = false
    }

    fun resetLoadFlags() {
        loadingHistory.value = false
    }

    /** The conversation's unread count goes to 0 here, and on the server too unless only the local one is asked. */
    fun clearUnread(local: Boolean) {
        RoomDBRepository.updateConversationUnread(sessionId, 0)
        if (!local) launch { anonymousClearUnread(sessionId) }
    }

    fun updateUnreadTotal(total: Long) {
        unreadCount.value = total
    }

    fun clearSession() {
        RoomDBRepository.clearConversation(sessionId)
    }

    /** The settings screen reports a block, a cleared history or a new name (stored with the conversation). */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == 9001 || requestCode == 9008) {
            ImagePicker.getAlbumResult(data)?.forEach { sendImage(it, requestCode == 9008) }
            return
        }
        if (requestCode != settingsRequestCode || data == null) return
        if (data.getBooleanExtra("block", false)) blocked.value = true
        if (data.getBooleanExtra("clear", false)) {
            // The history is gone from storage: the open chat shows none of it either.
            newMessages.value = AnonymousChatMessageWrap(mutableListOf(), true)
            clearChat.value = true
        }
        if (data.getBooleanExtra("remark", false)) RoomDBRepository.getConversationSession(sessionId)?.let { session = it; sessionData.value = it }
        // Keeping the chat changed (always_chat): the status says whether it is still unlimited.
        if (data.hasExtra(AnonymousImSettingActivity.ALWAYS_CHAT)) refreshStatus()
    }

    /** The dialog's grab: packetStatus is the coins grabbed, packetId the new balance, stored and announced. */
    fun handleRedEnvelopeResult(packetStatus: Int, packetId: Long) {
        if (packetStatus <= 0) {
            toast.value = R.string.im_red_envelope_grab_fail
            return
        }
        EventBus.getDefault().post(ChargeEvent(packetId))
        RoomDBRepository.updateUserBalance(balance = packetId)
    }

    // ***************** voice *****************
    fun createRecordFile(): Boolean {
        recordFile = File(app.callstate.AppContextHolder.context().cacheDir, "anony_${System.currentTimeMillis()}.aac")
        return try {
            recordFile!!.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    fun startRecording() {
        val file = recordFile ?: return
        recordStart = System.currentTimeMillis()
        recorder = android.media.MediaRecorder().apply {
            try {
                setAudioSource(android.media.MediaRecorder.AudioSource.MIC)
                setOutputFormat(android.media.MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                logError("record start failed", e)
            }
        }
    }

    private fun releaseRecorder() {
        try {
            recorder?.stop()
        } catch (e: Exception) {
            logError("record stop failed", e)
        }
        recorder?.release()
        recorder = null
        recordProgress.value = true
    }

    /** The recording ends and goes out as a voice message. */
    fun stopRecording() {
        if (recorder == null) return
        releaseRecorder()
        val file = recordFile ?: return
        val duration = (System.currentTimeMillis() - recordStart) / 1000
        val item = showElem(IMSoundElem(duration, file.toURI().toString()), file.absolutePath)
        // Chat files share one storage type (16, as chat images).
        sendUploaded(item.value, ImageUploader.uploadFile(file.absolutePath, 16, true, item.value.msg).map<IMElem> { IMSoundElem(duration, it) })
    }

    fun discardRecording() {
        releaseRecorder()
        recordFile?.delete()
    }
}
