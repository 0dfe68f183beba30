/*
 * Runs a group chat screen. It keeps the in-memory list of ChatRoomMessage that ChatMessageAdapter
 * renders, builds and sends text, face, image, audio, red-envelope and system messages through the
 * TIM conversation, and merges incoming, revoked and paged history messages into that list.
 * initRoomFromIntent has to run first: it reads the room from the intent, creates the adapter once
 * the user is known, starts the group conversation, and wires up the GroupEvent bus and the
 * recorder. Each local send appends a row, notifies the adapter, then sends with an offline push,
 * and its callback later re-binds the row with the same msgUniqueId. Shared fields such as
 * roomInfo, selfNickName, showNickname and restricted control the message extras, the title, and
 * which screens may open.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bugtags.library.Bugtags
import com.bumptech.glide.Glide
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMMessageLocator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import app.db.RoomDBRepository
import app.album2.AlbumPicker
import app.audio.AudioPlayer
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.chat.message.BaseChatPresenter
import app.download.FileManager
import app.download.Md5Util
import app.download.RegexUtil
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.TimManager
import app.core.im.notify.ImMessageSender
import app.im.sticker.LoadState
import app.im.sticker.RoomRole
import app.live.launcher.LiveLauncher
import app.permission2.circularRequestExternalStoragePermission
import app.rx.EventBus
import app.rx.RxTransformers
import app.settings.AppSettings
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.ellipsize
import app.ui.util.intOrDefault
import app.ui.util.routeAudioOutput
import app.ui.util.stringOrDefault
import app.voice.speech.TimedRecorder
import image.compressor.CompressTools
import im.adapter.ChatMessageAdapter
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomActivity
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.im.activity.ChatRoomRedEnvelopeActivity
import me.zennerel.im.activity.ChatRoomSettingActivity
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.BigSticker
import me.zennerel.im.model.ChatRoomMessage
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.model.GifSticker
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomMember
import me.zennerel.model.data.im.ChatRoomSettings
import me.zennerel.model.data.im.RedEnvelope
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.media.AudioPlayState
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.im.GroupEvent
import me.zennerel.model.exception.PwError

/**
 * 群聊页面的 presenter
 */
class ChatRoomPresenter(private val roomActivity: ChatRoomActivity) : BaseChatPresenter<ChatRoomActivity>(roomActivity) {
    /**
     * Messages for another conversation only refresh the unread badge and return false. Messages
     * for this room are wrapped, given a time marker relative to the current last row, appended,
     * notified and marked read, and the method returns true.
     */
    override fun accept(message: TIMMessage): Boolean {
        if (message.conversation.peer != roomInfo?.roomId) {
            refreshUnreadCount()
            return false
        }
        val chatRoomMessage = ChatRoomMessage(message)
        // setHasTime compares against the row that was last before this add, so it has to run
        // before messageList.add. After the add, lastOrNull would be the new message itself.
        chatRoomMessage.setHasTime(messageList.lastOrNull()?.timMessage)
        // 系统消息 (messageType = 7) 里可能带有群信息的更新
        if (chatRoomMessage.messageType == 7) {
            applyRoomUpdate(chatRoomMessage)
        }
        messageList.add(chatRoomMessage)
        notifyMessageAppended()
        // After the add, the last row is the message just received, so the read mark advances to
        // the newest message.
        markMessageRead(messageList.lastOrNull()?.timMessage)
        return true
    }

    /**
     * 收到撤销事件
     */
    override fun accept(locator: TIMMessageLocator): Boolean {
        // Only non-group locators are filtered by peer. Group locators go straight to
        // removeRevokedMessage, which returns false when no loaded row matches.
        if (locator.conversationType != TIMConversationType.Group) {
            if (locator.conversationId != conversation2?.peer) return false
        }
        return removeRevokedMessage(locator)
    }

    /**
     * roomInfo stays null until initRoomFromIntent or restoreInstanceState sets it. Most methods
     * below return early or fall back to stringOrDefault values while it is null.
     */
    private var roomInfo: ChatRoomInfo? = null // 群信息
    private var currentUser: PWUser? = null
    /**
     * The adapter is created only inside the withPWUser callback in initRoomFromIntent, so every
     * adapter?.notify call made earlier does nothing.
     */
    private var adapter: ChatMessageAdapter? = null

    /**
     * checkHistoryLoad sets this flag to true before requesting an older page, and the page
     * callbacks clear it. A page result that arrives while it is false is discarded.
     */
    private var loadingHistory = false

    /**
     * Both the ready and the failed callbacks load the newest history page and the unread count,
     * so local history still appears when the chat setup reports a failure.
     */
    override fun onChatReady() {
        loadLatestHistory()
        refreshUnreadCount()
    }

    override fun onChatLoadFailed() {
        loadLatestHistory()
        refreshUnreadCount()
    }

    /**
     * 插入一条全新的消息, 通常是自己发出的, 所以属于最新的消息.
     */
    private fun notifyMessageAppended() {
        // This runs after the row is added, so getLastIndex is the new row's position. For
        // example, a list that grew from 4 to 5 rows inserts at index 4 and, with autoScroll on,
        // scrolls there.
        adapter?.notifyItemInserted(getLastIndex())
        if (autoScroll) {
            view?.scrollToPosition2(getLastIndex())
        }
    }

    /**
     * 将聊天记录的最后一条索引返回
     *
     * @return the last index
     */
    fun getLastIndex(): Int {
        // Returns -1 when the list is empty.
        return messageList.size - 1
    }

    /**
     * 加载群的基本信息
     */
    private fun loadRoomInfo() {
        // Without a known room id no request is made, and the title stays as initRoomFromIntent
        // set it.
        val roomId = this.roomInfo?.roomId ?: return
        // The subscription goes into compositeDisposable so it ends with the presenter. On
        // success, the fetched object replaces roomInfo as a whole and the title is rebuilt from
        // its name and memberTotal.
        ApiRepository.shared.fetchChatRoomInfo(roomId).subscribe(object : ToastErrorObserver<ChatRoomInfo>() {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(roomInfo: ChatRoomInfo) {
                this@ChatRoomPresenter.roomInfo = roomInfo
                setTitle(roomInfo.name)
            }
        })
    }

    /**
     * Starts true. updateHistoryState sets it false when a page holds fewer than 20 messages or a
     * clear marker is found, and checkHistoryLoad stops requesting once it is false.
     */
    private var hasMoreHistory = true
    /**
     * This is the same list object that initRoomFromIntent hands to ChatMessageAdapter. Every
     * structural change here therefore needs the matching notify call, or the list view and the
     * data drift apart.
     */
    private val messageList = ArrayList<ChatRoomMessage>() // 消息列表


    private val audioPlayer = AudioPlayer.getInstance()
    /**
     * This is the row whose audio is playing, or null. It is cleared by resetPlayingMessage and by
     * the player's completion and error listeners in startPlayback.
     */
    private var playingMessage: ChatRoomMessage? = null

    /**
     * This flag and selfNickName are pushed to the adapter together through updateRemarkMode
     * whenever either one changes.
     */
    private var showNickname = false

    /**
     * 自己在群里的昵称
     */
    private var selfNickName = ""

    /**
     * Only sendWithPush and resendMessage set this, when a send fails with code 10007 or 10010.
     * Nothing in this class sets it back to false, so the settings and red-envelope screens stay
     * blocked for the rest of the presenter's life.
     */
    private var restricted = false // 用户是否被踢, 被禁言等, 会导致对应权限被限制

    /**
     * 更新房间信息
     *
     * @param message 消息体
     */
    fun applyRoomUpdate(message: ChatRoomMessage) {
        val timMessage = message.timMessage
        for (i in 0 until timMessage.elementCount) {
            val element = timMessage.getElement(i)
            if (element.type == TIMElemType.Custom) {
                val data = (element as TIMCustomElem).data
                // String(data) decodes with the platform default charset, the same charset
                // toByteArray uses when this class builds its custom payloads.
                val json = String(data)
                try {
                    val roomObject = JSONObject(json).optJSONObject("room")
                    if (roomObject != null) {
                        // optBoolean returns false for a missing key, so a room object without
                        // these flags changes nothing.
                        val isNameAudited = roomObject.optBoolean("isNameAudited")
                        val isIconAudited = roomObject.optBoolean("isIconAudited")

                        // The fields are written in place on the existing roomInfo, so later
                        // fillMessageExtras calls already send the new name and icon.
                        roomInfo?.apply {
                            if (isNameAudited) {
                                name = roomObject.optString("newName")
                                setTitle(name)
                            }

                            if (isIconAudited) {
                                icon = roomObject.optString("newIcon")
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // 忽略无法解析的消息
                }
            }
        }
    }

    /**
     * While roomInfo is unset, the peer id falls back to whatever stringOrDefault returns for
     * null.
     */
    override val peerId: String
        get() = roomInfo?.roomId.stringOrDefault()

    /**
     * 录音文件
     */
    private var recordFile: File? = null
    /**
     * Set by the recorder callback in initRoomFromIntent, either to 0 for a too-short take or to
     * the duration capped at 60.
     */
    private var recordDuration = 0
    private var recorder: TimedRecorder? = null

    /**
     * 录音结束后是否发送, 取消录音时为 false
     */
    private var sendRecordOnFinish = true

    /**
     * 刷新房间设置
     */
    private fun fetchRoomSettings() {
        // Returns early without a request when the room id is null or empty.
        val roomId = roomInfo?.roomId
        if (roomId.isNullOrEmpty()) {
            return
        }
        // On success, the group nickname, the showNickname flag and the member type are stored,
        // and the adapter switches its display mode. roomInfo is changed in place here rather than
        // replaced.
        ApiRepository.shared.fetchChatRoomSettings(roomId).subscribe(object : ToastErrorObserver<ChatRoomSettings>() {
            override fun onNext(roomSettings: ChatRoomSettings) {
                selfNickName = roomSettings.nickname.stringOrDefault()
                showNickname = roomSettings.isShowNickname
                roomInfo?.memberType = roomSettings.memberType
                adapter?.updateRemarkMode(showNickname, selfNickName)
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }
        })
    }

    /**
     * Opens the detail screen for the given user id, tagged with the group source values and the
     * current room id.
     */
    fun reportRoomEvent(id: Int) {
        DetailLauncher.from(roomActivity).apply {
            setTuid(id)
            setFrom("im_group")
            setSpamFrom(3)
            setRoomId(roomInfo?.roomId.stringOrDefault())
            setGreetingSource("群组")
            launchActivity()
        }
    }

    /**
     * 打开群房间的设定界面
     */
    fun openRoomSettings() {
        // restricted is set only after a send fails with code 10007 or 10010, so from then on this
        // toast replaces the settings screen.
        if (restricted) {
            view?.showToastResource(R.string.im_chat_room_settings_permission_limit)
        } else {
            // roomInfo travels as a parcelable extra, so the settings screen edits its own copy.
            // Its changes come back through handleActivityResult under ACTION_CHATROOM_SETTING.
            Intent(view, ChatRoomSettingActivity::class.java).apply {
                putExtra("roomModel", roomInfo)
                putExtra("nickname", selfNickName)
                view?.startActivityForResult(this, ACTION_CHATROOM_SETTING)
            }
        }
    }

    /**
     * The composer's result returns as ACTION_RED_ENVELOPE_COMPOSE, and handleActivityResult
     * passes the envelope to sendRedEnvelope.
     */
    fun openRedEnvelopeComposer() {
        if (restricted) {
            view?.showToastResource(R.string.im_red_envelope_send_permission_limit)
        } else {
            val intent = Intent(view, ChatRoomRedEnvelopeActivity::class.java)
            intent.putExtra("roomModel", roomInfo)
            view?.startActivityForResult(intent, ACTION_RED_ENVELOPE_COMPOSE)
        }
    }

    /**
     * The member count is appended in parentheses only when memberTotal is positive. For example,
     * the name "Team" with memberTotal 12 becomes "Team(12)" after ellipsize, while 0 or null
     * shows only the ellipsized name.
     */
    fun setTitle(title: String?) {
        val size = roomInfo?.memberTotal
        if (size.intOrDefault() > 0) {
            view?.setTitle("${title?.ellipsize()}(${roomInfo?.memberTotal})")
        } else {
            view?.setTitle(title?.ellipsize().toString())
        }
    }

    /**
     * Walks the whole list, so if several rows match the locator, the last one wins. That row is
     * replaced in place by a tip naming the original sender, which keeps the indices of all other
     * rows stable. Returns false when the revoked message is not loaded locally.
     */
    fun removeRevokedMessage(locator: TIMMessageLocator): Boolean {
        var nickName: String? = null
        var locatorPos = -1
        for ((idx, msg) in messageList.withIndex()) {
            if (msg.timMessage.checkEquals(locator)) {
                // 该msg原始消息被撤回
                nickName = msg.timMessage.senderNickname
                locatorPos = idx
            }
        }

        if (locatorPos != -1) {
            // 本地有该msg,做替换与显示
            val message = buildTipMessage(view?.getString(R.string.im_message_revoke_name, nickName).stringOrDefault())
            replaceMessage(locatorPos, message)
            return true
        }
        return false
    }

    /**
     * Deletes a row for this user only, without a revoke, and removes the stored TIM copy so a
     * history reload cannot bring it back. The rows from position onward are re-bound. For
     * example, removing index 3 from 10 rows leaves 9 and refreshes the range (3, 6). A position
     * past the end only triggers a full refresh.
     */
    private fun removeMessageAt(message: ChatRoomMessage, position: Int) {
        if (position < messageList.size) {
            // 删除消息, 同时清除存储的消息, 否则刷新列表时该消息就会回来
            message.timMessage?.remove()
            messageList.removeAt(position)
            adapter?.notifyItemRemoved(position)
            // 后面的消息需要刷新
            var size = messageList.size - position
            if (size < 0) {
                size = 0
            }
            adapter?.notifyItemRangeChanged(position, size)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * position must be a valid index into messageList, and the new row takes the old row's slot
     * without shifting any others.
     */
    private fun replaceMessage(position: Int, message: ChatRoomMessage) {
        messageList[position] = message
        adapter?.notifyItemChanged(position)
    }

    /**
     * 领取红包: 先拉取红包详情, 再显示红包弹窗
     *
     * @param redEnvelopeId    the red envelope id
     * @param envelopeIndex    the envelope index, in the messageList
     * @param envelopeMessage  the red envelope message, its custom int keeps the status
     * @param isSelfEnvelope   envelope sent by self
     */
    fun grabRedEnvelope(redEnvelopeId: Int, envelopeIndex: Int, envelopeMessage: TIMMessage, isSelfEnvelope: Boolean) {
        // Tapping your own envelope only shows a toast. For anyone else, a nonzero envelope id and
        // a room id are required before the detail is fetched; otherwise the grab-failed toast is
        // shown.
        if (isSelfEnvelope) {
            // 给自己的红包
            view?.showToastResource(R.string.im_red_envelope_cannot_grab_self)
        } else {
            val roomId = roomInfo?.roomId
            if (redEnvelopeId != 0 && !roomId.isNullOrEmpty()) {
                // 拉取红包详情
                ApiRepository.shared.fetchRedEnvelopeDetail(redEnvelopeId, roomId).subscribe(object : ToastErrorObserver<RedEnvelopeDetail>() {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(detail: RedEnvelopeDetail) {
                        // The id is copied onto the fetched detail before the detail reaches the
                        // dialog.
                        detail.redEnvelopeId = redEnvelopeId
                        // save status in tim model
                        envelopeMessage.setCustomInt(detail.status)
                        // setCustomInt on the row's own TIM message stores the envelope status,
                        // and this re-bind makes the row show it before the dialog opens.
                        adapter?.notifyItemChanged(envelopeIndex)
                        view?.showRedEnvelopeDialog(roomId, detail, envelopeIndex)
                    }

                    override fun onComplete() {

                    }

                    override fun onApiError(pwError: PwError) {

                    }
                })
            } else {
                view?.showToastResource(R.string.im_red_envelope_grab_fail)
            }
        }
    }


    /**
     * 红包被打开后的处理
     *
     * @param distribution        the amount carried by the charge event
     * @param localEnvelopeString the tips to show as system messages
     * @param envelopeIndex       the envelope index, in the messageList
     */
    fun handleRedEnvelopeOpened(distribution: Long, localEnvelopeString: Array<String>?, envelopeIndex: Int) {
        // 记录用户打开了红包
        EventBus.getDefault().post(ChargeEvent(distribution))
        // The ChargeEvent post and the balance update both run before the tips check, so they
        // happen even when there are no tips to show.
        RoomDBRepository.updateUserBalance(balance = distribution)

        // A null or empty tips array ends here, and the envelope row is then not marked as opened.
        if (localEnvelopeString.isNullOrEmpty()) {
            return
        }
        // 显示红包的状态
        for (envelopeString in localEnvelopeString) {
            if (envelopeString.isNotEmpty()) {
                // Each non-empty tip is built with style 4 and isTipsMessage false, so it is sent
                // to the group with a push rather than only stored locally.
                sendSystemMessage(envelopeString, null, 0, 4)
            }
        }

        // The index check skips stale or missing positions, such as -1 or an index from before the
        // history was cleared. A valid row gets LoadState.OPENED in its custom int and is
        // re-bound.
        if (envelopeIndex in 0..(messageList.size - 1)) {
            // 用自定义int记录红包领取状态
            messageList[envelopeIndex].timMessage?.setCustomInt(LoadState.OPENED.value)
            adapter?.notifyItemChanged(envelopeIndex)
            return
        }
    }

    /**
     * Any result other than RESULT_OK is ignored completely. A true clearHistory extra empties the
     * list before the request-specific branch runs, whatever the request code.
     */
    internal fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Checking hasExtra first means an absent key is never read. getBooleanExtra's false
        // default handles it as well.
        if (data != null && data.hasExtra("clearHistory") && data.getBooleanExtra("clearHistory", false)) {
            messageList.clear()
            adapter?.notifyDataSetChanged()
        }
        when (requestCode) {
            ACTION_SELECT_AT -> {
                if (data != null) {
                    // The chosen member's nickname is appended to the input after the "@" that
                    // openMemberList saw in the input text.
                    val roomMember: ChatRoomMember? = data.getParcelableExtra("roomMember")
                    roomMember?.let {
                        view?.appendText((it.nickname).stringOrDefault())
                    }
                    return
                }
            }
            ACTION_RED_ENVELOPE_COMPOSE -> {
                // autoScroll is forced on so the envelope row sent next scrolls into view.
                autoScroll = true
                data?.getParcelableExtra<RedEnvelope>("redEnvelope")?.let {
                    sendRedEnvelope(it)
                }
                return
            }
            REQUEST_CODE_ALBUM -> {
                // Each picked path is sent as a separate image message in the order returned, and
                // a null or empty result sends nothing.
                val images: ArrayList<String>? = AlbumPicker.getAlbumResult(data)
                if (images.isNullOrEmpty()) {
                    return
                }
                for (i in images.indices) {
                    sendImageMessage(images[i])
                }
            }
            ACTION_CHATROOM_SETTING -> {
                // Reads the action with -1 as the default, so a missing or unknown action falls
                // through without doing anything.
                when (data?.getIntExtra("action", -1)) {
                    // 退出群聊
                    103 -> {
                        view?.finish()
                    }
                    // 群设置有更新
                    106 -> {
                        // getIntExtra already returned 106, so data is non-null here. This check
                        // lets the code below use data without the safe-call operator.
                        if (data == null) {
                            return
                        }
                        roomInfo?.let {
                            data.hasExtra("roomName")
                            // 改群公告
                            if (data.hasExtra("roomNotice")) {
                                // The notice is written onto the existing roomInfo, so later
                                // settings launches pass the new text.
                                it.notice = data.getStringExtra("roomNotice")
                            }
                            data.hasExtra("roomIcon")
                            // 改群名的提示
                            data.getStringExtra("modifyRoomNameTips")?.apply {
                                if (this.isNotEmpty()) {
                                    // Style 1 makes sendSystemMessage store it.name as roomName in
                                    // the JSON, alongside the tip text.
                                    sendSystemMessage(this, it.name, 0, 1)
                                }
                            }
                            // 改群公告的提示
                            data.getStringExtra("modifyRoomNoticeTips")?.apply {
                                if (this.isNotEmpty()) {
                                    sendSystemMessage(this)
                                }
                            }
                            if (data.hasExtra("nickname")) {
                                // A null nickname extra leaves selfNickName unchanged, but the
                                // adapter is still refreshed with the current values.
                                data.getStringExtra("nickname")?.let { nickname -> selfNickName = nickname }
                                // 改备注
                                adapter?.updateRemarkMode(showNickname, selfNickName)
                            }
                            if (data.hasExtra("showNickname")) {
                                // If the value cannot be read, the current showNickname is kept as
                                // the default.
                                showNickname = data.getBooleanExtra("showNickname", showNickname)
                                adapter?.updateRemarkMode(showNickname, selfNickName)
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * 发送消息, 同时设置离线推送
     *
     * @param content 推送内容
     */
    private fun sendWithPush(message: ChatRoomMessage, content: String) {
        // The push body is the sender name, " : ", and the content. For example, user "Ann"
        // sending "hi" pushes "Ann : hi" under the room name as title.
        var senderWithContent = "${currentUser?.name} : $content"
        TimManager.setOfflinePush(message.timMessage, roomInfo?.name, senderWithContent, MainBundle.PUSH_TYPE_CHATROOM, roomInfo?.roomId)
        // On success the row is re-bound by msgUniqueId. On an error with a code other than 10007
        // or 10010, the row is re-bound so it can show its failed state. Those two codes instead
        // set restricted, delete the local conversation and show the dialog.
        conversation2?.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(data: TIMMessage) {
                LogUtil.logTrace("tim sendTimMessage onSuccess : $content")
                notifyMessageChanged(data)
            }

            override fun onError(code: Int, msg: String?) {
                LogUtil.logError("tim sendTimMessage onError : $code, $msg")
                if (code != 10007 && code != 10010) {
                    refreshMessageItem(message.timMessage)
                } else {
                    restricted = true
                    // 本地不要这个会话了
                    TimManager.deleteConversation(roomInfo?.roomId, true)
                    view?.showAlienDialog()
                }
            }
        })

    }

    /**
     * Emoji stickers are only inserted into the input text and are not sent. GIF stickers use the
     * localized GIF description, and big stickers use their regular text as the description.
     */
    internal fun sendSticker(sticker: BaseSticker) {
        when (sticker) {
            is EmojiSticker -> view?.insertEmotion(sticker)
            is GifSticker -> {
                val desc = view?.getString(R.string.im_message_desc_gif).stringOrDefault()
                sendFaceMessage(sticker.index, desc, true)
            }
            is BigSticker -> sendFaceMessage(sticker.index, sticker.regular, false)
        }
    }

    /**
     * Builds a face element carrying the sticker index and a JSON desc, plus a custom element with
     * the user and room extras.
     */
    private fun sendFaceMessage(position: Int, faceDesc: String?, isGif: Boolean) {
        // The local row type is 901 for a GIF and 902 otherwise, while the custom payload below is
        // tagged msgType 3.
        val type = if (isGif) 901 else 902

        val message = TIMMessage()
        val faceElem = TIMFaceElem()
        faceElem.setIndex(position)
        val descObject = JSONObject()
        descObject.put("desc", faceDesc)
        faceElem.setData(descObject.toString().toByteArray())

        message.addElement(faceElem)
        val customElem = TIMCustomElem()
        val adapterObject = JSONObject()
        // fillMessageExtras writes the user, room and msgType fields into the custom JSON that
        // travels with the face element.
        fillMessageExtras(adapterObject, 3)
        customElem.setData(adapterObject.toString().toByteArray())
        message.addElement(customElem)
        val face = ChatRoomMessage()
        face.timMessage = message
        face.messageType = type

        face.setHasTime(messageList.lastOrNull()?.timMessage)
        messageList.add(face)
        autoScroll = true
        notifyMessageAppended()
        // 没有desc时, 显示 gif
        sendWithPush(face, faceDesc ?: Core.contextStr.getString(R.string.im_message_desc_gif))
    }

    /**
     * Sends the JSON built by buildRedEnvelopeJson, extended with the user and room extras and
     * msgType 5, as a single custom element. The local row also gets messageType 5.
     */
    private fun sendRedEnvelope(data: RedEnvelope) {
        val message = TIMMessage()
        val customElem = TIMCustomElem()
        val messageJson = ImMessageSender.buildRedEnvelopeJson(data)
        fillMessageExtras(messageJson, 5)
        customElem.setData(messageJson.toString().toByteArray())
        message.addElement(customElem)
        val redEnvelope = ChatRoomMessage()
        redEnvelope.timMessage = message
        redEnvelope.messageType = 5
        redEnvelope.setHasTime(messageList.lastOrNull()?.timMessage)
        messageList.add(redEnvelope)
        autoScroll = true
        notifyMessageAppended()
        sendWithPush(redEnvelope, Core.contextStr.getString(R.string.im_message_desc_red_envelope))
    }

    /**
     * Builds a msgType 7 JSON with the content and style. Style 3 also carries memberSize and
     * style 1 carries roomName, while other styles carry neither.
     */
    private fun sendSystemMessage(data: String, extra: String? = null, memberSize: Int = 0, style: Int = 0, isTipsMessage: Boolean = false) {
        val message = TIMMessage()
        val customElem = TIMCustomElem()

        val messageObject = JSONObject()
        messageObject.put("msgType", 7)
        messageObject.put("content", data)
        // The extra fields depend on style alone. For example, style 2 with a non-null extra still
        // sends no roomName.
        if (style == 3) {
            messageObject.put("memberSize", memberSize)
        } else if (style == 1) {
            messageObject.put("roomName", extra)
        }
        messageObject.put("style", style)
        // fillMessageExtras writes msgType again with the same value 7, so calling it last does
        // not change the type.
        fillMessageExtras(messageObject, 7)
        customElem.setData(messageObject.toString().toByteArray())
        message.addElement(customElem)
        val systemMessage = ChatRoomMessage()
        systemMessage.timMessage = message
        systemMessage.messageType = 7
        // set has time
        systemMessage.setHasTime(messageList.lastOrNull()?.timMessage)
        messageList.add(systemMessage)
        autoScroll = true
        notifyMessageAppended()
        // A tip message is only stored in the local conversation under contactId as the sender, so
        // other members never receive it.
        if (isTipsMessage) {
            // 提示消息只保存到本地, 不发送
            conversation2?.saveMessage(message, contactId.toString(), true)
        } else {
            sendWithPush(systemMessage, data)
        }
    }

    /**
     * A null or empty path returns before any row is added.
     */
    private fun sendAudioMessage(path: String?, duration: Int) {
        if (path.isNullOrEmpty()) {
            return
        }
        val message = TIMMessage()
        val soundElem = TIMSoundElem()
        soundElem.setPath(path)
        // The duration is stored on the sound element as a Long, exactly as the recorder callback
        // passed it.
        soundElem.setDuration(duration.toLong())
        message.addElement(soundElem)
        val customElem = TIMCustomElem()
        val messageJson = JSONObject()
        fillMessageExtras(messageJson, 4)
        customElem.setData(messageJson.toString().toByteArray())
        message.addElement(customElem)
        val audio = ChatRoomMessage()
        audio.timMessage = message
        audio.messageType = 4
        // set has time
        audio.setHasTime(messageList.lastOrNull()?.timMessage)
        messageList.add(audio)
        autoScroll = true
        notifyMessageAppended()
        sendWithPush(audio, Core.contextStr.getString(R.string.im_message_desc_audio))
    }

    /**
     * The image element is added before the custom element. openImagePreview reads element 0 as
     * the image, so this order must be kept.
     */
    private fun sendImageMessage(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        val message = TIMMessage()
        val imageElem = TIMImageElem()
        imageElem.setPath(path)
        message.addElement(imageElem)
        val customElem = TIMCustomElem()
        val messageJson = JSONObject()
        fillMessageExtras(messageJson, 2)
        customElem.setData(messageJson.toString().toByteArray())
        message.addElement(customElem)
        val image = ChatRoomMessage()
        image.timMessage = message
        image.messageType = 2
        // set has time
        image.setHasTime(messageList.lastOrNull()?.timMessage)
        messageList.add(image)
        autoScroll = true
        notifyMessageAppended()
        sendWithPush(image, Core.contextStr.getString(R.string.im_message_desc_image))
    }

    /**
     * Forwards the unread count from the base presenter straight to the badge.
     */
    override fun onUnreadCountChanged(count: Long) {
        view?.updateUnreadBadge(count)
    }

    /**
     * 加载最近的会话消息到messageList里
     */
    private fun loadLatestHistory() {
        // Requests the newest 20 messages with no anchor. TIM returns them newest first, so they
        // are reversed before conversion.
        conversation2?.getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(data: List<TIMMessage>?) {
                LogUtil.logTrace("tim getMessage onSuccess : ${data?.size}")
                if (data.isNullOrEmpty()) {
                    updateHistoryState(0, 20)
                    return
                } else {
                    updateHistoryState(data.size, 20)
                    // The page is inserted at index 0, so any row that accept appended before this
                    // callback stays after the history.
                    messageList.addAll(0, convertMessages(null, data.reversed())) // TIM pages come newest first
                    adapter?.notifyDataSetChanged()
                    view?.scrollToPosition2(getLastIndex())
                    // data.first() is the newest message of the page, so the read mark covers the
                    // whole page.
                    markMessageRead(data.first())
                }
            }

            override fun onError(code: Int, msg: String?) {
                LogUtil.logError("tim getMessage onError : $code, $msg")
                updateHistoryState(0, 20)
            }
        })
    }

    /**
     * For example, a page of 20 with pageSize 20 keeps more history available, while 13 disables
     * pull-to-refresh. convertMessages passes (-1, 0), and since -1 is below 0 that always
     * disables it.
     */
    private fun updateHistoryState(size: Int, pageSize: Int) {
        // This only ever sets the state for the current page, so a full page after a clear marker
        // can set hasMoreHistory back to true.
        hasMoreHistory = size >= pageSize
        if (!hasMoreHistory) {
            // 没有更多, 关闭下拉刷新
            view?.disableRefresh()
        }
    }

    /**
     * 从指定消息往前加载一页历史消息
     *
     * @param messageId the oldest message
     */
    private fun loadTimHistoryMessages(messageId: TIMMessage?) {
        // Logs the anchor message, which is the oldest loaded row's TIM message passed in by
        // checkHistoryLoad.
        LogUtil.logInfo("tim loadTimHistoryMessage oldestMessageId : $messageId")
        // Requests up to 20 messages older than the anchor, again newest first, which is why the
        // data is reversed before conversion.
        conversation2?.getMessage(20, messageId, object : TIMValueCallBack<List<TIMMessage>> {

            override fun onSuccess(data: List<TIMMessage>?) {
                LogUtil.logTrace("tim getMessage onSuccess : ${data?.size}")
                // A result that arrives after loadingHistory was cleared is dropped without
                // touching the list.
                if (loadingHistory) {
                    if (data == null) {
                        updateHistoryState(0, 20)
                        loadingHistory = false
                        view?.stopRefreshing()
                    } else {
                        updateHistoryState(data.size, 20)

                        // The current first row is passed to convertMessages so its time marker
                        // can be recomputed against the newest message of the page.
                        var oldestMessage: ChatRoomMessage? = null
                        if (messageList.isNotEmpty()) {
                            oldestMessage = messageList[0]
                        }

                        loadingHistory = false
                        // The flag is cleared before the list changes. The view then scrolls to
                        // data.size, the size of the raw TIM page.
                        messageList.addAll(0, convertMessages(oldestMessage, data.reversed()))
                        adapter?.notifyDataSetChanged()
                        view?.stopRefreshing()
                        // 定位到新加载的历史消息之后
                        view?.scrollToPosition2(data.size)
                    }
                }
            }

            override fun onError(code: Int, msg: String?) {
                LogUtil.logError("tim getMessage onError : $code, $msg")
                if (loadingHistory) {
                    loadingHistory = false
                    view?.stopRefreshing()
                }
            }
        })
    }

    /**
     * 下拉时加载更多历史消息
     */
    fun checkHistoryLoad() {
        // With an empty list there is no anchor to page from, so history loading is switched off
        // for good and the refresh spinner stops.
        if (messageList.isEmpty()) {
            hasMoreHistory = false
            loadingHistory = false
            view?.stopRefreshing()
            view?.disableRefresh()
        } else {
            // A pull that arrives while a page is loading, or after history ran out, is ignored.
            if (hasMoreHistory && !loadingHistory) {
                // 如果还有更多历史记录,
                loadingHistory = true
                loadTimHistoryMessages(messageList[0].timMessage)
            }
        }
    }


    /**
     * A blank image string shows the failure toast at once. Everything else runs only after the
     * storage permission request succeeds.
     */
    private fun saveImage(image: String) {
        if (image.isBlank()) {
            view?.showToastResource(R.string.im_message_image_save_fail)
            return
        }
        // check write external storage permission
        view?.circularRequestExternalStoragePermission {
            // The whole download and save runs inside Observable.create, so an exception from the
            // Glide request or the file write reaches onError through RxJava.
            Observable.create(ObservableOnSubscribe<String> { e ->
                // 缓存bitmap
                val bitmap = Glide.with(roomActivity).asBitmap().load(image).submit().get()
                // The file name is the MD5 of the source string plus ".jpg" in the download
                // directory. Saving the same image twice therefore writes to the same file.
                val filePath = File(FileManager.getDownloadDir(), String.format("%s.jpg", Md5Util.md5HexString(image))).absolutePath
                // The bitmap is written at quality 100, and a false result becomes an IOException
                // in the stream.
                val saved = CompressTools.instance.saveBitmap(bitmap, filePath, 100)
                // If the subscriber was already disposed, nothing is emitted, even after a
                // successful save.
                if (!e.isDisposed) {
                    if (saved) {
                        e.onNext(filePath)
                    } else {
                        e.onError(IOException())
                    }
                }
            }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // This subscription is tracked by the view, not by compositeDisposable.
                    view?.addDisposable(d)
                    view?.showToastResource(R.string.im_message_image_saving)
                }

                override fun onNext(path: String) {
                    val file = File(path)
                    // The media scanner broadcast makes the saved file visible to gallery apps.
                    view?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                    view?.showToastResource(R.string.im_message_image_save_success)
                }

                override fun onError(e: Throwable) {
                    view?.showToastResource(R.string.im_message_image_save_fail)
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * Item 0 of either array maps to a revoke for your own messages or a local delete for others,
     * as handled in showMessageDialog.
     */
    private fun getRevokeOptionsRes(isSelf: Boolean): Int {
        return if (isSelf) {
            R.array.im_message_option_dialog_items_revoke
        } else {
            R.array.im_message_option_dialog_items_normal
        }
    }

    /**
     * Picks one of four arrays by sender and by whether appChatSpeakerphone equals 4. Any value
     * other than 4 selects the arrays whose names end in earpiece.
     */
    private fun getVoiceOptionsRes(isSelf: Boolean): Int {
        return when {
            isSelf -> {
                when {
                    AppSettings.appChatSpeakerphone != 4 -> {
                        R.array.im_message_option_dialog_items_voice_revoke_earpiece
                    }
                    else -> {
                        R.array.im_message_option_dialog_items_voice_revoke
                    }
                }
            }
            else -> when {
                AppSettings.appChatSpeakerphone != 4 -> {
                    R.array.im_message_option_dialog_items_voice_normal_earpiece
                }
                else -> {
                    R.array.im_message_option_dialog_items_voice_normal
                }
            }
        }
    }

    /**
     * Item 0 saves the image when the url is non-null. Item 1 revokes your own message or deletes
     * someone else's locally.
     */
    fun showImageOptions(message: ChatRoomMessage, position: Int, image: String?, isSelf: Boolean) {
        view?.also {
            val dialog = createDeleteDialog(it).setTitle(R.string.im_message_option_dialog_title).setItems(if (isSelf) R.array.im_message_option_dialog_items_image_revoke else R.array.im_message_option_dialog_items_image) { _, which ->
                when (which) {
                    0 -> image?.also { saveImage(it) }
                    1 -> {
                        if (isSelf) {
                            revokeMessage(message, position)
                        } else {
                            removeMessageAt(message, position)
                        }
                    }
                }
            }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    /**
     * Playback is stopped before the dialog opens. Item 0 revokes or deletes, and item 1 toggles
     * appChatSpeakerphone between 3 and 4. The method returns the result of view?.let, which is
     * null when there is no view.
     */
    fun showMessageActions(message: ChatRoomMessage, position: Int, isSelf: Boolean = false) = view?.let {
        resetPlayingMessage()
        val dialog = createDeleteDialog(it).setTitle(R.string.im_message_option_dialog_title).setItems(getVoiceOptionsRes(isSelf)) { _, which ->
            if (isSelf) {
                when (which) {
                    0 -> revokeMessage(message, position)
                    1 -> {
                        // 切换扬声器/听筒
                        if (AppSettings.appChatSpeakerphone == 3) {
                            // Any stored value other than 3, including values other than 4,
                            // becomes 4 here, so a toggle always ends on 3 or 4.
                            AppSettings.appChatSpeakerphone = 4
                        } else {
                            AppSettings.appChatSpeakerphone = 3
                        }

                    }
                }
            } else {
                when (which) {
                    0 -> removeMessageAt(message, position)
                    1 -> {
                        // 切换扬声器/听筒
                        if (AppSettings.appChatSpeakerphone == 3) {
                            AppSettings.appChatSpeakerphone = 4
                        } else {
                            AppSettings.appChatSpeakerphone = 3
                        }

                    }
                }
            }
        }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Offers a single action. Your own messages can only be revoked, and other messages can only
     * be deleted locally.
     */
    fun showMessageDialog(message: ChatRoomMessage, position: Int, isSelf: Boolean = false) {
        view?.also {
            val dialog = createDeleteDialog(it).setTitle(R.string.im_message_option_dialog_title).setItems(getRevokeOptionsRes(isSelf)) { _, which ->
                if (isSelf) {
                    when (which) {
                        0 -> revokeMessage(message, position)
                    }
                } else {
                    when (which) {
                        0 -> removeMessageAt(message, position)
                    }
                }
            }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    /**
     * The send flag is re-armed on every recording, undoing an earlier cancelRecording.
     */
    internal fun startRecording() {
        sendRecordOnFinish = true
        // The recorder is pointed at the file from the latest createRecordFile call. If recordFile
        // is null, the recorder keeps the file it was given before.
        recordFile?.let { recorder?.setRecordFile(it) }
        recorder?.startRecording()
    }

    /**
     * Unlike cancelRecording, this leaves sendRecordOnFinish untouched, so a finished take of at
     * least one unit is sent by the recorder callback.
     */
    fun stopRecording() {
        recorder?.finishRecording()
    }

    /**
     * Appends "@", the name and a trailing space to the input text.
     */
    fun insertAtMention(roomMember: String?) {
        view?.appendText("@$roomMember ")
    }

    /**
     * The flag is cleared before the recorder stops, so the recorder callback in
     * initRoomFromIntent skips the send. The partial file is then deleted if it exists.
     */
    fun cancelRecording() {
        sendRecordOnFinish = false
        recorder?.stopRecording()
        recordFile?.takeIf { it.exists() }?.also { it.delete() }
    }

    /**
     * 创建录音文件
     *
     * @return true if success
     */
    fun createRecordFile(): Boolean {
        // Any audio that is playing is stopped first, so recording and playback never overlap.
        if (audioPlayer.isPlaying()) {
            resetPlayingMessage()
        }
        // The file name is the MD5 of the current millisecond time, so each call creates a new
        // path in the chat audio directory.
        recordFile = File(FileManager.getChatAudioDir(), Md5Util.md5HexString(System.currentTimeMillis().toString()))
        return try {
            // If createNewFile returns false because the file already exists, the method still
            // returns true. Only an IOException is reported to Bugtags and returns false.
            recordFile?.createNewFile()

            true
        } catch (e: IOException) {
            Bugtags.sendException(e)
            false
        }

    }

    /**
     * The checks run in order and the first one that fails shows a toast and stops. For example, a
     * 1001-character text is rejected as too long without the Arabic check ever running.
     */
    fun sendTextMessage(content: String) {
        when {
            content.isEmpty() -> view?.showToastResource(R.string.im_message_empty_content)
            content.length > 1000 -> view?.showToastResource(R.string.im_message_too_long)
            RegexUtil.containsArabic(content) -> view?.showToastResource(R.string.contains_weiyu_tips)
            else -> {
                // Clear text
                view?.clearInputText()
                // Text
                val textMessage = TIMMessage()
                // The text element comes first and the custom element with the extras second,
                // tagged msgType 1.
                val textElem = TIMTextElem()
                textElem.setText(content)
                textMessage.addElement(textElem)

                val adapterObject = JSONObject()
                // User
                fillMessageExtras(adapterObject, 1)
                // Custom
                val customElem = TIMCustomElem()
                customElem.setData(adapterObject.toString().toByteArray())
                textMessage.addElement(customElem)

                val message = ChatRoomMessage()
                message.timMessage = textMessage
                // 文字 messageType = 1
                message.messageType = 1
                // set has time
                message.setHasTime(messageList.lastOrNull()?.timMessage)
                messageList.add(message)
                autoScroll = true
                notifyMessageAppended()

                // 发送文字消息
                sendWithPush(message, content)
            }

        }
    }

    /**
     * Writes the user object with gender, falling back to 1, and a nickname that prefers the group
     * nickname over the account name. The room name and icon are added only when roomInfo is
     * known.
     */
    private fun fillMessageExtras(obj: JSONObject, type: Int) {
        // user
        obj.put("user", JSONObject().apply {
            // gender is 1 whenever currentUser is null, such as before withPWUser has delivered
            // the user.
            put("gender", currentUser?.gender ?: 1)
            // 如果群昵称为空, 就用用户自己的昵称
            if (selfNickName.isEmpty()) {
                put("nickname", currentUser?.name)
            } else {
                put("nickname", selfNickName)
            }
        })

        // Without roomInfo the payload simply has no room object, which applyRoomUpdate on other
        // clients then ignores.
        roomInfo?.also {
            obj.put("room", JSONObject().apply {
                put("name", it.name)
                put("icon", it.icon)
            })
        }

        // msgType is written last and overwrites any msgType already in obj. This matters for
        // GroupEvent bodies, which take ucGroup.messageType.
        obj.put("msgType", type)
    }


    /**
     * db data to message list
     *
     * @param lastMessage lastMessage last message @param hisMessages hisMessages history messages
     */
    private fun convertMessages(lastMessage: ChatRoomMessage?, hisMessages: List<TIMMessage>): List<ChatRoomMessage> {
        // Input is oldest first. Rows are built in that order and returned for prepending.
        val messages = ArrayList<ChatRoomMessage>()
        (0..(hisMessages.size - 1)).forEach {
            // customStr 为 clearMessage 时表示记录在此被清空
            if (hisMessages[it].customStr == "clearMessage") {
                // A clearMessage marker throws away every row built so far and turns off further
                // history. Only messages newer than the marker survive, so a page [a, clear, b, c]
                // converts to [b, c].
                updateHistoryState(-1, 0)
                messages.clear()
            } else {
                // Messages marked HasDeleted produce no row at all.
                if (hisMessages[it].status() == TIMMessageStatus.HasDeleted) {
                    // just ignore in chat room
                } else if (hisMessages[it].status() == TIMMessageStatus.HasRevoked) {
                    // Revoked messages become tip rows, showing the self text for your own and the
                    // sender's nickname for others.
                    val tip = if (hisMessages[it].isSelf) {
                        Core.contextStr.getString(R.string.im_message_revoke_self)
                    } else {
                        Core.contextStr.getString(R.string.im_message_revoke_name, hisMessages[it].senderNickname)
                    }
                    messages.add(buildTipMessage(tip))
                } else {
                    // The predecessor is taken from the raw page, so a deleted or revoked
                    // neighbour still serves as the comparison point for the time marker.
                    var lastTimMessage: TIMMessage? = null // 保存上一条消息(上一个timMessage), 用于确定chatRoomMessage是否显示时间.
                    if (it != 0) {
                        lastTimMessage = hisMessages[it - 1]
                    }
                    // The newest message of the page is the one just before the old first row.
                    // That row's time marker is therefore recomputed against it, but only when
                    // this newest message is a normal one.
                    if (it == hisMessages.size - 1) {
                        // 如果这是最后一个, 需要重新确定原列表第一条消息是否显示时间
                        lastMessage?.setHasTime(hisMessages[it])
                    }
                    val message = ChatRoomMessage(hisMessages[it])
                    // The first message of the page gets a null predecessor.
                    message.setHasTime(lastTimMessage)
                    messages.add(message)
                }
            }
        }
        return messages
    }

    /**
     * The tip is a custom element from buildTextStyleJson with style 0 and messageType 7. It is
     * neither sent nor stored, and no time marker is set on it.
     */
    fun buildTipMessage(tipContent: String): ChatRoomMessage {
        val tipsMessage = TIMMessage()
        val customElem = TIMCustomElem()
        val data = ImMessageSender.buildTextStyleJson(tipContent, 0)
        customElem.setData(data.toByteArray())
        tipsMessage.addElement(customElem)
        val message = ChatRoomMessage()
        message.timMessage = tipsMessage
        message.messageType = 7
        return message
    }

    /**
     * Messages whose isSelf is false or null are ignored without feedback. A failed revoke shows a
     * toast and leaves the row unchanged.
     */
    fun revokeMessage(message: ChatRoomMessage, position: Int) {
        // 只能撤回自己的消息
        if (message.timMessage?.isSelf.booleanOrDefault()) {
            message.timMessage?.also {
                conversation2?.revokeMessage(it, object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {
                        LogUtil.logTrace("messageRevokeError")
                        view?.showToastResource(R.string.im_message_revoke_failed)
                    }

                    override fun onSuccess() {
                        LogUtil.logTrace("messageRevokeSucess")
                        // On success the row at the captured position is replaced by the
                        // self-revoke tip, so the list keeps its length.
                        replaceMessage(position, buildTipMessage(view?.getString(R.string.im_message_revoke_self).stringOrDefault()))
                    }
                })
            }
        }
    }

    /**
     * Sends the same TIM object again, so the offline push set by sendWithPush is reused. Errors
     * are handled the same way as in sendWithPush.
     */
    fun resendMessage(message: ChatRoomMessage, position: Int) {
        conversation2?.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(data: TIMMessage) {
                LogUtil.logTrace("tim resend message onSuccess : ${message.messageType}")
                notifyMessageChanged(data)
            }

            override fun onError(code: Int, msg: String?) {
                LogUtil.logWarning("tim resend message onError : $code, $msg")
                if (code != 10007 && code != 10010) {
                    refreshMessageItem(message.timMessage)
                } else {
                    restricted = true
                    // 本地不要这个会话了
                    TimManager.deleteConversation(roomInfo?.roomId, true)
                    view?.showAlienDialog()
                }
            }
        })
        // The row is re-bound right away, before the callback, so it can show its sending state.
        adapter?.notifyItemChanged(position)
    }

    /**
     * Searches from the end, where recent sends usually are, and re-binds only the first row whose
     * msgUniqueId matches. A null or unknown message does nothing.
     */
    fun notifyMessageChanged(message: TIMMessage?) {
        message?.also {
            // The backward loop does nothing when the list is empty, because the range then runs
            // from -1 down to 0.
            for (i in messageList.size - 1 downTo 0) {
                val msg = messageList[i].timMessage
                if (it.msgUniqueId == msg.msgUniqueId) {
                    adapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Uses the same lookup as notifyMessageChanged, and the send error paths call it to re-bind
     * the failed row.
     */
    fun refreshMessageItem(message: TIMMessage?) {
        message?.also {
            for (i in messageList.size - 1 downTo 0) {
                val msg = messageList[i].timMessage
                if (it.msgUniqueId == msg.msgUniqueId) {
                    adapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Delegates to resetPlayingMessage, which also stops the player.
     */
    fun stopPlayback() {
        resetPlayingMessage()
    }

    /**
     * Resets the playing row to IDLE, re-binds it if it is still in the list, stops the player and
     * forgets the row.
     */
    fun resetPlayingMessage() {
        playingMessage?.playStatus = AudioPlayState.IDLE
        // When nothing is playing, indexOf finds no row and only the player is stopped.
        val index = messageList.indexOf(playingMessage)
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }
        audioPlayer.stop()
        playingMessage = null
    }

    /**
     * 播放语音
     *
     * @param elem     消息的音频元素
     * @param message  聊天消息
     * @param position 消息位置
     */
    fun playAudio(elem: TIMSoundElem, message: ChatRoomMessage, position: Int) {
        // Tapping the row that is playing acts as stop and returns without starting anything.
        if (message.playStatus == AudioPlayState.PLAYING) {
            // 停止播放音乐
            resetPlayingMessage()
            return
        }
        // 停止正在播放音乐
        if (audioPlayer.isPlaying()) {
            resetPlayingMessage()
        }
        // 和语音通话互斥
        if (!CallBusyGuard.checkAudioPlay()) {
            // CallBusyGuard decides whether playback may start at all.
            return
        }
        // 播放音频
        var file: File?
        if (elem.path.isNullOrEmpty()) {
            // Without a local path, the cache file is named by msgUniqueId in the chat audio
            // directory.
            val timMessage = message.timMessage
            file = File(FileManager.getChatAudioDir(), timMessage.msgUniqueId.toString())
        } else {
            // With a local path, only its last "/" segment is used as the cache file name in the
            // chat audio directory.
            var fileName = ""
            if (elem.path.contains("/")) {
                elem.path.split("/").apply { fileName = this[lastIndex] }
            }
            file = File(FileManager.getChatAudioDir(), fileName)
        }
        // A file that exists and is not empty plays at once. Otherwise the sound is downloaded
        // into that file and played from the callback, or a toast is shown on failure.
        if (file!!.exists() && file.length() > 0) {
            startPlayback(file.absolutePath, message, position)
        } else {
            // The download target is the same absolute path that playback reads, so the next tap
            // finds the cached file.
            elem.getSoundToFile(file.absolutePath, object : TIMCallBack {
                override fun onSuccess() {
                    startPlayback(file!!.absolutePath, message, position)

                }

                override fun onError(code: Int, desc: String?) {
                    view?.showToastResource(R.string.im_message_audio_play_fail)
                }
            })
        }
    }

    /**
     * The output route depends on whether appChatSpeakerphone equals 3. Both listeners call
     * routeAudioOutput(true) before clearing the row, and they are installed before play so an
     * immediate finish is handled.
     */
    fun startPlayback(filePath: String, message: ChatRoomMessage, position: Int) {
        routeAudioOutput(AppSettings.appChatSpeakerphone == 3)
        // 播放完成回调
        audioPlayer.setOnCompletionListener {
            // 将声音输出还原
            routeAudioOutput(true)
            // 重置item
            playingMessage?.playStatus = AudioPlayState.IDLE
            // The listeners look the row up again by object, because its index may have changed
            // since playback started.
            val index = messageList.indexOf(playingMessage)
            if (index != -1) {
                adapter?.notifyItemChanged(index)
            }
            playingMessage = null
        }
        // 播放异常回调
        audioPlayer.setOnErrorListener { _, _, _ ->
            // 将声音输出还原
            routeAudioOutput(true)
            playingMessage?.playStatus = AudioPlayState.IDLE
            val index = messageList.indexOf(playingMessage)
            if (index != -1) {
                adapter?.notifyItemChanged(index)
            }
            playingMessage = null
            false
        }
        // playingMessage is set before play, so a completion or error callback finds the right
        // row.
        playingMessage = message
        // The row is marked PLAYING and re-bound after play is called, at the position the caller
        // passed in.
        audioPlayer.play(filePath, 0, false)
        message.playStatus = AudioPlayState.PLAYING
        adapter?.notifyItemChanged(position)
    }

    /**
     * The album result returns under REQUEST_CODE_ALBUM, and each path is then sent by
     * sendImageMessage.
     */
    fun openImagePicker() {
        view?.also {
            AlbumPicker.create().apply {
                setChoose(1)
                // At most 5 images can be picked in one pass.
                setMaxSelect(5)
                setSingle(1)
                setFrom("im")
                start(it, REQUEST_CODE_ALBUM)
            }
        }
    }

    /**
     * Collects image rows within NUM_IMAGE / 2 = 48 rows on either side of position, clamped to
     * the list. For example, position 10 in a list of 200 rows scans rows 0 to 58.
     */
    fun openImagePreview(path: String?, position: Int) {
        val imageList = ArrayList<String>()
        // The bounds are clamped with max and min, so positions near either end never index
        // outside messageList.
        for (i in Math.max(0, position - NUM_IMAGE / 2)..Math.min(position + NUM_IMAGE / 2, messageList.size - 1)) {
            if (messageList[i].messageType == 2) {
                val imageElem = messageList[i].timMessage.getElement(0) as? TIMImageElem
                imageElem?.also {
                    var image = ""
                    // A missing or deleted local file falls back to the url of the Original image.
                    // If no Original entry exists, an empty string is added.
                    if (it.path.isNullOrEmpty() || !File(imageElem.path).exists()) {
                        it.imageList.forEach {
                            if (it.type == TIMImageType.Original) {
                                image = it.url
                            }
                        }
                    } else {
                        image = imageElem.path
                    }

                    imageList.add(image)
                }

            }
        }

        if (imageList.isNotEmpty()) {
            // The start index is where path appears in the collected list, or null when it does
            // not appear.
            val index = imageList.indexOf(path).let {
                if (it >= 0) it else null
            }
            Intent(view, ImagePagerActivity::class.java).apply {
                putStringArrayListExtra("urls", imageList) // 图片链接列表
                putExtra("position", index) // 当前显示图片的index
                putExtra("showIndicator", false) // 是否显示index指示器
                view?.startActivity(this)
            }
        }
    }

    /**
     * An empty id is ignored. Otherwise the live info is fetched and the live screen launched with
     * the source "im_group".
     */
    fun openLiveRoom(roomId: String?) {
        if (roomId.isNullOrEmpty()) {
            return
        }
        // roomId cannot be null here because of the isNullOrEmpty check above.
        ApiRepository.shared.fetchLiveInfo(roomId!!).subscribe(object : ToastErrorObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(liveInfo: LiveInfo) {
                view?.also {
                    LiveLauncher.instance.withLiveInfo(liveInfo).setSource("im_group").startIfAllowed(it)
                }
            }
        })
    }

    /**
     * Opens the member picker only when the last typed text is exactly "@".
     */
    fun openMemberList(lastText: String) {
        if (lastText == "@") {
            Intent(view, ChatRoomMemberListActivity::class.java).apply {
                putExtra("roomModel", roomInfo)
                // The picked member returns under ACTION_SELECT_AT, and its nickname is appended
                // to the input.
                putExtra("action", 104)
                view?.startActivityForResult(this, ACTION_SELECT_AT)
            }
        }
    }

    /**
     * The base release runs first, then the shared audio player is reset.
     */
    override fun onReleaseCalled() {
        super.onReleaseCalled()
        // audioPlayer comes from AudioPlayer.getInstance(), and reset is called on it here.
        audioPlayer.reset()
    }

    /**
     * The activity parameter is passed as the url extra, and the application name is used as the
     * title.
     */
    fun openWebView(activity: String?) {
        Intent(view, WebViewActivity::class.java).apply {
            putExtra("title", view?.getString(R.string.application_name))
            putExtra("url", activity)
            view?.startActivity(this)
        }
    }

    /**
     * Only the group nickname and roomInfo are saved. Messages, flags and the adapter are rebuilt
     * from scratch.
     */
    fun saveInstanceState(outState: Bundle) {
        outState.putString("selfNickName", selfNickName)
        outState.putParcelable("groupInfo", roomInfo)
    }

    fun restoreInstanceState(savedInstanceState: Bundle) {
        // A missing nickname is restored as an empty string, which makes fillMessageExtras fall
        // back to the account name.
        selfNickName = savedInstanceState.getString("selfNickName") ?: ""
        roomInfo = savedInstanceState.getParcelable("groupInfo")
    }

    /**
     * The send methods set autoScroll back to true, so turning it off only lasts until the next
     * local send.
     */
    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScroll = enabled
    }

    /**
     * NUM_IMAGE sets the preview window to 48 rows on each side. The four request codes differ, so
     * handleActivityResult can tell the screens apart.
     */
    companion object {
        // 预览时取当前图片前后各一半的范围
        private const val NUM_IMAGE = 96

        private const val ACTION_SELECT_AT = 1001 // 选择@的群成员
        private const val ACTION_RED_ENVELOPE_COMPOSE = 1002 // 红包界面
        private const val ACTION_CHATROOM_SETTING = 1000 // 群聊设定
        private const val REQUEST_CODE_ALBUM = 9001 // 选择图片
    }

    /**
     * A missing room or room id shows a toast and finishes the activity before anything else is
     * set up.
     */
    internal fun initRoomFromIntent() {
        roomInfo = view?.intent?.getParcelableExtra("roomModel")
        // Both a null roomInfo and an empty roomId stop the setup at this point.
        if (roomInfo == null || roomInfo?.roomId.isNullOrEmpty()) {
            view?.showToastResource(R.string.im_chat_room_initial_error)
            view?.finish()
            return
        }
        roomInfo?.apply {
            // A member type of 0 is treated as unset and replaced with RoomRole.MEMBER.
            if (memberType == 0) {
                memberType = RoomRole.MEMBER.value
            }
        }
        setTitle(roomInfo?.name)
        // The adapter, the chat session, and the room info and settings requests all wait for the
        // user object.
        withPWUser {
            currentUser = it
            selfNickName = it.name.stringOrDefault()
            // This requires a non-null view. The adapter shares messageList itself and starts with
            // showNickname false until fetchRoomSettings updates it.
            adapter = ChatMessageAdapter(view!!, messageList, showNickname, this)
            adapter?.setUserInfo(it.avatar, it.name, selfNickName, it.gender, it.frameUrl)
            view?.setUpRecyclerView(adapter)
            // The group conversation starts only after the adapter exists, so accept and the
            // history loads have something to notify.
            startChat(TIMConversationType.Group, roomInfo?.roomId)
            // 加载群的信息
            loadRoomInfo()
            fetchRoomSettings()
        }
        // Events are handled on the main thread. Action 105 updates memberTotal and the title.
        // Action 107 turns messageBody into a local row that is neither sent nor stored.
        compositeDisposable.add(EventBus.getDefault().observe(GroupEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { ucGroup ->
            // 105: 群成员数量变化; 107: 收到消息
            if (ucGroup.action == 105) {
                roomInfo?.apply {
                    memberTotal = ucGroup.memberSize
                    setTitle(name)
                }
            } else if (ucGroup.action == 107) {
                val timMessage = TIMMessage()
                val customElem = TIMCustomElem()
                val adapterObject = JSONObject(ucGroup.messageBody)
                // The body gets the current user and room extras, and its msgType is overwritten
                // with ucGroup.messageType.
                fillMessageExtras(adapterObject, ucGroup.messageType)
                customElem.setData(adapterObject.toString().toByteArray())
                timMessage.addElement(customElem)
                val message = ChatRoomMessage()
                message.timMessage = timMessage
                message.messageType = ucGroup.messageType
                // set has time
                message.setHasTime(messageList.lastOrNull()?.timMessage)
                messageList.add(message)
                autoScroll = true
                notifyMessageAppended()
            }
        })

        // recordFile is usually still null at this point, so the recorder starts with File(""),
        // and startRecording later points it at the real file. A duration below 1 shows the
        // too-short toast and deletes the file.
        recorder = TimedRecorder(recordFile ?: File("")) { duration: Int ->
            // 录音时长小于1时提示时间太短
            if (duration < 1) {
                view?.showToastResource(R.string.im_record_duration_short)
                recordDuration = 0
                recordFile?.takeIf { it.exists() }?.also { it.delete() }
            } else {
                // The stored duration is capped at 60. For example, 75 becomes 60, while 42 stays
                // 42.
                recordDuration = if (duration < 60) duration else 60
                view?.resetAudioRecord()
                // 取消了, 就不用发送消息了
                if (sendRecordOnFinish) {
                    // 发送音频消息
                    sendAudioMessage(recordFile?.absolutePath, duration)
                }
            }

        }
    }
}
