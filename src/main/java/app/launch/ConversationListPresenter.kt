package app.launch

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.callstate.UserSession
import app.home.adapter.ConversationAdapter
import app.im.ImUnreadManager
import app.im.sticker.Sequence
import app.mine.tab.TabConversationFragment
import app.network2.NetworkManager
import app.network2.NetworkMonitor
import app.service.ServiceLocator
import app.ui.util.dialogBuilder
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo
import im.chat.item.MessageViewHelper
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.model.data.anonymousim.IAnonymousImEvent
import me.zennerel.model.data.im.Conversation
import me.zennerel.model.data.im.GreetMessage
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.enums.ImAdminIdEnum
import me.zennerel.model.event.im.MovedEvent
import me.zennerel.twoapp.R
import org.json.JSONObject

/**
 * The conversation list of the conversations tab: the anonymous pool's entry first, then the
 * IM conversations that hold messages (one-to-one chats and the chat rooms one is in), newest first,
 * rebuilt on each new message while the tab is resumed. Each refresh, and each network change while
 * resumed, shows the no-network bar while the device is offline; the bar opens the network help.
 */
class ConversationListPresenter(val view: TabConversationFragment) : TIMMessageListener, NetworkMonitor.NetTypeListener {

    val conversations = ArrayList<Conversation>()
    private var adapter: ConversationAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private var listening = false

    fun setupAdapter() {
        val activity = view.activity ?: return
        val created = ConversationAdapter(activity, conversations, this)
        adapter = created
        @Suppress("UNCHECKED_CAST")
        view.setupView(created as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>)
        refreshView()
    }

    fun registerAndRefresh() {
        if (!listening) {
            TIMManager.getInstance().addMessageListener(this)
            NetworkManager.addNetworkCallBack(this)
            listening = true
        }
        refreshView()
    }

    fun unregisterListeners() {
        TIMManager.getInstance().removeMessageListener(this)
        NetworkManager.removeNetworkCallBack(this)
        listening = false
    }

    override fun onNetTypeChanged(netType: Int) {
        refreshView()
    }

    /** Drops a pending delayed refresh and stops listening; the view is going away. */
    fun reloadList() {
        handler.removeCallbacksAndMessages(null)
        unregisterListeners()
    }

    override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
        handler.post { refreshView() }
        return false
    }

    fun refreshDelayed() {
        handler.postDelayed({ refreshView() }, 500)
    }

    /** The IM groups one has joined (the chat rooms one is in, with their names and icons), as the IM last listed them. */
    private var joinedGroups = emptyMap<String, TIMGroupBaseInfo>()

    /** Asks the IM for the groups one has joined, then rebuilds the list from the IM conversations and shows it. */
    fun refreshView() {
        TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            override fun onError(code: Int, desc: String?) = showConversations()

            override fun onSuccess(groups: List<TIMGroupBaseInfo>) {
                joinedGroups = groups.associateBy { it.groupId }
                showConversations()
            }
        })
    }

    private fun showConversations() {
        conversations.clear()
        conversations.add(milerexEntry())
        conversations.addAll(TIMManager.getInstance().conversationList.mapNotNull { toConversation(it) }
            .sortedByDescending { it.timestamp })
        adapter?.notifyDataSetChanged()
        if (view.view == null) return
        view.stopRefreshing()
        view.hideListLoading()
        if (NetworkManager.isNetworkConnected(view.context)) view.hideNoNetwork() else view.showNoNetwork()
        if (conversations.size > 1) view.hideEmptyLabel() else view.showEmptyLabel()
    }

    fun toConversation(conversation: TIMConversation): Conversation? {
        val type = when (conversation.type) {
            // The system account's conversation holds the moments message box (the adapter's row 6).
            TIMConversationType.C2C -> if (conversation.peer == ImAdminIdEnum.SYSTEM.value) 6 else 1
            // Groups are listed only for the chat rooms one has joined, not for the live rooms one watched.
            TIMConversationType.Group -> if (conversation.peer in joinedGroups) 2 else return null
            else -> return null
        }
        val last = conversation.lastMsg ?: return null
        val profile = TIMFriendshipManager.getInstance().queryUserProfile(conversation.peer)
        val group = joinedGroups[conversation.peer]
        return Conversation().apply {
            this.type = type
            id = conversation.peer
            uid = conversation.peer
            // A room's name and icon are its IM group's; its messages' push title (ChatRoomPresenter.setOfflinePush) names it too.
            uname = if (type == 2) group?.groupName?.ifEmpty { null } ?: last.offlinePushSettings?.androidSettings?.title ?: conversation.peer
                else conversation.peer.toIntOrNull()
                ?.let { UserSession.getContactNoteOrDefault(it, if (last.isSelf) profile?.nickName else last.senderNickname) } ?: conversation.peer
            // A partner's avatar and frame are his IM profile's (the frame under "Frame", as the chat reads it).
            avatar = if (type == 2) group?.faceUrl else profile?.faceUrl
            frameUrl = if (type == 2) null else profile?.customInfo?.get("Frame")?.let { String(it, Charsets.UTF_8) }
            content = messageText(last)
            timestamp = last.timestamp()
            isFail = last.status() == com.tencent.imsdk.TIMMessageStatus.SendFail
            unreadCount = conversation.unreadMessageNum
            priority = if (unreadCount > 0) 1 else 0
        }
    }

    /** A text shows itself; any other message says what arrived, as the app's message descriptions do. */
    private fun messageText(message: TIMMessage): String {
        // A cleared chat (its last message marked by Clear chat history) shows no text until a new message comes.
        if (message.customStr == "clearMessage") return ""
        // A revoked message shows its tip, as the chat does.
        if (message.status() == com.tencent.imsdk.TIMMessageStatus.HasRevoked) return view.getString(if (message.isSelf) R.string.im_message_revoke_self else R.string.im_message_revoke_other)
        val elem = message.getElement(0)
        if (elem is TIMTextElem) return elem.text.orEmpty()
        val desc = when (with(MessageViewHelper) { message.toChatMessage() }.messageType) {
            2, 38 -> R.string.im_message_desc_image
            4 -> R.string.im_message_desc_audio
            5, 36 -> R.string.im_message_desc_red_envelope
            901, 902 -> R.string.im_message_desc_gif
            else -> 0
        }
        if (desc != 0) return view.getString(desc)
        return momentText(elem) ?: message.offlinePushSettings?.descr ?: view.getString(R.string.main_conversation_other_message)
    }

    /** The moment messages' like, comment or reply, with who sent it. */
    private fun momentText(elem: TIMElem?): String? {
        val json = (elem as? TIMCustomElem)?.let { runCatching { JSONObject(String(it.data)) }.getOrNull() } ?: return null
        val name = json.optJSONObject("user")?.optString("name").orEmpty()
        val comment = json.optJSONObject("comment")?.optString("content").orEmpty().ifEmpty { view.getString(R.string.im_message_desc_audio) }
        return when (json.optInt("actionType")) {
            1 -> view.getString(R.string.main_conversation_moment_comment, name, comment)
            2, 4 -> view.getString(R.string.main_conversation_moment_like, name)
            3 -> view.getString(R.string.main_conversation_moment_reply, name, comment)
            else -> null
        }
    }

    private fun milerexEntry() = Conversation().apply {
        type = Sequence.counter
        id = "milerex"
        content = ImUnreadManager.greetHint ?: view.getString(R.string.main_conversation_milerex_hint)
        timestamp = ImUnreadManager.greetHintTime
        unreadCount = ImUnreadManager.milerexUnreadLiveData.value ?: 0L
    }

    fun hasUnread() = conversations.any { it.unreadCount > 0 }

    fun onGreetEvent(greet: GreetMessage, resumed: Boolean) {
        if (resumed) refreshView()
    }

    fun onMovedEvent(moved: MovedEvent, resumed: Boolean) {
        if (resumed) refreshView()
    }

    fun onAnonymousImEvent(event: IAnonymousImEvent, resumed: Boolean) {
        if (resumed) refreshView()
    }

    fun notifyFirstItemChanged() {
        adapter?.notifyItemChanged(0)
    }

    /**
     * Scrolls to the next conversation with unread messages below the first visible row, or back
     * to the first one when none is below. Adapter positions are list indexes plus one (the header).
     */
    fun onVisibleRangeChanged(firstVisible: Int, itemCount: Int, canScrollDown: Boolean) {
        val unread = conversations.indices.filter { conversations[it].unreadCount > 0 }.map { it + 1 }
        if (unread.isEmpty() || itemCount == 0) return
        val next = unread.firstOrNull { it > firstVisible && canScrollDown } ?: unread.first()
        view.scrollToPosition(next)
    }

    fun onConversationClicked(conversation: Conversation, position: Int) {
        val activity = view.activity ?: return
        when (conversation.type) {
            1 -> {
                val userId = conversation.uid?.toIntOrNull() ?: return
                ServiceLocator.getImService()?.openChatActivity(activity,
                    PWUser(userId = userId, name = conversation.uname), -1)
            }
            6 -> ServiceLocator.getMomentService()?.openMomentsHome(activity)
            Sequence.counter -> activity.startActivity(
                Intent(activity, me.zennerel.im.milerex.MilerexActivity::class.java))
            else -> ServiceLocator.getImService()?.openChatFromContext(activity,
                me.zennerel.model.data.im.ChatRoomInfo(roomId = conversation.id, name = conversation.uname), -1)
        }
    }

    /** A long press offers the menu: delete deletes the conversation and its local messages. */
    fun showConversationMenu(conversation: Conversation): Boolean {
        val context = view.context ?: return false
        dialogBuilder(context).setItems(arrayOf(context.getString(R.string.base_delete))) { _, _ ->
            val type = if (conversation.type == 2) TIMConversationType.Group else TIMConversationType.C2C
            if (TIMManager.getInstance().deleteConversationAndLocalMsgs(type, conversation.id)) refreshView()
        }.show()
        return true
    }

    fun openMessageSettings() {
        val context = view.context ?: return
        view.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
    }

    fun openFriendsPage() = view.openRelationshipList()

    fun openCreateChatRoom() {
        val context = view.context ?: return
        view.startActivity(Intent(context, me.zennerel.im.activity.ChatRoomCreateActivity::class.java).putExtra("action", 3))
    }

    fun showNetworkError() {
        val context = view.context ?: return
        view.startActivity(Intent(context, NetworkErrorActivity::class.java))
    }
}
