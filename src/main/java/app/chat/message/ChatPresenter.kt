package app.chat.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnLayout
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.rx.EventBus
import app.rx.RxBus
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.lordanor.OrderStatus
import app.lordanor.OrderStatusRules
import app.service.ServiceRegistry
import app.ui.util.logError
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.ext.message.TIMMessageLocator
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import im.chat.item.MessageViewHelper
import me.zennerel.im.R
import me.zennerel.im.chat.ChatActivity
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.BigSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.model.GifSticker
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.lordanor.LordanorTimMessage
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.call.CallHistoryNotify
import me.zennerel.model.exception.PwError
import org.json.JSONObject

/**
 * One-to-one chat: the contact comes in the "contact" extra, the TIM conversation is keyed by the
 * contact's user id, and ChatActivity.messageHelper holds the listed messages.
 */
class ChatPresenter(private val activity: ChatActivity) : BaseChatPresenter<ChatActivity>(activity) {
    var user: PWUser? = null
    private var loadingHistory = false
    private var hasMoreHistory = true
    private var unreadCount = 0L

    fun initChat() {
        user = activity.intent.getParcelableExtra("contact")
        val contact = user
        if (contact == null) {
            activity.finish()
            return
        }
        showTitle()
        activity.setAdapter(contact)
        activity.updateSettingsButton()
        openConversation(TIMConversationType.C2C, contact.userId.toString())
        ApiRepository.fetchChatProfile(contact.userId).subscribe(ProfileLoadCallback(contact, this))
        // Coach mode: a chat opened with a skill (its page, an order row) shows it; the order in progress loads on resume.
        lordanorSkill = activity.intent.getParcelableExtra<LordanorSkill>("lordanorSkill")?.also { activity.bindLordanorSkill(it) }
        // A call with the contact ended: CoreService has had its record written into the conversation (ChatRouter), then posts it.
        compositeDisposable.add(RxBus.getInstance().toObservable(CallHistoryNotify::class.java)
            .filter { it.calleeId == contact.userId && it.isMatch != 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { conversation2?.lastMsg?.let { accept(it) } })
    }

    /** The skill the banner shows: the last loaded order's, else the one the chat was opened with. */
    private var lordanorSkill: LordanorSkill? = null

    /** The last order's seller was the user: the skill is their own, with nothing to order. */
    private var lordanorSeller = false

    /** The order in progress with the contact: the banner follows its state and the coins float tips on it. */
    private fun loadLordanorOrder() {
        compositeDisposable.add(ApiRepository.fetchChatOrder(getUserId()).subscribe({ tip ->
            lordanorSkill = tip.skill ?: lordanorSkill
            if (tip.orderId != null) lordanorSeller = tip.sellerId == UserSession.currentUserId
            activity.messageHelper.setLordanorMessage(tip.orderId?.let { LordanorTimMessage(0, it, null, null, tip.status, tip.quantity,
                    tip.serverTime, tip.createTime, tip.buyerId, tip.sellerId, tip.skill) })
            refreshLordanor()
            tip.orderId ?: return@subscribe
            // The float places itself once from its own size, so after its first layout.
            activity.findViewById<View>(R.id.cfl_parent).doOnLayout { activity.setupCoinsFloatLayout() }
        }, { logError("lordanor order info failed", it) }))
    }

    fun handleNewIntent(intent: Intent?) {
        val contact = intent?.getParcelableExtra<PWUser>("contact") ?: return
        if (contact.userId == user?.userId) return
        release()
        loadingHistory = false
        hasMoreHistory = true
        activity.intent = intent
        view = activity
        activity.messageHelper.clearMessages()
        initChat()
    }

    fun getUserId(): Int = user?.userId ?: 0

    /** The title: the contact's note, else the peer's name (as the chat was opened, or as its profile loaded). */
    fun showTitle() {
        activity.findViewById<TextView>(R.id.toolbar_title)?.text = UserSession.getContactNote(getUserId()).ifEmpty { user?.name.orEmpty() }
    }

    fun getPeerUser(): PWUser? = user

    /** Off for a friend or a blocked peer (ProfileLoadCallback): the coach buttons stay disabled. */
    private var lordanorEnabled = true

    fun setLordanorEnabled(enabled: Boolean) {
        lordanorEnabled = enabled
    }

    val lordanorHintRes: Int get() = if (lordanorEnabled) R.string.im_lordanor_boss_wait_title else R.string.im_lordanor_tips_block

    fun isFriend(): Boolean = user?.relationship == UserRelationship.FRIEND.value

    /** Blocked either way (the relationship's block bits, 4 and 8). */
    val isBlocked: Boolean get() = (user?.relationship ?: 0) >= UserRelationship.STRANGE_BE_BLOCKED.value

    fun getOrderIdOrDefault(): String = activity.messageHelper.getLordanorMessage()?.orderId.orEmpty()

    /** Official and system accounts have no settings page. */
    fun shouldHideSettings(): Boolean = getUserId() <= 0

    /** Images, red envelopes and calls are open to a friend only. */
    fun isFriendOrBlocked(): Boolean = isFriend()

    fun isOpponentVersion(): Boolean = user?.opponentVersion == true

    override fun onChatReady() {
        loadHistoryMessages(null)
        refreshUnreadCount()
    }

    override fun onChatLoadFailed() {
        activity.disableRefresh()
        refreshUnreadCount()
    }

    override fun accept(message: TIMMessage): Boolean {
        if (message.conversation?.peer != conversation2?.peer || message.conversation?.type != TIMConversationType.C2C) {
            refreshUnreadCount()
            return false
        }
        // A message that came while the chat opened may stand in its first page already.
        if (activity.messageHelper.getMessages().any { it.value.timMessage === message }) return true
        activity.messageHelper.addMessage(MessageViewHelper.buildMessageItem(message), autoScroll)
        markMessageRead(message)
        return true
    }

    override fun accept(message: TIMMessageLocator): Boolean {
        if (message.conversationId != conversation2?.peer) return false
        return activity.messageHelper.revokeMessage(message)
    }

    override fun onUnreadCountChanged(count: Long) {
        unreadCount = count
        activity.updateUnreadBadge(count)
    }

    fun resetLoadingFlags() {
        loadingHistory = false
        hasMoreHistory = false
    }

    /** A page of 20 older than lastMessage (the newest when null); fewer than 20, or a clear mark, ends the paging. */
    fun loadHistoryMessages(lastMessage: TIMMessage?) {
        if (loadingHistory || (lastMessage != null && !hasMoreHistory)) {
            activity.stopRefreshing()
            return
        }
        loadingHistory = true
        val peer = conversation2?.peer
        conversation2?.getMessage(20, lastMessage, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(data: List<TIMMessage>?) {
                if (peer != conversation2?.peer) return
                loadingHistory = false
                val page = data.orEmpty()
                hasMoreHistory = page.size >= 20
                // A clear mark in the page reports (-1, 0): nothing older is shown.
                // Messages that came in as new while the page loaded are shown already.
                val shown = activity.messageHelper.getMessages().map { it.value.timMessage }
                val items = MessageViewHelper.buildMessageList(page.reversed().filter { it !in shown }) { msgCnt, pageSize -> hasMoreHistory = msgCnt >= pageSize }
                activity.stopRefreshing()
                if (!hasMoreHistory) activity.disableRefresh()
                if (lastMessage == null) {
                    activity.messageHelper.addMessages(items, true)
                } else {
                    activity.messageHelper.getMessages().addAll(0, items)
                    activity.messageHelper.getAdapter().notifyDataSetChanged()
                }
                markMessageRead(page.firstOrNull())
            }

            override fun onError(code: Int, desc: String?) {
                if (peer != conversation2?.peer) return
                loadingHistory = false
                activity.stopRefreshing()
                logError("tim getMessage onError : $code, $desc")
            }
        })
    }

    fun sendTextInput() {
        sendTextInput(activity.findViewById<TextView>(R.id.et_text_input)?.text?.toString())
    }

    /** Blank text is refused with a toast; anything else goes out as one text element. */
    fun sendTextInput(text: String?) {
        if (text.isNullOrBlank()) {
            activity.showToastResource(R.string.im_message_empty_content)
            return
        }
        val message = TIMMessage()
        message.addElement(TIMTextElem().apply { this.text = text })
        sendMessage(message)
        activity.clearInputText()
    }

    fun sendSticker(sticker: BaseSticker) {
        when (sticker) {
            is EmojiSticker -> activity.insertEmotion(sticker)
            is GifSticker -> sendFace(sticker.index, activity.getString(R.string.im_message_desc_gif))
            is BigSticker -> sendFace(sticker.index, sticker.regular)
        }
    }

    private fun sendFace(index: Int, desc: String) {
        val message = TIMMessage()
        message.addElement(TIMFaceElem().apply {
            this.index = index
            this.data = JSONObject().put("desc", desc).toString().toByteArray()
        })
        sendMessage(message)
    }

    fun onChatMessage(message: ChatMessage) {
        message.timMessage?.let { sendMessage(it) }
    }

    fun resendMessage(message: ChatMessage) {
        val old = message.timMessage ?: return
        val copy = TIMMessage()
        for (i in 0 until old.elementCount) copy.addElement(old.getElement(i))
        old.remove()
        activity.messageHelper.getMessages().removeAll { it.value.timMessage === old }
        activity.messageHelper.getAdapter().notifyDataSetChanged()
        sendMessage(copy)
    }

    private fun sendMessage(message: TIMMessage) {
        val conversation = conversation2 ?: return
        val item = MessageViewHelper.buildMessageItem(message)
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(data: TIMMessage) {
                activity.messageHelper.refreshMessageById(data.msgUniqueId)
            }

            override fun onError(code: Int, desc: String?) {
                logError("tim sendMessage onError : $code, $desc")
                activity.messageHelper.refreshMessageById(message.msgUniqueId)
            }
        })
        item.value.timMessage = message
        activity.messageHelper.addMessage(item, true)
    }

    fun revokeMessage(message: ChatMessage, index: Int) {
        val timMessage = message.timMessage ?: return
        conversation2?.revokeMessage(timMessage, object : com.tencent.imsdk.TIMCallBack {
            override fun onSuccess() {
                activity.messageHelper.replaceMessage(index, MessageViewHelper.createTipMessage(activity.getString(R.string.im_message_revoke_self)))
            }

            override fun onError(code: Int, desc: String?) {
                activity.showToastResource(R.string.im_message_revoke_failed)
            }
        })
    }

    fun openChatSetting() {
        val intent = Intent(activity, me.zennerel.im.activity.ChatSettingActivity::class.java)
        intent.putExtra("contact", user)
        activity.startActivityForResult(intent, REQUEST_SETTING)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_IMAGE || requestCode == REQUEST_IMAGE_READ_DESTROY)) {
            sendImages(app.album2.AlbumPicker.getAlbumResult(intent), requestCode == REQUEST_IMAGE_READ_DESTROY)
        }
        if (requestCode == REQUEST_RED_ENVELOPE && resultCode == Activity.RESULT_OK) {
            intent?.getParcelableExtra<me.zennerel.model.data.im.RedEnvelope>("redEnvelope")?.let {
                val message = TIMMessage()
                message.addElement(com.tencent.imsdk.TIMCustomElem().apply {
                    data = app.core.im.notify.ImMessageSender.buildRedEnvelopeJson(it).toString().toByteArray()
                })
                sendMessage(message)
            }
        }
        // A burn-after-read image that was revealed in the pager (ChatMessageListManager's 9009) is destroyed.
        if (requestCode == 9009 && resultCode == Activity.RESULT_OK) {
            intent?.getStringExtra("readDestroyMessageID")?.let { activity.messageHelper.markReadByHistoryId(it) }
        }
        if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK) {
            if (intent?.getBooleanExtra("clearHistory", false) == true) {
                activity.messageHelper.clearMessages()
            }
            // The settings' actions: 101 remark saved, 102 blocked (Int relationship), 103 friend deleted.
            when (intent?.getIntExtra("action", 0)) {
                101 -> showTitle()
                102 -> user?.relationship = intent.getIntExtra("relationship", UserRelationship.FRIEND_BLOCK.value)
                103 -> leaveChat()
            }
        }
    }

    fun leaveChat() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    fun resumeChat() {
        refreshUnreadCount()
        loadLordanorOrder()
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putParcelable("contact", user)
    }

    fun restoreInstanceState(savedInstanceState: Bundle) {
        if (user == null) user = savedInstanceState.getParcelable("contact")
    }

    fun addFriend() {
        ServiceRegistry.userService?.openUserProfile(activity, getUserId())
    }

    // ***************** voice *****************
    private var recorder: android.media.MediaRecorder? = null
    private var recordFile: java.io.File? = null
    private var recordStart = 0L

    /** A fresh file for the next voice message; false when it can't be made. */
    fun createRecordFile(): Boolean {
        recordFile = java.io.File(activity.cacheDir, "voice_${System.currentTimeMillis()}.aac")
        return try {
            recordFile!!.createNewFile()
        } catch (e: java.io.IOException) {
            false
        }
    }

    fun startRecording() {
        val file = recordFile ?: return
        recordStart = System.currentTimeMillis()
        recorder = android.media.MediaRecorder().apply {
            setAudioSource(android.media.MediaRecorder.AudioSource.MIC)
            setOutputFormat(android.media.MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            try {
                prepare()
                start()
            } catch (e: Exception) {
                logError("record start failed", e)
                this.release()
                recorder = null
                return
            }
        }
    }

    private fun stopRecorder() {
        try {
            recorder?.stop()
        } catch (e: Exception) {
            logError("record stop failed", e)
        }
        recorder?.release()
        recorder = null
    }

    /** The recording ends and goes out as a voice message. */
    fun resumeRecording() {
        if (recorder == null) return
        stopRecorder()
        val file = recordFile ?: return
        val message = TIMMessage()
        message.addElement(com.tencent.imsdk.TIMSoundElem().apply {
            path = file.absolutePath
            duration = (System.currentTimeMillis() - recordStart) / 1000
        })
        sendMessage(message)
    }

    /** The recording ends and its file is dropped. */
    fun discardRecord() {
        stopRecorder()
        recordFile?.delete()
    }

    fun cancelRecording() {
        if (recorder != null) discardRecord()
        activity.cancelAudioRecord()
    }

    fun requestRecordPermission() {
        ReportUserAction(activity, this).invoke()
    }

    // ***************** album, red envelope, lordanor *****************
    fun openAlbum(readDestroy: Boolean = false) {
        app.album2.AlbumPicker.create().setChoose(1).setMaxSelect(if (readDestroy) 1 else 5).setFrom("im")
                .start(activity, if (readDestroy) REQUEST_IMAGE_READ_DESTROY else REQUEST_IMAGE)
    }

    /** Each picked photo goes out as an image; a burn-after-read one carries a custom element of msgType 38. */
    private fun sendImages(paths: List<String>?, readDestroy: Boolean) {
        if (paths.isNullOrEmpty()) return
        for (path in paths) {
            val message = TIMMessage()
            message.addElement(com.tencent.imsdk.TIMImageElem().apply { this.path = path })
            if (readDestroy) {
                message.addElement(com.tencent.imsdk.TIMCustomElem().apply {
                    data = JSONObject().put("msgType", 38).toString().toByteArray()
                })
            }
            sendMessage(message)
        }
    }

    fun openRedEnvelope() {
        val intent = Intent(activity, me.zennerel.im.activity.ChatRedEnvelopeActivity::class.java)
        intent.putExtra("contactId", getUserId())
        activity.startActivityForResult(intent, REQUEST_RED_ENVELOPE)
    }

    /** A grabbed envelope: result is the coins grabbed, price the new balance, stored and announced. */
    fun onChargeSuccess(result: Int, price: Long) {
        EventBus.getDefault().post(ChargeEvent(price))
        RoomDBRepository.updateUserBalance(balance = price)
    }

    /**
     * The banner follows the order in progress: with none, the skill and "Place order" (none on one's own); else the order's
     * state for the buyer or the seller, with the buyer's step (start, confirm done) and, once started, refund (as the order
     * page offers it), or the seller's answer to a refund. With a friend or blocked peer the skill shows with ordering off
     * and its buttons go off.
     */
    fun refreshLordanor() {
        lordanorSkill?.let { activity.bindLordanorSkill(it) }
        if (!lordanorEnabled) {
            activity.setLordanorHintRes(lordanorHintRes)
            return activity.hideLordanorButtons()
        }
        val order = activity.messageHelper.getLordanorMessage()
                ?: return lordanorSkill?.let { activity.setLordanorSubButton(!lordanorSeller) } ?: Unit
        val boss = order.buyerId == UserSession.currentUserId
        val status = order.status
        activity.setLordanorHintRes(when (status) {
            OrderStatus.REQUEST_START_BY_SELLER.value -> if (boss) R.string.im_lordanor_boss_receive_request_start_hint else R.string.im_lordanor_provider_wait_confirm
            OrderStatus.START_BY_BOSS.value -> R.string.im_lordanor_underway
            OrderStatus.FINISH_BY_SELLER.value -> if (boss) R.string.im_lordanor_wait_confirm else R.string.im_lordanor_provider_wait_boss_completed
            OrderStatus.REFUND_BY_BOSS.value -> if (boss) R.string.im_lordanor_wait_refund else R.string.im_lordanor_provider_chat_refund_receive
            else -> if (boss) R.string.im_lordanor_boss_wait_title else R.string.im_lordanor_provider_idle_btn
        })
        val askedToStart = boss && status == OrderStatus.REQUEST_START_BY_SELLER.value
        if (askedToStart) activity.setLordanorTitleRes(R.string.im_lordanor_boss_receive_request_start_title)
        val started = OrderStatusRules.isBossStartOrSellerFinish(status, boss)
        val step = askedToStart || started
        val refund = !boss && status == OrderStatus.REFUND_BY_BOSS.value
        activity.setLordanorSubButton(step || refund, activity.getString(if (refund) R.string.im_lordanor_provider_boss_refund_btn else R.string.im_lordanor_confirm_completed))
        activity.setLordanorSub2Enabled(started)
    }

    fun refreshLordanorStatus() {
        activity.setLordanorNotificationVisible(activity.messageHelper.getLordanorMessage() != null)
    }

    /** The banner's button: with no order, the skill's order screen; the buyer starts or confirms the order; the seller answers a refund. */
    fun handleLordanorState() {
        val order = activity.messageHelper.getLordanorMessage()
        when {
            order == null -> lordanorSkill?.skillId?.let { skillId ->
                ServiceRegistry.lordanorService?.openLordanorOrderWithCallback(activity, getUserId(), skillId, 4) { compositeDisposable.add(it) }
            }
            order.buyerId != UserSession.currentUserId -> refundLordanor()
            order.status == OrderStatus.REQUEST_START_BY_SELLER.value -> activity.showApplyCompletedDialog()
            else -> activity.showCompletedDialog()
        }
    }

    /** The buyer starts the order that the seller asked to start, as the order page's confirm-start does (settleOrder). */
    fun requestStartLordanor() {
        val orderId = getOrderIdOrDefault().ifEmpty { return refreshLordanorStatus() }
        ApiRepository.settleOrder(orderId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
                activity.showAnimLoading(false)
            }

            override fun onNext(result: JSONObject) {
                activity.dismissLoading()
                loadLordanorOrder()
            }

            override fun onApiError(error: PwError) {
                activity.dismissLoading()
                refreshLordanorStatus()
            }
        })
    }

    fun finishLordanor() {
        activity.messageHelper.finishOrder { loadLordanorOrder() }
    }

    /** A refund takes the order page's refund form (its reason), which the order row's refund opens too. */
    fun refundLordanor() {
        val orderId = getOrderIdOrDefault().ifEmpty { return refreshLordanorStatus() }
        ServiceRegistry.lordanorService?.openLordanorByUser(activity, orderId)
        refreshLordanorStatus()
    }

    fun sendFeedback(text: String) {
        sendTextInput(text)
    }

    companion object {
        const val REQUEST_SETTING = 1001
        const val REQUEST_IMAGE = 1002
        const val REQUEST_IMAGE_READ_DESTROY = 1003
        const val REQUEST_RED_ENVELOPE = 1004
    }
}
