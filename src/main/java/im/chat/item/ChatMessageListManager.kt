/*
 * Owns the in-memory list of chat rows behind a MultiTypeAdapter and turns taps on those rows into
 * actions: playing voice clips, opening image pagers, grabbing red envelopes, starting calls and
 * handling lordanor orders. setActivity must run first. It stores the host activity, RecyclerView
 * and current user, and registers one binder per message class, each forwarding its callbacks to
 * private helpers here. Every change to the messages list is paired with an adapter notify call,
 * and the positions that binders hand back index that same list. Voice playback state lives in
 * playingMessage and playingPosition, which startAudioPlayback sets and which stopAudio and the
 * player listeners clear.
 */
package im.chat.item

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.orDefault
import app.settings.AppSettings
import app.ui.util.routeAudioOutput
import app.ui.util.toastShortRes
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import app.audio.AudioPlayer
import app.feed.launch.DetailLauncher
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.lordanor.OrderStatus
import app.lordanor.OrderStatusRules
import app.permission.requestPermission
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.RxTransformers
import app.chat.message.ChatMessageItem
import app.chat.message.GreetingMessage
import app.chat.message.OtherAudioMessage
import app.chat.message.OtherCallHistoryMessage
import app.chat.message.OtherEmojiMessage
import app.chat.message.OtherGifEmojiMessage
import app.chat.message.OtherImageMessage
import app.chat.message.OtherLiveShareMessage
import app.chat.message.OtherReadDestroyImageMessage
import app.chat.message.OtherRedPacketMessage
import app.chat.message.OtherShareLiveRedPacketMessage
import app.chat.message.OtherTextMessage
import app.chat.message.OtherUnknownMessage
import app.chat.message.OtherWebViewMessage
import app.chat.message.OwnAudioMessage
import app.chat.message.OwnCallHistoryMessage
import app.chat.message.OwnEmojiMessage
import app.chat.message.OwnGifEmojiMessage
import app.chat.message.OwnImageMessage
import app.chat.message.OwnLiveShareMessage
import app.chat.message.OwnReadDestroyImageMessage
import app.chat.message.OwnRedPacketMessage
import app.chat.message.OwnShareLiveRedPacketMessage
import app.chat.message.OwnTextMessage
import app.chat.message.OwnUnknownMessage
import app.chat.message.OwnWebViewMessage
import app.chat.message.LordanorHintMessage
import app.chat.message.LordanorOrderMessage
import app.chat.message.SameTagMessage
import app.chat.message.TipsMessage
import com.bugtags.library.Bugtags
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMMessageLocator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.chat.ChatActivity
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.media.AudioPlayState
import me.zennerel.model.data.lordanor.LordanorTimMessage
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * One instance serves one chat list. setActivity sets activity, recyclerView and currentUser. Most
 * async callbacks read activity when they fire rather than capturing it, so most steps tolerate a
 * missing host through safe calls or early returns.
 */
class ChatMessageListManager {
    private var recyclerView: RecyclerView? = null
    private var activity: BaseActivity? = null
    /**
     * Chooses the source showAvatar uses: true fetches the sender profile from the IM SDK, false
     * uses currentUser. setActivity resets it to false.
     */
    private var useSdkProfile = false
    /**
     * Also the target of call-history taps and skill requests. setCurrentUser replaces it and
     * rebinds every row, because avatars read it.
     */
    private var currentUser: PWUser? = null

    /**
     * The message whose playStatus is PLAYING, paired with its adapter position in
     * playingPosition. A null message and -1 mean nothing is playing. The two are written together
     * by startAudioPlayback and cleared together by stopAudio and the player's completion and
     * error listeners.
     */
    private var playingMessage: ChatMessage? = null
    private var playingPosition = -1
    /**
     * Current order used by finishOrder, onOrderClick and onMessageClick. It is set from outside
     * through setLordanorMessage; null means no order, which makes finishOrder return at once.
     */
    private var lordanorMessage: LordanorTimMessage? = null
    /**
     * Ordered oldest first: addMessages prepends older pages at index 0 and addMessage appends.
     * The adapter renders this list, so each edit made here is followed by a notify call with
     * matching positions.
     */
    private val messages = arrayListOf<ChatMessageItem>()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(messages)
    /**
     * The instance returned by AudioPlayer.getInstance(); startAudioPlayback replaces its
     * completion and error listeners on each play.
     */
    private val audioPlayer = AudioPlayer.getInstance()

    /**
     * Starts at OrderStatus.IDLE's value and is compared in onOrderClick to decide whether a null
     * order id is ignored.
     */
    private var playStatus: Int = OrderStatus.IDLE.value

    /**
     * Passed as the origin to DetailLauncher in showActionMenu.
     */
    private var source: String = "im"

    /**
     * Must be called before any message is added, because a MultiTypeAdapter can only bind item
     * classes that have a registered binder. It registers one binder for each message class, 29 in
     * all, and returns the same adapter held in the field.
     */
    fun setActivity(activity: BaseActivity, recyclerView: RecyclerView, currentUser: PWUser?): MultiTypeAdapter {
        this.activity = activity
        this.recyclerView = recyclerView
        this.useSdkProfile = false
        this.currentUser = currentUser

        registerOwnTextMessage()
        registerOtherTextMessage()
        registerOwnImageMessage()
        registerOtherImageMessage()
        registerOwnAudioMessage()
        registerOtherAudioMessage()
        registerOwnGifEmojiMessage()
        registerOtherGifEmojiMessage()
        registerOwnEmojiMessage()
        registerOtherEmojiMessage()
        registerOwnRedPacketMessage()
        registerOtherRedPacketMessage()
        registerOwnWebViewMessage()
        registerOtherWebViewMessage()
        registerOwnCallHistoryMessage()
        registerOtherCallHistoryMessage()
        registerTipsMessage()
        registerGreetingMessage()
        registerOwnShareLiveRedPacketMessage()
        registerOtherShareLiveRedPacketMessage()
        registerLordanorOrderMessage()
        registerLordanorHintMessage()
        registerOwnReadDestroyImageMessage()
        registerOtherReadDestroyImageMessage()
        registerOwnLiveShareMessage()
        registerOtherLiveShareMessage()
        registerOwnUnknownMessage()
        registerOtherUnknownMessage()
        registerSameTagMessage()
        return adapter
    }

    /**
     * Stops the player only. Unlike stopAudio, it leaves playingMessage, playingPosition and the
     * row's playStatus as they are.
     */
    fun releasePlayer() {
        audioPlayer.stop()
    }

    /**
     * Does nothing on an empty list, since scrolling to -1 is not a valid position.
     */
    fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * setHasTime receives the TIMMessage of the row that was last before this add, or null when
     * the list is empty, so the time header is decided against the immediate predecessor. The
     * insert is notified at itemCount - 1 after the add, which is the new row's index; for
     * example, with 5 rows the new row lands at index 5.
     */
    fun addMessage(msg: ChatMessageItem, scrollToEnd: Boolean) {
        // check showTime
        msg.chatMessage.setHasTime(messages.lastOrNull()?.chatMessage?.timMessage)
        messages.add(msg)
        adapter.notifyItemInserted(adapter.itemCount - 1)

        if (scrollToEnd && adapter.itemCount > 0) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Inserts msgs at the front as older history and refreshes everything. Without scrollToEnd it
     * scrolls to msgs.size, the index where the previously first row now sits: with 10 rows shown
     * and 20 prepended, position 20 keeps the old top row in view.
     */
    fun addMessages(msgs: List<ChatMessageItem>, scrollToEnd: Boolean) {
        messages.addAll(0, msgs)
        adapter.notifyDataSetChanged()
        if (scrollToEnd) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        } else {
            recyclerView?.scrollToPosition(msgs.size)
        }
    }

    /**
     * msg 有可能不在list中了
     */
    fun removeMessage(msg: ChatMessage, position: Int, isPop: Boolean = false) {
        // An out-of-range position, for example one captured before the list changed, only
        // refreshes everything. Nothing is removed and the TIMMessage is left alone.
        if (position >= messages.size || position < 0) {
            adapter.notifyDataSetChanged()
            return
        }

        // msg is not compared with messages[position]; it only supplies the TIMMessage on which
        // remove() is called, and the row at position is the one dropped.
        msg.timMessage?.remove()
        messages.removeAt(position)
        adapter.notifyItemRemoved(position)
        // Rows after the removed one shift up by one, so they are rebound to receive their new
        // positions for later callbacks. Removing index 3 from 10 rows leaves 9, and positions 3
        // through 8 (count 6) are refreshed; maxOf keeps the count at zero or more.
        adapter.notifyItemRangeChanged(position, maxOf(messages.size - position, 0))
    }

    /**
     * position must be a valid index. There is no bounds check here, so an invalid one throws
     * IndexOutOfBoundsException from the list.
     */
    fun replaceMessage(position: Int, msg: ChatMessageItem) {
        messages[position] = msg
        adapter.notifyItemChanged(position)
    }

    /**
     * return true if success
     */
    fun revokeMessage(locator: TIMMessageLocator): Boolean {
        var index = -1
        for ((idx, value) in messages.withIndex()) {
            if (value.chatMessage.timMessage?.checkEquals(locator) == true) {
                index = idx
            }
        }
        if (index != -1) {
            val text = Core.contextStr.getString(R.string.im_message_revoke_other)
            replaceMessage(index, MessageViewHelper.createTipMessage(text))
        }
        return index != -1
    }

    /**
     * Walks from the newest row down and rebinds only the first row whose msgUniqueId equals id,
     * leaving the data untouched. No match does nothing.
     */
    fun refreshMessageById(id: Long) {
        for (i in messages.size - 1 downTo 0) {
            val msg = messages[i].chatMessage
            if (msg.timMessage?.msgUniqueId == id) {
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Writes custom int 2 on the TIMMessage, the same value openImage checks to treat a
     * read-destroy image as already opened. Indices outside the list are ignored.
     */
    fun markOpened(index: Int) {
        if (index in 0 until messages.size) {
            messages[index].chatMessage.timMessage?.setCustomInt(2)
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Finds the row that openImage tagged with this historyId, searching newest first and stopping
     * at the first match.
     */
    fun markReadByHistoryId(historyId: String) {
        for (index in messages.indices.reversed()) {
            val value = messages[index].chatMessage
            if (value.readHistoryId == historyId) {
                // 只标识已读状态
                value.timMessage?.setCustomInt(2)
                adapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Rebinds all rows because showAvatar reads currentUser for avatars when useSdkProfile is
     * false.
     */
    fun setCurrentUser(currentUser: PWUser?) {
        this.currentUser = currentUser
        adapter.notifyDataSetChanged()
    }

    fun getLordanorMessage(): LordanorTimMessage? {
        return lordanorMessage
    }

    /**
     * Returns the row at index 0, which is the earliest loaded message since older pages are
     * prepended. The result is null when the list is empty or that row has no TIMMessage.
     */
    fun getLastTimMessage(): TIMMessage? {
        return messages.firstOrNull()?.chatMessage?.timMessage
    }

    fun clearMessages() {
        messages.clear()
        adapter.notifyDataSetChanged()
    }

    fun isMessagesEmpty(): Boolean = messages.isEmpty()

    /**
     * Gathers a window of up to 97 rows, 48 on each side of index, clamped to the list. For
     * example, index 10 in 30 rows scans 0..29, and index 100 in 200 rows scans 52..148. Only rows
     * with messageType 2 whose first element is a TIMImageElem contribute.
     */
    private fun showImagePager(imgUrl: String, index: Int) {
        val imgList = arrayListOf<String>()
        if (messages.isEmpty()) {
            return
        }
        // collect the images around the clicked message
        for (i in maxOf(index - 48, 0)..minOf(index + 48, messages.size - 1)) {
            val value = messages[i].chatMessage
            if (value.messageType == 2) {
                val imgElem = value.timMessage?.getElement(0) as? TIMImageElem
                if (imgElem != null) {
                    // A local file is preferred when its path is set and the file exists.
                    // Otherwise the url of the last Original-type entry is used, or an empty
                    // string when there is none, which still takes a slot in the list.
                    val path = if (imgElem.path.isNullOrEmpty() || !File(imgElem.path).exists()) {
                        imgElem.imageList
                            .lastOrNull {
                                it.type == TIMImageType.Original
                            }?.url ?: ""
                    } else {
                        imgElem.path
                    }
                    imgList.add(path)
                }
            }
        }

        if (imgList.isNotEmpty()) {
            // The pager starts on the first entry equal to imgUrl. When no entry matches, takeIf
            // yields null and orDefault supplies the position.
            val index = imgList.indexOfFirst { it == imgUrl }.takeIf { it >= 0 }
            val intent = Intent(activity, ImagePagerActivity::class.java)
            intent.putStringArrayListExtra("urls", imgList)
            intent.putExtra(
                "position",
                index.orDefault()
            )
            intent.putExtra("showIndicator", false)
            activity?.startActivity(intent)
        }
    }

    /**
     * With useSdkProfile, the avatar is filled asynchronously from the sender profile, and the
     * frame comes from the profile's Frame custom field decoded as UTF-8. A null profile or an SDK
     * error leaves the view unchanged. Otherwise currentUser's avatar and frame are shown on every
     * row that calls this.
     */
    private fun showAvatar(msg: ChatMessage, avatarView: AvatarView) {
        if (useSdkProfile) {
            msg.timMessage?.getSenderProfile(object : TIMValueCallBack<TIMUserProfile> {
                override fun onSuccess(userProfile: TIMUserProfile?) {
                    if (userProfile == null) {
                        return
                    }
                    avatarView.setAvatar(userProfile.faceUrl)
                    // set avatar frame
                    avatarView.setAvatarFrame(
                        userProfile.customInfo["Frame"]?.let {
                            String(it, Charsets.UTF_8)
                        }
                    )
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        } else {
            avatarView.setAvatar(currentUser?.avatar.orDefault())
            avatarView.setAvatarFrame(currentUser?.frameUrl)
        }
    }

    /**
     * A host who is live gets a toast instead of opening another room. Otherwise the host must be
     * an AppCompatActivity and a live service must be registered, or the call returns silently.
     * Failures to open are only logged.
     */
    fun callLive(liveId: String) {
        if (CallBusyGuard.isLiveOwner()) {
            activity?.toastShortRes(R.string.busy_living_hint)
        } else {
            val hostActivity = activity as? AppCompatActivity ?: return
            val liveService = ServiceRegistry.liveService ?: return
            liveService.openLiveActivityWithCallback(
                hostActivity, liveId, activity?.mFrom,
                onError = { exception: Exception ->
                    LogUtil.logException(exception)
                }
            )
        }
    }

    /**
     * The skill page opens only from finishOrder's success path. With no current lordanor order,
     * or on an API error, nothing opens.
     */
    fun sendSkillRequest(skillId: String, role: Int) {
        // Uses the same open call as openLordanorSkill, but deferred into finishOrder's callback,
        // so the current order is finished first. The activity, service and user are read when
        // that callback runs, and any of them missing ends it quietly.
        finishOrder {
            val hostActivity = activity ?: return@finishOrder
            val lordanorService = ServiceRegistry.lordanorService ?: return@finishOrder
            val user = currentUser ?: return@finishOrder
            lordanorService.openLordanorOrderWithCallback(
                hostActivity, user.userId, skillId, role
            ) { hostActivity.addDisposable(it) }
        }
    }

    /**
     * Opens the order page right away for currentUser's id with the given skill and role, without
     * touching the current order. The returned disposable is handed to the activity.
     */
    private fun openLordanorSkill(skillId: String, role: Int) {
        val hostActivity = activity ?: return
        val lordanorService = ServiceRegistry.lordanorService ?: return
        val user = currentUser ?: return
        lordanorService.openLordanorOrderWithCallback(
            hostActivity, user.userId, skillId, role
        ) { hostActivity.addDisposable(it) }
    }

    /**
     * Needs a current lordanor order id; without one it returns and callback never runs. The
     * loading view shown on subscribe is dismissed on both success and API error. On error, the
     * status is refreshed through ChatActivity's presenter only when callback is null.
     */
    fun finishOrder(callback: (() -> Unit)?) {
        val orderId = lordanorMessage?.orderId ?: return
        ApiRepository.finishOrder(orderId)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    activity?.addDisposable(d)
                    activity?.showAnimLoading(false)
                }

                override fun onNext(json: JSONObject) {
                    activity?.dismissLoading()
                    callback?.invoke()
                }

                override fun onApiError(error: PwError) {
                    activity?.dismissLoading()
                    if (callback == null) {
                        (activity as? ChatActivity)?.presenter?.refreshLordanorStatus()
                    }
                }
            })
    }

    fun getAdapter(): MultiTypeAdapter = adapter

    /**
     * Returns the live list, not a copy. Changes made through it bypass the adapter notifications
     * this class pairs with its own edits.
     */
    fun getMessages(): ArrayList<ChatMessageItem> = messages

    /**
     * Replaces the current order read by finishOrder and the order binders; null makes finishOrder
     * return at once.
     */
    fun setLordanorMessage(j: LordanorTimMessage?) {
        this.lordanorMessage = j
    }

    /**
     * A blank url fails at once with a toast. Once WRITE_EXTERNAL_STORAGE is granted, the image is
     * loaded through Glide and written as a JPEG at quality 100, named by the MD5 hex of url. The
     * same url therefore always maps to the same file, and saving it again overwrites that file.
     */
    private fun saveImage(url: String) {
        if (url.isBlank()) {
            activity?.showToastResource(R.string.im_message_image_save_fail)
            return
        }

        val hostActivity = activity ?: return
        requestPermissionWithGuideAndSetting(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted = {
            Observable.create<String> { emitter ->
                val currentActivity = activity ?: throw IllegalStateException()
                // submit().get() blocks until the bitmap is ready and throws if loading fails;
                // Observable.create routes that throw to onError and the failure toast.
                val bitmap = Glide.with(currentActivity).asBitmap().load(url).submit().get()
                val fileName = String.format("%s.jpg", Md5Util.md5Hex(url))
                val absolutePath = File(FileManager.getImageDir(), fileName).absolutePath
                val saved = java.io.FileOutputStream(absolutePath).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, it) }
                // Skips emitting when the subscriber has already been disposed. A false result
                // from compress becomes an IOException and the failure toast.
                if (!emitter.isDisposed) {
                    if (saved) {
                        emitter.onNext(absolutePath)
                    } else {
                        emitter.onError(IOException())
                    }
                }
            }.compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<String> {
                    override fun onError(e: Throwable) {
                        activity?.showToastResource(R.string.im_message_image_save_fail)
                    }

                    override fun onSubscribe(d: Disposable) {
                        activity?.addDisposable(d)
                        activity?.showToastResource(R.string.im_message_image_saving)
                    }

                    override fun onNext(filePath: String) {
                        // The media scanner broadcast makes the saved file visible to gallery apps
                        // before the success toast.
                        val intent = Intent(
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(File(filePath))
                        )
                        activity?.sendBroadcast(intent)
                        activity?.showToastResource(R.string.im_message_image_save_success)
                    }

                    override fun onComplete() {
                    }
                })
        })
    }

    /**
     * Opens the user detail screen for userId, tagged with the host's mFrom, source as origin and
     * spam-from value 2. Own-message binders pass UserSession.getCurrentUserId(); the others pass
     * the id they receive.
     */
    private fun showActionMenu(userId: Int) {
        val hostActivity = activity ?: return

        val launcher = DetailLauncher.fromActivity(hostActivity)
        launcher.setTuid(userId)
        launcher.setFrom(hostActivity.mFrom)
        launcher.setOrigin(source)
        launcher.setSpamFrom(2)
        launcher.launchFragment()
    }

    /**
     * Own envelopes are refused with a toast before any request, and an id of 0 fails at once. On
     * success the envelope's status is written into the message's custom int, that row is rebound,
     * and ChatActivity shows the envelope dialog. API errors are dropped without feedback.
     */
    private fun grabRedEnvelope(
        envelopeId: Int,
        position: Int,
        msg: TIMMessage,
        isSelf: Boolean
    ) {
        if (isSelf) {
            activity?.showToastResource(R.string.im_red_envelope_cannot_grab_self)
            return
        }
        if (envelopeId == 0) {
            activity?.showToastResource(R.string.im_red_envelope_grab_fail)
            return
        }

        ApiRepository.fetchRedEnvelopeDetail(envelopeId, "")
            .subscribe(object : ApiErrorObserver<RedEnvelopeDetail>() {
                override fun onNext(detail: RedEnvelopeDetail) {
                    // The requested id is copied onto the detail before it reaches the dialog
                    // together with position.
                    detail.redEnvelopeId = envelopeId
                    msg.setCustomInt(detail.status)
                    getAdapter().notifyItemChanged(position)
                    (activity as? ChatActivity)?.showRedEnvelopeDialog(detail, position)
                }

                override fun onSubscribe(d: Disposable) {
                    activity?.addDisposable(d)
                }

                override fun onApiError(error: PwError) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * A message whose custom int is already 2, as set by markOpened, only has its row rebound.
     * Otherwise it gets a random readHistoryId if it has none, which markReadByHistoryId later
     * matches. The single-image pager is then started for a result with request code 9009,
     * carrying that id.
     */
    private fun openImage(msg: ChatMessage, position: Int, url: String) {
        if (msg.timMessage?.customInt == 2) {
            adapter.notifyItemChanged(position)
            return
        }
        if (msg.readHistoryId.isNullOrEmpty()) {
            msg.readHistoryId = UUID.randomUUID().toString()
        }

        val intent = Intent(activity, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", arrayListOf(url))
        intent.putExtra("readDestroy", true)
        intent.putExtra("showIndicator", false)
        intent.putExtra("readDestroyMessageID", msg.readHistoryId)

        activity?.startActivityForResult(intent, 9009)
    }

    /**
     * Tapping the message that is playing stops it. Any other playback is stopped first, and
     * nothing plays when CallBusyGuard.checkAudioPlay() refuses. The clip is looked up in the chat
     * audio directory and, when missing, downloaded there through the SDK and then played. A
     * download error only shows a toast.
     */
    private fun playVoiceMessage(elem: TIMSoundElem, msg: ChatMessage, position: Int) {
        if (msg.playStatus == AudioPlayState.PLAYING) {
            stopAudio()
        } else {
            if (audioPlayer.isPlaying()) {
                stopAudio()
            }
            if (!CallBusyGuard.checkAudioPlay()) {
                return
            }
            val path = elem.path
            // With no SDK path the file is named after msgUniqueId, so id 123456 becomes 123456 in
            // the chat audio directory. With a path such as /a/b/voice.amr, only voice.amr is
            // kept.
            val audioFile = if (path.isNullOrEmpty()) {
                File(FileManager.getChatAudioDir(), msg.timMessage?.msgUniqueId.toString())
            } else {
                File(FileManager.getChatAudioDir(), if (path.contains("/")) path.split("/").last() else "")
            }
            // A zero-length file counts as missing, so a leftover empty file is fetched again.
            if (!audioFile.exists() || audioFile.length() <= 0) {
                elem.getSoundToFile(audioFile.absolutePath, object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {
                        activity?.showToastResource(R.string.im_message_audio_play_fail)
                    }

                    override fun onSuccess() {
                        startAudioPlayback(audioFile.absolutePath, msg, position)
                    }
                })
            } else {
                startAudioPlayback(audioFile.absolutePath, msg, position)
            }
        }
    }

    /**
     * Sets output routing from the speakerphone setting before playing. It stores the playing
     * fields before play, so the listeners, which read those fields rather than msg, reset
     * whichever row is current when they fire. Both listeners restore routing with
     * routeAudioOutput(true), mark the row IDLE, rebind it while its position is still in range,
     * and clear the fields.
     */
    private fun startAudioPlayback(
        path: String,
        msg: ChatMessage,
        position: Int
    ) {
        routeAudioOutput(AppSettings.appChatSpeakerphone == 3)
        audioPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            routeAudioOutput(true)
            playingMessage?.playStatus = AudioPlayState.IDLE
            if (playingPosition >= 0 && playingPosition < getMessages().size) {
                getAdapter().notifyItemChanged(playingPosition)
            }
            playingMessage = null
            playingPosition = -1
        })
        audioPlayer.setOnErrorListener(MediaPlayer.OnErrorListener { _, _, _ ->
            routeAudioOutput(true)
            playingMessage?.playStatus = AudioPlayState.IDLE
            if (playingPosition >= 0 && playingPosition < getMessages().size) {
                getAdapter().notifyItemChanged(playingPosition)
            }
            playingMessage = null
            playingPosition = -1
            false
        })
        playingMessage = msg
        playingPosition = position
        audioPlayer.play(path, 0, false)
        // The row is marked playing only after play() is called; the rebind uses the position the
        // binder supplied.
        msg.playStatus = AudioPlayState.PLAYING
        adapter.notifyItemChanged(position)
    }

    /**
     * Marks the playing row IDLE and rebinds it only while its stored position is still inside the
     * list, then stops the player and clears both fields. When nothing is playing it only stops
     * the player.
     */
    fun stopAudio() {
        playingMessage?.playStatus = AudioPlayState.IDLE
        if (playingPosition in 0 until messages.size) {
            adapter.notifyItemChanged(playingPosition)
        }
        audioPlayer.stop()
        playingMessage = null
        playingPosition = -1
    }

    /**
     * Forwards the message to ChatActivity's presenter for resending; under any other host it does
     * nothing.
     */
    fun resendMessage(msg: ChatMessage, position: Int) {
        (activity as? ChatActivity)?.presenter?.resendMessage(msg)
    }

    fun revokeSelfMessage(msg: ChatMessage, position: Int, isRevoke: Boolean = false) {
        // Only messages whose TIMMessage reports isSelf are passed to ChatActivity for revoking; a
        // missing TIMMessage falls back to orDefault.
        if (msg.timMessage?.isSelf().orDefault()) {
            (activity as? ChatActivity)?.revokeMessage(msg, position)
        }
    }

    /**
     * An empty id does nothing. The room id from the fetched LiveInfo is preferred, falling back
     * to the requested id, and callLive then applies its busy check. API errors are ignored.
     */
    private fun openLiveRoom(liveId: String) {
        if (liveId.isEmpty()) return

        ApiRepository.fetchLiveInfo(liveId)
            .subscribe(object : ApiErrorObserver<LiveInfo>() {
                override fun onSubscribe(d: Disposable) {
                    activity?.addDisposable(d)
                }

                override fun onNext(liveInfo: LiveInfo) {
                    val hostActivity = activity ?: return
                    callLive(liveInfo.liveId ?: liveId)
                }

                override fun onApiError(error: PwError) {
                }
            })
    }

    /**
     * The page opens titled with the application name.
     */
    private fun openWebPage(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(
            "title",
            activity?.getString(R.string.application_name)
        )
        intent.putExtra("url", url)
        activity?.startActivity(intent)
    }

    /**
     * Own text rows: delete removes the row with isPop set, resend and revoke go to the host, and
     * the avatar opens the current user's detail.
     */
    private fun registerOwnTextMessage() {
        adapter.register(
            OwnTextMessage::class.java,
            object : OwnTextMessageItem() {
                override fun onDelete(message: ChatMessage, position: Int) {
                    removeMessage(message, position, true)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }
            }
        )
    }

    /**
     * Text rows from others show the avatar through showAvatar; a long click removes the row.
     */
    private fun registerOtherTextMessage() {
        adapter.register(
            OtherTextMessage::class.java,
            object : TextMessageItem2() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }
            }
        )
    }

    /**
     * Own images open the surrounding image pager on click and save through saveImage.
     */
    private fun registerOwnImageMessage() {
        adapter.register(
            OwnImageMessage::class.java,
            object : ImageMessageBinder() {
                override fun onDeleteMessage(message: ChatMessage, position: Int) {
                    removeMessage(message, position, true)
                }

                override fun onResendMessage(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevokeMessage(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onImageClick(originUrl: String, position: Int) {
                    showImagePager(originUrl, position)
                }

                override fun onSaveImage(url: String) {
                    saveImage(url)
                }
            }
        )
    }

    /**
     * For images from others, onOriginalImageClick saves the image rather than viewing it.
     */
    private fun registerOtherImageMessage() {
        adapter.register(
            OtherImageMessage::class.java,
            object : ImageListMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onImageClick(originUrl: String, position: Int) {
                    showImagePager(originUrl, position)
                }

                override fun onOriginalImageClick(url: String) {
                    saveImage(url)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }
            }
        )
    }

    /**
     * Both callbacks act on the shared player: play toggles through playVoiceMessage, while an
     * item click stops whatever is playing.
     */
    private fun registerOwnAudioMessage() {
        adapter.register(
            OwnAudioMessage::class.java,
            object : AudioMessageItem() {
                override fun onPlayAudio(elem: TIMSoundElem, message: ChatMessage, position: Int) {
                    playVoiceMessage(elem, message, position)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onItemClick() {
                    stopAudio()
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onDelete(message: ChatMessage, position: Int) {
                    removeMessage(message, position, true)
                }
            }
        )
    }

    /**
     * The start of a long press stops any playback, and audio clicks go through the same toggle as
     * own audio.
     */
    private fun registerOtherAudioMessage() {
        adapter.register(
            OtherAudioMessage::class.java,
            object : AudioOtherItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onLongPressStart() {
                    stopAudio()
                }

                override fun onAudioClick(elem: TIMSoundElem, message: ChatMessage, position: Int) {
                    playVoiceMessage(elem, message, position)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongPress(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * For own GIFs, onItemClick opens the current user's detail, and delete removes the row
     * without isPop.
     */
    private fun registerOwnGifEmojiMessage() {
        adapter.register(
            OwnGifEmojiMessage::class.java,
            object : FaceGifMessageItem2() {
                override fun onDelete(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onItemClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }
            }
        )
    }

    private fun registerOtherGifEmojiMessage() {
        adapter.register(
            OtherGifEmojiMessage::class.java,
            object : FaceGifMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    private fun registerOwnEmojiMessage() {
        adapter.register(
            OwnEmojiMessage::class.java,
            object : ImageMessageItem2() {
                override fun onDelete(message: ChatMessage, position: Int) {
                    removeMessage(message, position, true)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onItemClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }
            }
        )
    }

    private fun registerOtherEmojiMessage() {
        adapter.register(
            OtherEmojiMessage::class.java,
            object : ImageMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * Here onForward removes the row. Envelope taps go through grabRedEnvelope, which refuses when
     * isSelf is true.
     */
    private fun registerOwnRedPacketMessage() {
        adapter.register(
            OwnRedPacketMessage::class.java,
            object : RedEnvelopeItemProvider() {
                override fun onForward(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onEnvelopeClick(envelopeId: Int, position: Int, timMessage: TIMMessage, isSelf: Boolean) {
                    grabRedEnvelope(envelopeId, position, timMessage, isSelf)
                }
            }
        )
    }

    private fun registerOtherRedPacketMessage() {
        adapter.register(
            OtherRedPacketMessage::class.java,
            object : RedEnvelopeOtherViewBinder() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onUserClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageAction(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onEnvelopeClick(envelopeId: Int, position: Int, timMessage: TIMMessage, isSelf: Boolean) {
                    grabRedEnvelope(envelopeId, position, timMessage, isSelf)
                }
            }
        )
    }

    /**
     * Links open in the in-app web page; the item click opens the current user's detail.
     */
    private fun registerOwnWebViewMessage() {
        adapter.register(
            OwnWebViewMessage::class.java,
            object : WebMessageHolder() {
                override fun onLinkClick(url: String) {
                    openWebPage(url)
                }

                override fun onItemClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onResendClick(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }
            }
        )
    }

    private fun registerOtherWebViewMessage() {
        adapter.register(
            OtherWebViewMessage::class.java,
            object : WebMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onLinkClick(url: String) {
                    openWebPage(url)
                }
            }
        )
    }

    /**
     * Tapping an own call record asks for RECORD_AUDIO, then opens call dispatch for currentUser's
     * id, with the contact note for that id falling back to currentUser's name. Nothing happens
     * when no call service is registered.
     */
    private fun registerOwnCallHistoryMessage() {
        adapter.register(
            OwnCallHistoryMessage::class.java,
            object : TextMessageItem3() {
                override fun onDelete(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onItemClick() {
                    val hostActivity = activity ?: return
                    // ask again on retry, call the other user once granted
                    requestPermissionWithGuideAndSetting(
                        hostActivity, "android.permission.RECORD_AUDIO",
                        onGranted = {
                            val callService = ServiceRegistry.callService
                            if (callService != null) {
                                callService.openCallDispatchActivity(
                                    hostActivity,
                                    currentUser?.userId.orDefault(),
                                    UserSession.getContactNoteOrDefault(currentUser?.userId.orDefault(), currentUser?.name.orDefault())
                                )
                            }
                        }
                    )
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }
            }
        )
    }

    /**
     * Uses the same call flow as the own call record, started from a content click.
     */
    private fun registerOtherCallHistoryMessage() {
        adapter.register(
            OtherCallHistoryMessage::class.java,
            object : TextMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onContentClick() {
                    val hostActivity = activity ?: return
                    // ask again on retry, call the other user once granted
                    requestPermissionWithGuideAndSetting(
                        hostActivity, "android.permission.RECORD_AUDIO",
                        onGranted = {
                            val callService = ServiceRegistry.callService
                            if (callService != null) {
                                callService.openCallDispatchActivity(
                                    hostActivity,
                                    currentUser?.userId.orDefault(),
                                    UserSession.getContactNoteOrDefault(currentUser?.userId.orDefault(), currentUser?.name.orDefault())
                                )
                            }
                        }
                    )
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * Tip rows use a plain TipsItem with no callbacks.
     */
    private fun registerTipsMessage() {
        adapter.register(TipsMessage::class.java, TipsItem())
    }

    private fun registerGreetingMessage() {
        adapter.register(
            GreetingMessage::class.java,
            object : GreetingOtherItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onLongPressStart() {
                    stopAudio()
                }

                // Uses the same toggle as playVoiceMessage, but the clip comes from a URL. An
                // empty URL fails with a toast before the busy check.
                override fun onAudioClick(audioUrl: String, message: ChatMessage, position: Int) {
                    if (message.playStatus == AudioPlayState.PLAYING) {
                        stopAudio()
                        return
                    }
                    if (audioPlayer.isPlaying()) {
                        stopAudio()
                    }
                    if (audioUrl.isEmpty()) {
                        activity?.toastShortRes(R.string.im_message_audio_play_fail)
                        return
                    }
                    if (!CallBusyGuard.checkAudioPlay()) {
                        return
                    }
                    // The cache file is named by the MD5 hex of the URL, so each URL is downloaded
                    // once and later taps play the cached copy.
                    val soundFile = File(FileManager.getChatAudioDir(), Md5Util.md5Hex(audioUrl))
                    if (soundFile.exists() && soundFile.length() > 0L) {
                        startAudioPlayback(soundFile.absolutePath, message, position)
                    } else {
                        // DownloadClient writes to soundFile and emits a path, which is played. A
                        // failure shows a toast and reports the URL, with the cause, to Bugtags.
                        DownloadClient.downloadFile(audioUrl, soundFile)
                            .subscribe(object : Observer<String> {
                                override fun onSubscribe(d: Disposable) {
                                    activity?.addDisposable(d)
                                }

                                override fun onNext(t: String) {
                                    startAudioPlayback(t, message, position)
                                }

                                override fun onError(e: Throwable) {
                                    activity?.showToastResource(R.string.im_message_audio_play_fail)
                                    Bugtags.sendException(Throwable("download im audio url error -> $audioUrl", e))
                                }

                                override fun onComplete() {
                                }
                            })
                    }
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongPress(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * Own shared-live envelopes fetch the room through openLiveRoom on a live tap.
     */
    private fun registerOwnShareLiveRedPacketMessage() {
        adapter.register(
            OwnShareLiveRedPacketMessage::class.java,
            object : RedEnvelopeShareItemProvider() {
                override fun onLiveClick(liveId: String) {
                    openLiveRoom(liveId)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onForward(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    private fun registerOtherShareLiveRedPacketMessage() {
        adapter.register(
            OtherShareLiveRedPacketMessage::class.java,
            object : RedEnvelopeShareItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onLiveClick(liveId: String) {
                    openLiveRoom(liveId)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * Order actions mostly go through the registered lordanor service; where it or the host is
     * missing, they return without feedback.
     */
    private fun registerLordanorOrderMessage() {
        adapter.register(
            LordanorOrderMessage::class.java,
            object : LordanorOrderItem() {
                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                // Refund opens the order page by id; a null orderId does nothing.
                override fun onRefundClick(orderMessage: LordanorTimMessage) {
                    val hostActivity = activity ?: return
                    val lordanorService = ServiceRegistry.lordanorService ?: return
                    val orderId = orderMessage.orderId ?: return
                    lordanorService.openLordanorByUser(hostActivity, orderId)
                }

                override fun onOrderClick(orderId: String?) {
                    // A null id while playStatus is IDLE does nothing. Otherwise a null id falls
                    // back to the current lordanor order's id.
                    if (orderId == null && playStatus == OrderStatus.IDLE.value) {
                        return
                    }
                    // The status refresh runs after the launch attempt, whether or not a lordanor
                    // service was present.
                    val id = orderId ?: getLordanorMessage()?.orderId.orDefault()
                    val chatActivity = activity as? ChatActivity ?: return
                    ServiceRegistry.lordanorService?.openLordanorByUser(chatActivity, id)
                    chatActivity.presenter.refreshLordanorStatus()
                }

                // Needs the message's order with both an order id and a skill id. Only after the
                // confirm dialog reports success is the message's custom string set to
                // commentFinishTag and success invoked.
                override fun submitComment(message: ChatMessage, success: () -> Unit) {
                    val orderMessage = message.lordanorMessage ?: return
                    val lordanorService = ServiceRegistry.lordanorService ?: return
                    val hostActivity = activity ?: return
                    val orderId = orderMessage.orderId ?: return
                    val skillId = orderMessage.skill?.skillId ?: return
                    lordanorService.showLordanorConfirmDialog(hostActivity, orderId, skillId) {
                        message.timMessage?.setCustomStr(commentFinishTag)
                        success()
                    }
                }

                // Requests this message's skill with role 4. With no current order it opens
                // directly. A closed current order is checked first and only shows a toast. A
                // started or finished one asks for confirmation and then goes through
                // sendSkillRequest, which finishes that order before opening; any other status
                // opens directly.
                override fun onMessageClick(message: ChatMessage) {
                    val skillId = message.lordanorMessage?.skill?.skillId ?: return
                    val current = getLordanorMessage()
                    if (current != null) {
                        if (OrderStatusRules.isOrderClosed(current.status)) {
                            activity?.toastShortRes(R.string.im_lordanor_chat_no_finish)
                        } else if (OrderStatusRules.isStartOrFinished(current.status)) {
                            val hostActivity = activity ?: return
                            val dialog = dialogBuilder(hostActivity)
                                .setTitle(R.string.im_lordanor_chat_dialog_another_title)
                                .setMessage(R.string.im_lordanor_chat_dialog_another_message)
                                .setPositiveButton(R.string.im_lordanor_confirm_completed) { _, _ ->
                                    sendSkillRequest(skillId, 4)
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .create()
                            dialog.disableAssistAndAutoFill()
                            dialog.show()
                        } else {
                            openLordanorSkill(skillId, 4)
                        }
                    } else {
                        openLordanorSkill(skillId, 4)
                    }
                }

                // Places the order again with the skill name, through orDefault when missing, and
                // the seller id. The loading view is dismissed on both outcomes. On success the
                // order page opens with orderMessage's orderId; API errors show nothing further.
                override fun onAllegeClick(orderMessage: LordanorTimMessage) {
                    val orderId = orderMessage.orderId ?: return
                    ApiRepository.reorder(
                        orderId,
                        orderMessage.skill?.skillName.orDefault(),
                        orderMessage.sellerId
                    ).subscribe(object : ApiErrorObserver<JSONObject>() {
                        override fun onSubscribe(d: Disposable) {
                            activity?.addDisposable(d)
                            activity?.showAnimLoading(false)
                        }

                        override fun onNext(order: JSONObject) {
                            activity?.dismissLoading()
                            // This continues only when the activity still exists and a lordanor
                            // service is registered.
                            val hostActivity = activity ?: return
                            val lordanorService = ServiceRegistry.lordanorService ?: return
                            val newOrderId = orderMessage.orderId ?: return
                            lordanorService.openLordanorByUser(hostActivity, newOrderId)
                        }

                        override fun onApiError(error: PwError) {
                            activity?.dismissLoading()
                        }
                    })
                }
            }
        )
    }

    /**
     * Hint rows need no callbacks, so the binder is an empty subclass.
     */
    private fun registerLordanorHintMessage() {
        adapter.register(
            LordanorHintMessage::class.java,
            object : LordanorHintMessageHolder() {
            }
        )
    }

    /**
     * Read-destroy images send clicks to openImage, which only rebinds rows already marked by
     * markOpened; onForward removes the row.
     */
    private fun registerOwnReadDestroyImageMessage() {
        adapter.register(
            OwnReadDestroyImageMessage::class.java,
            object : ReadDestroyImageItemProvider() {
                override fun onImageClick(message: ChatMessage, position: Int, originUrl: String) {
                    openImage(message, position, originUrl)
                }

                override fun onResend(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevoke(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onForward(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    private fun registerOtherReadDestroyImageMessage() {
        adapter.register(
            OtherReadDestroyImageMessage::class.java,
            object : ReadDestroyImageOtherViewBinder() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onImageClick(message: ChatMessage, position: Int, originUrl: String) {
                    openImage(message, position, originUrl)
                }

                override fun onUserClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageAction(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * Entering the room goes straight through callLive's busy check, without fetching live info as
     * openLiveRoom does.
     */
    private fun registerOwnLiveShareMessage() {
        adapter.register(
            OwnLiveShareMessage::class.java,
            object : LiveShareMessageBinder() {
                override fun onDeleteMessage(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onResendMessage(message: ChatMessage, position: Int) {
                    resendMessage(message, position)
                }

                override fun onRevokeMessage(message: ChatMessage, position: Int) {
                    revokeSelfMessage(message, position)
                }

                override fun onAvatarClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }

                override fun onEnterLiveRoom(liveId: String) {
                    callLive(liveId)
                }
            }
        )
    }

    private fun registerOtherLiveShareMessage() {
        adapter.register(
            OtherLiveShareMessage::class.java,
            object : LiveShareOtherViewBinder() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onUserClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onLiveClick(liveId: String) {
                    callLive(liveId)
                }
            }
        )
    }

    /**
     * Unknown message types can still be removed; an own one opens the current user's detail on
     * click.
     */
    private fun registerOwnUnknownMessage() {
        adapter.register(
            OwnUnknownMessage::class.java,
            object : UnknownMessageHolder() {
                override fun onMessageAction(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }

                override fun onItemClick() {
                    showActionMenu(UserSession.getCurrentUserId())
                }
            }
        )
    }

    private fun registerOtherUnknownMessage() {
        adapter.register(
            OtherUnknownMessage::class.java,
            object : UnknownMessageItem() {
                override fun bindAvatar(message: ChatMessage, avatarView: AvatarView) {
                    showAvatar(message, avatarView)
                }

                override fun onAvatarClick(userId: Int) {
                    showActionMenu(userId)
                }

                override fun onMessageLongClick(message: ChatMessage, position: Int) {
                    removeMessage(message, position)
                }
            }
        )
    }

    /**
     * SameTagMessage rows use a ContentItem with no callbacks.
     */
    private fun registerSameTagMessage() {
        adapter.register(SameTagMessage::class.java, ContentItem())
    }

    companion object {
        /** The image viewer (common part), opened by name so the chat builds without it. */
    }
}
