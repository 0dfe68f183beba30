/*
 * Drives the message list of an anonymous chat screen: it owns the list of message items, the
 * MultiTypeAdapter bound to it, and the click, long-press and resend hooks of every message row
 * type. attach must run first, because it stores the activity, list view and both users and then
 * registers one row binder per message variant. Those binders call back into this controller to
 * delete, resend, preview or save images, open red envelopes, or play audio. List changes (add,
 * prepend, replace, remove, mark opened) edit items and then notify the adapter with the matching
 * range. Audio state is shared through playingMessage and playingIndex, which startPlayback sets
 * and which stopPlayback and the player's listeners reset.
 */
package anonymous.chat.controller

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import app.callstate.CallBusyGuard
import app.chat.message.variant.ChatMessageItem
import app.chat.message.variant.MatchInfoMessage
import app.chat.message.variant.OtherAppearanceMessage
import app.chat.message.variant.OtherAudioMessage
import app.chat.message.variant.OtherCallHistoryMessage
import app.chat.message.variant.OtherEmojiMessage
import app.chat.message.variant.OtherGifEmojiMessage
import app.chat.message.variant.OtherImageMessage
import app.chat.message.variant.OtherReadDestroyImageMessage
import app.chat.message.variant.OtherRedPacketMessage
import app.chat.message.variant.OtherTextMessage
import app.chat.message.variant.OtherUnknownMessage
import app.chat.message.variant.OwnAppearanceMessage
import app.chat.message.variant.OwnAudioMessage
import app.chat.message.variant.OwnCallHistoryMessage
import app.chat.message.variant.OwnEmojiMessage
import app.chat.message.variant.OwnGifEmojiMessage
import app.chat.message.variant.OwnImageMessage
import app.chat.message.variant.OwnReadDestroyImageMessage
import app.chat.message.variant.OwnRedPacketMessage
import app.chat.message.variant.OwnTextMessage
import app.chat.message.variant.OwnUnknownMessage
import app.chat.message.variant.TipsMessage
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.ImMessageSender
import app.im.sticker.LoadState
import app.permission2.circularRequestExternalStoragePermission
import app.rx.RxTransformers
import app.settings.AppSettings
import app.ui.util.intOrDefault
import app.ui.util.routeAudioOutput
import app.ui.util.saveCustomInt
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter
import image.compressor.CompressTools
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import kotlin.math.max
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.anonymous.chat.AnonymousChatActivity
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMImageElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.im.anonymous.IMCallBack
import me.zennerel.model.data.media.AudioPlayState
import me.zennerel.model.exception.PwError

/**
 * The screen-facing fields stay null until attach. The items and the adapter exist from
 * construction, so list calls made before attach still change the data, but they cannot scroll,
 * show toasts or launch screens, because each of those goes through a null-checked reference.
 */
class AnonymousChatMessageController {

    private var activity: AnonymousChatActivity? = null
    private var recyclerView: RecyclerView? = null
    private var selfUser: AnonymousImUser? = null
    private var peerUser: AnonymousImUser? = null
    /**
     * The peer appearance binder reads this flag live when it binds a row. Changing it therefore
     * affects rows bound afterwards, not rows already on screen.
     */
    private var isHintHidden: Boolean = false

    /**
     * This is the same list instance the adapter renders, so every mutation below must be paired
     * with a notify call. The positions that row binders pass back are indices into this list.
     */
    val items: ArrayList<ChatMessageItem> = ArrayList()
    val adapter: MultiTypeAdapter = MultiTypeAdapter(items)

    /**
     * The message whose audio is playing and its row index, with -1 meaning none. The index is
     * bounds-checked before each notify, because rows can be removed or replaced while audio
     * plays.
     */
    private var playingMessage: AnonymousChatMessage? = null
    private var playingIndex: Int = -1
    /**
     * Shared player instance. Its completion and error listeners are replaced on every
     * startPlayback.
     */
    private val audioPlayer: AudioPlayer = AudioPlayer.getInstance()

    /**
     * Handed unchanged to DetailLauncher in openUserDetail.
     */
    private var greetingSource = "im"

    /**
     * True before any messages are loaded and after clear or setMessages with an empty list.
     */
    val isListEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Message of the top row, which is where prependMessages inserts. Null when the list is empty
     * or that item has no IMMessage.
     */
    val firstMsg: IMMessage?
        get() {
            return items.firstOrNull()?.value?.msg
        }

    /**
     * Stores the screen context and registers a binder for each message variant on the single
     * adapter, then returns that adapter for the caller to set on the list. Items of a class with
     * no registered binder cannot be bound, so this must run before rows are shown.
     */
    fun attach(
        activity: AnonymousChatActivity,
        recyclerView: RecyclerView,
        selfUser: AnonymousImUser?,
        peerUser: AnonymousImUser?,
        isHintHidden: Boolean
    ): MultiTypeAdapter {
        this.activity = activity
        this.recyclerView = recyclerView
        this.selfUser = selfUser
        this.peerUser = peerUser
        this.isHintHidden = isHintHidden
        registerOwnText()
        registerOtherText()
        registerOwnImage()
        registerOtherImage()
        registerOwnAppearance()
        registerOwnAudio()
        registerOtherAppearance()
        registerOtherAudio()
        registerOwnGifEmoji()
        registerOtherGifEmoji()
        registerOwnEmoji()
        registerOtherEmoji()
        registerOwnRedPacket()
        registerOtherRedPacket()
        registerOwnCallHistory()
        registerOtherCallHistory()
        registerTips()
        registerOwnReadDestroyImage()
        registerOtherReadDestroyImage()
        registerOwnUnknown()
        registerOtherUnknown()
        registerMatchInfo()
        return adapter
    }

    /**
     * Only stores the flag. Rows already bound keep their state until the adapter rebinds them.
     */
    fun updateHintHidden(hidden: Boolean) {
        isHintHidden = hidden
    }

    /**
     * Resets the shared player but leaves playingMessage, playingIndex and the row's play status
     * untouched, unlike stopPlayback.
     */
    fun resetAudioPlayer() {
        audioPlayer.reset()
    }

    /**
     * The guard matters because an empty adapter would give position -1.
     */
    fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Own-side binders show the self avatar and route resend to the activity. Long-press removal
     * here passes recall as true.
     */
    private fun registerOwnText() {
        adapter.register(OwnTextMessage::class.java, object : SelfTextMessageItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onMessageLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, true)
            }

            override fun resend(message: AnonymousChatMessage, position: Int) {
                resendMessage(message, position)
            }
        })
    }

    /**
     * Peer-side binders receive the message along with the avatar view, and remove with the
     * default recall of false.
     */
    private fun registerOtherText() {
        adapter.register(OtherTextMessage::class.java, object : AbstractTextItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Preview builds a pager from nearby image rows, while save downloads the bitmap into the
     * download directory.
     */
    private fun registerOwnImage() {
        adapter.register(OwnImageMessage::class.java, object : AnonymousImageSelfItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun deleteMessage(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, true)
            }

            override fun resendMessage(message: AnonymousChatMessage, position: Int) {
                this@AnonymousChatMessageController.resendMessage(message, position)
            }

            override fun previewImage(originUrl: String, position: Int) {
                this@AnonymousChatMessageController.previewImage(originUrl, position)
            }

            override fun saveImage(url: String) {
                saveImageToGallery(url)
            }
        })
    }

    /**
     * For peer images, onImageAction opens the pager and onImageClick saves the image to the
     * gallery.
     */
    private fun registerOtherImage() {
        adapter.register(OtherImageMessage::class.java, object : ImageMessageItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onMessageAction(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }

            override fun onImageAction(originUrl: String, position: Int) {
                previewImage(originUrl, position)
            }

            override fun onImageClick(url: String) {
                saveImageToGallery(url)
            }
        })
    }

    /**
     * A long press stops whatever is playing. A play tap toggles this message through playAudio.
     */
    private fun registerOwnAudio() {
        adapter.register(OwnAudioMessage::class.java, object : AudioMessageItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onMenuItemSelected(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, true)
            }

            override fun onLongPress() {
                stopPlayback()
            }

            override fun onPlayAudio(elem: IMSoundElem, message: AnonymousChatMessage, position: Int) {
                playAudio(elem, message, position)
            }

            override fun onResend(message: AnonymousChatMessage, position: Int) {
                resendMessage(message, position)
            }
        })
    }

    /**
     * Same audio wiring as the own side, except that long-press removal uses the default recall
     * value.
     */
    private fun registerOtherAudio() {
        adapter.register(OtherAudioMessage::class.java, object : AnonymousAudioItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onAudioLongPress() {
                stopPlayback()
            }

            override fun onPlayClick(elem: IMSoundElem, message: AnonymousChatMessage, position: Int) {
                playAudio(elem, message, position)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * A long press calls the activity's onVoiceButtonClick, while the menu action removes the
     * entry.
     */
    private fun registerOwnCallHistory() {
        adapter.register(OwnCallHistoryMessage::class.java, object : CallHistoryMessageItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onLongPress() {
                activity?.onVoiceButtonClick()
            }

            override fun onMenuItemSelected(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Peer call-history rows are drawn with the TextMessageItem binder, and a tap on the content
     * calls onVoiceButtonClick.
     */
    private fun registerOtherCallHistory() {
        adapter.register(OtherCallHistoryMessage::class.java, object : TextMessageItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onContentClick() {
                activity?.onVoiceButtonClick()
            }

            override fun onMessageAction(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Own emoji rows remove with recall set to true and can be resent.
     */
    private fun registerOwnEmoji() {
        adapter.register(OwnEmojiMessage::class.java, object : ImageMessageItem2() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onMenuItemSelected(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, true)
            }

            override fun onResend(message: AnonymousChatMessage, position: Int) {
                resendMessage(message, position)
            }
        })
    }

    private fun registerOtherEmoji() {
        adapter.register(OtherEmojiMessage::class.java, object : StickerMessageItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onMessageAction(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Unlike own text and emoji rows, own GIF rows remove with the default recall value.
     */
    private fun registerOwnGifEmoji() {
        adapter.register(OwnGifEmojiMessage::class.java, object : FaceGifMessageItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onMenuItemSelected(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }

            override fun onResend(message: AnonymousChatMessage, position: Int) {
                resendMessage(message, position)
            }
        })
    }

    private fun registerOtherGifEmoji() {
        adapter.register(OtherGifEmojiMessage::class.java, object : GifStickerMessageItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onMessageAction(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Preview goes through previewMessage, which checks expiry before opening anything. Delete
     * passes recall as false explicitly.
     */
    private fun registerOwnReadDestroyImage() {
        adapter.register(OwnReadDestroyImageMessage::class.java, object : AnonymousReadDestroyImageSelfItem() {
            override fun deleteMessage(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, false)
            }

            override fun previewMessage(message: AnonymousChatMessage, position: Int, originUrl: String) {
                this@AnonymousChatMessageController.previewMessage(message, position, originUrl)
            }

            override fun resendMessage(message: AnonymousChatMessage, position: Int) {
                this@AnonymousChatMessageController.resendMessage(message, position)
            }

            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }
        })
    }

    /**
     * A tap on the image follows the same expiry-checked preview path as the own side.
     */
    private fun registerOtherReadDestroyImage() {
        adapter.register(OtherReadDestroyImageMessage::class.java, object : AbstractReadDestroyImageItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }

            override fun onImageClick(message: AnonymousChatMessage, position: Int, originUrl: String) {
                previewMessage(message, position, originUrl)
            }
        })
    }

    /**
     * Opening goes through openRedEnvelope, which refuses envelopes flagged isSelf before making
     * any request.
     */
    private fun registerOwnRedPacket() {
        adapter.register(OwnRedPacketMessage::class.java, object : AnonymousRedEnvelopeSelfItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun deleteMessage(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }

            override fun resendMessage(message: AnonymousChatMessage, position: Int) {
                this@AnonymousChatMessageController.resendMessage(message, position)
            }

            override fun openRedEnvelope(redEnvelopeId: Int, position: Int, imMessage: IMMessage, isSelf: Boolean) {
                this@AnonymousChatMessageController.openRedEnvelope(redEnvelopeId, position, imMessage, isSelf)
            }
        })
    }

    /**
     * The binder supplies the isSelf flag, and openRedEnvelope decides from it whether to fetch
     * details.
     */
    private fun registerOtherRedPacket() {
        adapter.register(OtherRedPacketMessage::class.java, object : AbstractRedEnvelopeItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }

            override fun onEnvelopeClick(redEnvelopeId: Int, position: Int, imMessage: IMMessage, isSelf: Boolean) {
                openRedEnvelope(redEnvelopeId, position, imMessage, isSelf)
            }
        })
    }

    /**
     * A tap on the tip's link asks the activity to requestAppearanceChange.
     */
    private fun registerTips() {
        adapter.register(TipsMessage::class.java, object : TipsMessageItem() {
            override fun onTipLinkClick() {
                activity?.requestAppearanceChange()
            }
        })
    }

    /**
     * A background tap opens the detail page of the self user. A null userId falls back to
     * intOrDefault's default.
     */
    private fun registerOwnAppearance() {
        adapter.register(OwnAppearanceMessage::class.java, object : AbstractAppearanceItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onBackgroundClick() {
                openUserDetail(selfUser?.userId.intOrDefault())
            }

            override fun onResend(message: AnonymousChatMessage, position: Int) {
                resendMessage(message, position)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, true)
            }
        })
    }

    /**
     * Hint visibility is taken from the controller's field on each bind. A background tap opens
     * the peer's detail page.
     */
    private fun registerOtherAppearance() {
        adapter.register(OtherAppearanceMessage::class.java, object : AnonymousAppearanceItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun isHintHidden(): Boolean {
                return this@AnonymousChatMessageController.isHintHidden
            }

            override fun onHintClick() {
                activity?.requestAppearanceChange()
            }

            override fun onBgClick() {
                openUserDetail(peerUser?.userId.intOrDefault())
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Unknown own rows can only be removed, passing recall as false.
     */
    private fun registerOwnUnknown() {
        adapter.register(OwnUnknownMessage::class.java, object : UnknownMessageItem() {
            override fun setSelfAvatar(ivAvatar: AvatarView) {
                bindSelfAvatar(ivAvatar)
            }

            override fun onMessageLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position, false)
            }
        })
    }

    private fun registerOtherUnknown() {
        adapter.register(OtherUnknownMessage::class.java, object : AbstractUnknownTypeItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * Match-info rows use the peer avatar and can be removed on long click.
     */
    private fun registerMatchInfo() {
        adapter.register(MatchInfoMessage::class.java, object : AnonymousMatchItem() {
            override fun bindAvatar(message: AnonymousChatMessage, ivAvatar: AvatarView) {
                bindPeerAvatar(message, ivAvatar)
            }

            override fun onItemLongClick(message: AnonymousChatMessage, position: Int) {
                removeMessage(message, position)
            }
        })
    }

    /**
     * A missing self user or avatar falls back to stringOrDefault's default.
     */
    private fun bindSelfAvatar(view: AvatarView) {
        view.setAvatar(selfUser?.avatar.stringOrDefault())
    }

    /**
     * Every peer row gets the controller's peer avatar. The message argument does not change the
     * result.
     */
    private fun bindPeerAvatar(message: AnonymousChatMessage, view: AvatarView) {
        view.setAvatar(peerUser?.avatar.stringOrDefault())
    }

    /**
     * Collects up to 97 image paths (positions from position-48 to position+48) and opens the
     * pager at the entry equal to url. If url does not match a collected path, for example because
     * a local file was chosen instead of the remote url, the pager opens at intOrDefault's default
     * index.
     */
    private fun previewImage(url: String, position: Int) {
        val urls = ArrayList<String>()
        // With no items there is nothing to show, and the range end below would be -1.
        if (items.isEmpty()) {
            return
        }
        // Only images within 48 items around the tapped one are shown in the pager
        val start = (position - 48).coerceAtLeast(0)
        // Example: a tap at position 100 in 200 items scans 52..148. A tap at position 10 in 30
        // items scans 0..29.
        val end = (position + 48).coerceAtMost(items.size - 1)
        for (i in start..end) {
            val msg = items[i].value
            // Only rows of messageType 2 whose elem is an IMImageElem contribute. Other rows are
            // skipped without breaking the loop.
            if (msg.messageType == 2) {
                val elem = msg.elem as? IMImageElem ?: continue
                // A stored local path is used only when it is non-empty and the file still exists.
                // Otherwise the remote origin url is used, and an empty result is dropped.
                val path = if (msg.msg?.localPath.isNullOrEmpty() || !File(msg.msg?.localPath.orEmpty()).exists()) {
                    elem.origin?.url
                } else {
                    msg.msg?.localPath
                }
                if (!path.isNullOrEmpty()) {
                    urls.add(path.stringOrDefault())
                }
            }
        }
        if (urls.isNotEmpty()) {
            var setIndex: Int? = null
            // The first matching entry wins, so duplicate paths always resolve to the earliest
            // one.
            for (i in urls.indices) {
                if (urls[i] == url) {
                    setIndex = i
                    break
                }
            }
            val intent = Intent(activity, ImagePagerActivity::class.java)
            intent.putStringArrayListExtra("urls", urls)
            intent.putExtra("position", setIndex.intOrDefault())
            intent.putExtra("showIndicator", false)
            activity?.startActivity(intent)
        }
    }

    /**
     * If markExpiredMessage reports the message as expired, the row is redrawn and no preview
     * opens. Otherwise it opens a single-image pager in read-destroy mode, carrying the message's
     * clientMsgId. The result is delivered to the activity under request code 9009.
     */
    private fun previewMessage(message: AnonymousChatMessage, position: Int, url: String) {
        if (MessageViewHelper.markExpiredMessage(message)) {
            adapter.notifyItemChanged(position)
            return
        }
        val intent = Intent(activity, ImagePagerActivity::class.java)
        val urls = ArrayList<String>()
        urls.add(url)
        intent.putStringArrayListExtra("urls", urls)
        intent.putExtra("readDestroy", true)
        intent.putExtra("showIndicator", false)
        intent.putExtra("readDestroyMessageID", message.msg?.clientMsgId)
        activity?.startActivityForResult(intent, 9009)
    }

    /**
     * Hands the whole message back to the activity's sendMessage. Position is not used.
     */
    private fun resendMessage(message: AnonymousChatMessage, position: Int) {
        activity?.sendMessage(message)
    }

    /**
     * Does nothing without an activity. Otherwise it launches the detail screen with the given
     * user id, the activity's mFrom, greetingSource and a spam-from value of 2.
     */
    fun openUserDetail(userId: Int) {
        val activityRef = activity ?: return
        val launcher = DetailLauncher.from(activityRef)
        launcher.setTuid(userId)
        launcher.setFrom(activityRef.mFrom)
        launcher.setGreetingSource(greetingSource)
        launcher.setSpamFrom(2)
        launcher.launchActivity()
    }

    /**
     * Rejects envelopes flagged isSelf and an id of 0 with a toast, without any request. Otherwise
     * it fetches the envelope detail with an empty second argument, and on success it stores the
     * returned status on the IMMessage, persists it and shows the activity's dialog.
     */
    private fun openRedEnvelope(redEnvelopeId: Int, position: Int, imMessage: IMMessage, isSelf: Boolean) {
        if (isSelf) {
            activity?.toastShortRes(R.string.im_red_envelope_cannot_grab_self)
            return
        }
        if (redEnvelopeId == 0) {
            activity?.toastShortRes(R.string.im_red_envelope_grab_fail)
            return
        }
        // The subscription is passed to the activity's addDisposable from onSubscribe.
        ApiRepository.shared.fetchRedEnvelopeDetail(redEnvelopeId, "").subscribe(object : ToastErrorObserver<RedEnvelopeDetail>() {
            override fun onApiError(error: PwError) {
            }

            override fun onNext(detail: RedEnvelopeDetail) {
                // The id passed in is written onto the detail before the dialog receives it.
                detail.redEnvelopeId = redEnvelopeId
                // The status is saved through saveCustomInt, so the row redrawn below reflects the
                // fetched state.
                imMessage.customInt = detail.status
                imMessage.saveCustomInt()
                adapter.notifyItemChanged(position)
                // The sender name and avatar in the dialog are replaced with the peer values held
                // by this controller.
                detail.user?.name = peerUser?.name
                detail.user?.avatar = peerUser?.avatar
                activity?.showRedEnvelopeDialog(detail, position)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                activity?.addDisposable(d)
            }
        })
    }

    /**
     * A tap on the message that is already playing stops it and returns. Otherwise any other
     * playback is stopped first, and then CallBusyGuard may veto playing. The audio file is the
     * message's own local file if that file exists, or else a cache file in the chat audio
     * directory named by the MD5 hex of the url.
     */
    private fun playAudio(elem: IMSoundElem, message: AnonymousChatMessage, position: Int) {
        if (message.playStatus == AudioPlayState.PLAYING) {
            stopPlayback()
            return
        }
        if (audioPlayer.isPlaying()) {
            stopPlayback()
        }
        // When the guard refuses, earlier playback has already been stopped and nothing new
        // starts.
        if (!CallBusyGuard.checkAudioPlay()) {
            return
        }
        val localPath = if (message.msg?.localPath.isNullOrEmpty() || !File(message.msg?.localPath.stringOrDefault()).exists()) {
            File(FileManager.getChatAudioDir(), Md5Util.md5HexString(elem.url.stringOrDefault()))
        } else {
            File(message.msg?.localPath.stringOrDefault())
        }
        val file = localPath
        // A zero-length file is treated as missing and downloaded again into the same path.
        if (file.exists() && file.length() > 0) {
            startPlayback(file.absolutePath, message, position)
        } else {
            // On failure only a toast is shown. The row's play status is not changed, because
            // startPlayback is not reached.
            downloadAudio(elem.url.stringOrDefault(), file, object : IMCallBack {
                override fun onError() {
                    activity?.toastShortRes(R.string.im_message_audio_play_fail)
                }

                override fun onSuccess() {
                    startPlayback(file.absolutePath, message, position)
                }
            })
        }
    }

    /**
     * Adapts the Rx download to IMCallBack. Each onNext triggers onSuccess, and onComplete adds
     * nothing. The subscription is handed to the activity's addDisposable.
     */
    private fun downloadAudio(url: String, file: File, callback: IMCallBack) {
        DownloadClient.downloadFile(url, file).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                activity?.addDisposable(d)
            }

            override fun onNext(t: String) {
                callback.onSuccess()
            }

            override fun onError(e: Throwable) {
                callback.onError()
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Routes output according to the speakerphone setting and installs fresh completion and error
     * listeners, which replace those from any earlier call. It then records the playing message
     * and index, starts the player from offset 0 and marks the row as playing.
     */
    private fun startPlayback(path: String, message: AnonymousChatMessage, position: Int) {
        // routeAudioOutput receives true only when appChatSpeakerphone equals 3.
        routeAudioOutput(AppSettings.appChatSpeakerphone == 3)
        audioPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                routeAudioOutput(true)
                // The listeners read playingMessage and playingIndex when they fire, not the
                // values captured at start, so they reset whatever is current at that moment.
                playingMessage?.playStatus = AudioPlayState.IDLE
                if (playingIndex >= 0 && playingIndex < items.size) {
                    adapter.notifyItemChanged(playingIndex)
                }
                playingMessage = null
                playingIndex = -1
            }
        })
        // Error handling mirrors completion: route back with true, mark idle, redraw if the index
        // is valid, then clear the fields.
        audioPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                routeAudioOutput(true)
                playingMessage?.playStatus = AudioPlayState.IDLE
                if (playingIndex >= 0 && playingIndex < items.size) {
                    adapter.notifyItemChanged(playingIndex)
                }
                playingMessage = null
                playingIndex = -1
                // Under the MediaPlayer.OnErrorListener contract, false marks the error as
                // unhandled, which lets the completion listener run as well. By then the fields
                // are already cleared.
                return false
            }
        })
        playingMessage = message
        playingIndex = position
        audioPlayer.play(path, 0, false)
        message.playStatus = AudioPlayState.PLAYING
        adapter.notifyItemChanged(position)
    }

    /**
     * Marks the current message idle and redraws its row before stopping the player, then clears
     * the tracking fields. With nothing playing, only audioPlayer.stop() has an effect.
     */
    fun stopPlayback() {
        playingMessage?.playStatus = AudioPlayState.IDLE
        if (playingIndex >= 0 && playingIndex < items.size) {
            adapter.notifyItemChanged(playingIndex)
        }
        audioPlayer.stop()
        playingMessage = null
        playingIndex = -1
    }

    /**
     * The time flag is computed against the message that was last before this append, so
     * setHasTime must run before items.add. For the first message it receives null.
     */
    fun addMessage(message: ChatMessageItem, scrollToEnd: Boolean) {
        val msg = message.value
        val last = items.lastOrNull()?.value?.msg
        msg.setHasTime(last)
        items.add(message)
        adapter.notifyItemInserted(items.size - 1)
        // The itemCount check is redundant after an add but keeps the scroll index non-negative.
        if (scrollToEnd && adapter.itemCount > 0) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Scans from the newest end and redraws only the first row whose clientMsgId matches. Without
     * a match, nothing is notified.
     */
    fun refreshMessage(message: IMMessage) {
        var index = items.size
        while (--index >= 0) {
            val msg = items[index].value.msg
            if (msg?.clientMsgId == message.clientMsgId) {
                adapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Out-of-range positions are ignored. Otherwise LoadState.OPENED's value is stored and
     * persisted on the message, and the row is redrawn.
     */
    fun markOpened(position: Int) {
        if (position < 0 || position >= items.size) {
            return
        }
        val message = items[position].value
        message.msg?.customInt = LoadState.OPENED.value
        message.msg?.saveCustomInt()
        adapter.notifyItemChanged(position)
    }

    /**
     * Finds the last row with this clientMsgId, then stores and persists customInt 2 and redraws
     * that row. An unknown id changes nothing.
     */
    fun markOpenedById(messageId: String) {
        var position = -1
        for (i in items.indices.reversed()) {
            val msg = items[i].value.msg
            if (msg?.clientMsgId == messageId) {
                position = i
                break
            }
        }
        if (position != -1) {
            val msg = items[position].value.msg
            msg?.customInt = 2
            msg?.saveCustomInt()
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Removes the item at position, trusting that it holds message. A position outside the list
     * only triggers a full refresh and deletes nothing. Before removal, the IMMessage is passed to
     * ImMessageSender.markDeleted, and recall does not affect this path.
     */
    fun removeMessage(message: AnonymousChatMessage, position: Int, recall: Boolean = false) {
        if (position >= items.size || position < 0) {
            adapter.notifyDataSetChanged()
        } else {
            message.msg?.let {
                ImMessageSender.markDeleted(it)
            }
            items.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Rows after the removed one shift up and are rebound. Example: removing index 2 from
            // 5 items leaves 4, so the range starts at 2 with count 2.
            adapter.notifyItemRangeChanged(position, max(items.size - position, 0))
        }
    }

    /**
     * Inserts the batch at the top and refreshes everything, because every existing index shifts
     * by messages.size. From load-more it jumps to the last row. Otherwise it scrolls to
     * messages.size, the row that was first before the insert. For example, after 20 are prepended
     * the old top row sits at 20.
     */
    fun prependMessages(messages: List<ChatMessageItem>, fromLoadMore: Boolean) {
        items.addAll(0, messages)
        adapter.notifyDataSetChanged()
        if (fromLoadMore) {
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        } else {
            recyclerView?.scrollToPosition(messages.size)
        }
    }

    /**
     * Replaces the whole list and jumps to the last row.
     */
    fun setMessages(messages: List<ChatMessageItem>) {
        items.clear()
        items.addAll(0, messages)
        adapter.notifyDataSetChanged()
        recyclerView?.scrollToPosition(adapter.itemCount - 1)
    }

    fun clear() {
        items.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * A blank url fails at once with a toast. Otherwise, once the storage permission callback
     * runs, the image is fetched as a bitmap, saved as a JPEG in the download directory and
     * announced to the media scanner.
     */
    private fun saveImageToGallery(url: String) {
        if (url.isBlank()) {
            activity?.toastShortRes(R.string.im_message_image_save_fail)
            return
        }
        val activityRef = activity ?: return
        activityRef.circularRequestExternalStoragePermission {
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                val currentActivity = activity ?: throw IllegalStateException()
                // Glide's submit().get() blocks until the bitmap is ready and cannot be called on
                // the main thread, so this body depends on the scheduler applied by compose.
                val bitmap = Glide.with(currentActivity).asBitmap().load(url).submit().get()
                // The name comes from the MD5 hex of the url, so saving the same url twice writes
                // the same file.
                val fileName = String.format("%s.jpg", Md5Util.md5HexString(url))
                val absolutePath = File(FileManager.getDownloadDir(), fileName).absolutePath
                val success = CompressTools.helper.saveBitmap(bitmap, absolutePath, 100)
                // Results are dropped if the subscriber has already disposed.
                if (!emitter.isDisposed) {
                    if (success) {
                        emitter.onNext(absolutePath)
                    } else {
                        // A false return from saveBitmap surfaces as an IOException, which shows
                        // the failure toast.
                        emitter.onError(IOException())
                    }
                }
            }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : Observer<String> {
                // The "saving" toast appears as soon as the work is subscribed, before any
                // download starts.
                override fun onSubscribe(d: Disposable) {
                    activity?.addDisposable(d)
                    activity?.toastShortRes(R.string.im_message_image_saving)
                }

                override fun onNext(path: String) {
                    val filePath = File(path)
                    // The scan broadcast asks the media scanner to index the new file so it
                    // appears in gallery apps.
                    val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(filePath))
                    activity?.sendBroadcast(scanIntent)
                    activity?.toastShortRes(R.string.im_message_image_save_success)
                }

                override fun onError(e: Throwable) {
                    activity?.toastShortRes(R.string.im_message_image_save_fail)
                }

                override fun onComplete() {
                }
            })
        }
    }
}
