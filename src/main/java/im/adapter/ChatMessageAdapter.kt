/*
 * Turns a list of ChatRoomMessage into RecyclerView rows. getItemViewType picks a layout resource
 * from the message type and whether the message is one's own, onCreateViewHolder inflates that
 * resource as is, and onBindViewHolder fills whichever views that layout contains. Own rows draw
 * on the self fields set through setUserInfo and updateRemarkMode. Other senders' rows first show
 * the TIM nickname and are then refreshed when ProfileCallback gets the sender's profile and posts
 * a ProfileUpdateTask to the avatar view. The sender stored as the avatar's tag lets a late task
 * detect that the row now shows someone else.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.create.ChatRoomPresenter
import app.ui.util.orDefault
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import im.chat.item.MessageViewHelper
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.ChatRoomMessage
import me.zennerel.im.widget.TextViewCompat
import org.json.JSONObject

/**
 * The chat room's messages, one row each in the one-to-one chat's item layouts (own and others'),
 * bound from the TIM message by its type; taps and long presses go to the room's presenter.
 */
class ChatMessageAdapter(private val context: Context,
                         private val messages: List<ChatRoomMessage>,
                         private var showNickname: Boolean,
                         private val presenter: ChatRoomPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The self fields stay null until setUserInfo is called, so own rows bound before that show a
     * null avatar and name.
     */
    private var selfAvatar: String? = null
    private var selfName: String? = null
    private var selfNickname: String? = null
    private var selfFrame: String? = null

    /**
     * Gives the nested ProfileUpdateTask a way to read the adapter's context.
     */
    companion object {
        fun getContext(adapter: ChatMessageAdapter): Context = adapter.context
    }

    fun setUserInfo(avatar: String?, name: String?, nickname: String?, gender: Int, frameUrl: String?) {
        selfAvatar = avatar
        selfName = name
        selfNickname = nickname
        selfFrame = frameUrl
        // Rebinds every row so that own messages already on screen show the new avatar, frame and
        // name.
        notifyDataSetChanged()
    }

    /** Senders show by their room nickname when showNickname is on; one's own by selfNickname. */
    fun updateRemarkMode(showNickname: Boolean, selfNickname: String?) {
        this.showNickname = showNickname
        this.selfNickname = selfNickname
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size

    /** The row's layout is its view type. */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        val self = message.timMessage.isSelf
        // For example, a type 2 message sent by oneself maps to im_item_chat_message_image_me.
        // Unknown types share the one tips layout, whichever side sent them.
        return when (message.messageType) {
            1 -> if (self) R.layout.im_item_chat_message_text_me else R.layout.im_item_chat_message_text_other
            2 -> if (self) R.layout.im_item_chat_message_image_me else R.layout.im_item_chat_message_image_other
            4 -> if (self) R.layout.im_item_chat_message_audio_me else R.layout.im_item_chat_message_audio_other
            5 -> if (self) R.layout.im_item_chat_message_red_envelope_me else R.layout.im_item_chat_message_red_envelope_other
            36 -> if (self) R.layout.im_item_chat_message_red_envelope_share_me else R.layout.im_item_chat_message_red_envelope_share_other
            901, 902 -> if (self) R.layout.im_item_chat_message_face_gif_me else R.layout.im_item_chat_message_face_gif_other
            else -> R.layout.im_item_chat_message_tips
        }
    }

    /**
     * The view type is a layout id, so it is inflated directly. The holder keeps no view
     * references, and each bind looks its views up by id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater.inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        val tim = message.timMessage
        val view = holder.itemView
        val self = tim.isSelf
        // Views are looked up with ?. because not every layout has every view. The TIM timestamp
        // is in seconds and is multiplied by 1000 before formatting.
        view.findViewById<TextView>(R.id.tv_time)?.apply {
            visibility = if (message.hasTime) View.VISIBLE else View.GONE
            text = app.download.DateUtil.formatSmartTime(tim.timestamp() * 1000)
        }
        view.findViewById<AvatarView>(R.id.iv_avatar)?.let { avatar ->
            val name = view.findViewById<TextView>(R.id.tv_name)
            // The sender tag is read back by ProfileUpdateTask before it applies a profile.
            avatar.setTag(R.id.iv_avatar, tim.sender)
            if (self) {
                avatar.setAvatar(selfAvatar)
                avatar.setAvatarFrame(selfFrame)
                // With showNickname on but an empty selfNickname, the row falls back to selfName.
                name?.text = if (showNickname && !selfNickname.isNullOrEmpty()) selfNickname else selfName
            } else {
                // This is a provisional name, with the sender id given to orDefault as the
                // fallback, until the profile callback replaces it.
                name?.text = tim.senderNickname.orDefault(tim.sender.orEmpty())
                // A detached TextView is passed when the layout has no tv_name, so the callback
                // always has a view to write to.
                tim.getSenderProfile(ProfileCallback(this, avatar, name ?: TextView(context), ""))
                // Only sender ids that parse as an Int are reported, so a tap on any other
                // sender's avatar does nothing.
                avatar.setOnClickListener { tim.sender?.toIntOrNull()?.let { presenter.reportRoomEvent(it) } }
            }
        }
        view.findViewById<ImageView>(R.id.iv_resend)?.apply {
            // The resend button shows only for SendFail. Its listener is set in every case and
            // captures the position at bind time.
            visibility = if (tim.status() == TIMMessageStatus.SendFail) View.VISIBLE else View.GONE
            setOnClickListener { presenter.resendMessage(message, position) }
        }
        view.findViewById<View>(R.id.progressBar)?.visibility = if (tim.status() == TIMMessageStatus.Sending) View.VISIBLE else View.GONE
        // A message with no elements yields null. Each branch casts with as?, so an element of the
        // wrong type binds empty or default content.
        val first = if (tim.elementCount > 0) tim.getElement(0) else null
        // In the fallback branch, a custom element's bytes are parsed as JSON and its "content"
        // field is shown. A parse failure or a non-custom element shows the unknown-type string. A
        // missing field gives an empty string from optString, not that fallback.
        when (message.messageType) {
            1 -> view.findViewById<TextViewCompat>(R.id.tv_content).apply {
                setTextCompat((first as? TIMTextElem)?.text)
                setOnLongClickListener { presenter.showMessageActions(message, position, self); true }
            }
            2 -> view.findViewById<ImageView>(R.id.iv_image).apply {
                val image = first as? TIMImageElem
                // Only the Large variant is used. A missing variant passes a null url and a 0 by 0
                // size.
                val large = image?.imageList?.firstOrNull { it.type == TIMImageType.Large }
                MessageViewHelper.loadScaledImageCenterCrop(large?.url, this, large?.width?.toInt() ?: 0, large?.height?.toInt() ?: 0)
                // The preview gets the element's local path, which can be null.
                setOnClickListener { presenter.openImagePreview(image?.path, position) }
                setOnLongClickListener { presenter.showImageOptions(message, position, large?.url, self); true }
            }
            4 -> {
                val sound = first as? TIMSoundElem
                // The duration is followed by a double quote, so 12 shows as 12".
                view.findViewById<TextView>(R.id.tv_duration)?.text = "${sound?.duration ?: 0}\""
                // When no sound element is present, tapping does nothing.
                view.findViewById<View>(R.id.ll_content)?.setOnClickListener { sound?.let { presenter.playAudio(it, message, position) } }
            }
            5 -> MessageViewHelper.bindRedEnvelope(tim, self, view.findViewById(R.id.tv_content), view.findViewById(R.id.iv_icon),
                    view.findViewById(R.id.tv_status), view.findViewById(R.id.tv_type), view.findViewById(R.id.ll_content)) { id ->
                presenter.grabRedEnvelope(id, position, tim, self)
            }
            36 -> MessageViewHelper.bindLiveRoomCard(tim, view.findViewById(R.id.iv_live_cover), view.findViewById(R.id.tv_owner_name),
                    view.findViewById(R.id.tv_message), view.findViewById(R.id.ll_content)) { presenter.openLiveRoom(it) }
            // The flag passed is true for 901 and false for 902.
            901, 902 -> MessageViewHelper.bindFaceMessage(tim, view.findViewById(R.id.iv_face_gif), message.messageType == 901)
            else -> view.findViewById<TextView>(R.id.tv_content).text = (first as? TIMCustomElem)
                    ?.let { runCatching { JSONObject(String(it.data)).optString("content") }.getOrNull() }
                    ?: context.getString(R.string.im_message_unknown_type)
        }
    }

    /**
     * Carries the row's views into the TIM profile request. The adapter reference is used only to
     * reach its context.
     */
    class ProfileCallback(
        private val adapter: ChatMessageAdapter,
        private val avatarView: AvatarView,
        private val nameView: TextView,
        private val prefix: String
    ) :
        TIMValueCallBack<TIMUserProfile> {
        /**
         * Errors leave the provisional name and avatar in place.
         */
        override fun onError(code: Int, desc: String?) {}
        override fun onSuccess(profile: TIMUserProfile?) {
            // A profile without a faceUrl is dropped entirely, so the name is not updated either.
            if (profile == null || profile.faceUrl.isNullOrEmpty()) {
                return
            }
            // Posting to the avatar view runs the update on that view's UI thread.
            avatarView.post(ProfileUpdateTask(this, profile))
        }

        class ProfileUpdateTask(
            private val callback: ProfileCallback,
            private val profile: TIMUserProfile
        ) : Runnable {
            override fun run() {
                // A row rebound to another sender keeps what it shows now.
                if (callback.avatarView.getTag(R.id.iv_avatar) != profile.identifier) {
                    return
                }
                // The avatar and frame are set only while the context is an AppCompatActivity that
                // is not destroyed. The name update below runs either way.
                if (getContext(callback.adapter) is AppCompatActivity
                    && !(getContext(callback.adapter) as AppCompatActivity).isDestroyed) {
                    callback.avatarView.setAvatar(profile.faceUrl)
                    // The "Frame" custom info is bytes, decoded with the platform default charset.
                    // If it is absent, the frame is cleared with null.
                    val bs = profile.customInfo["Frame"]
                    val frame = if (bs == null) null else String(bs!!)
                    callback.avatarView.setAvatarFrame(frame)
                }
                // The shown name is resolved through orDefault, preferring the prefix, then the
                // profile nickname, then the text already in the view.
                callback.nameView.text =
                    callback.prefix.orDefault(profile.nickName.orDefault(callback.nameView.text.toString()))
            }

        }
    }
}
