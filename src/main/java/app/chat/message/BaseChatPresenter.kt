package app.chat.message

import app.im.MessageLocatorFilter
import app.im.TimManager
import app.im.TimMessageFilter
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.zennerel.common.base.BaseActivity

/**
 * The IM side of a chat screen: opens the TIM conversation, hears new and revoked messages
 * through TimManager's filters and keeps the unread count of the other conversations.
 */
abstract class BaseChatPresenter<V : BaseActivity>(activity: V) : TimMessageFilter, MessageLocatorFilter {
    var view: V? = activity
    var conversation2: TIMConversation? = null
    val compositeDisposable = CompositeDisposable()
    var autoScroll = true

    /** Opens the conversation once the IM login is there; without it the chat shows what it has. */
    fun openConversation(type: TIMConversationType, peer: String) {
        TimManager.addMessageListener2(this)
        TimManager.addRevokeListener(this)
        conversation2 = TIMManager.getInstance().getConversation(type, peer)
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            onChatLoadFailed()
        } else {
            onChatReady()
        }
    }

    /** The same conversation under the name the room and system presenters use. */
    val conversation: TIMConversation? get() = conversation2
    val disposables: CompositeDisposable get() = compositeDisposable
    /** The signed-in user's id, set by the presenters that need it (withUserId). */
    var contactId = 0

    open val peerId: String get() = conversation2?.peer.orEmpty()

    fun startChat(type: TIMConversationType, peer: String?) = openConversation(type, peer.orEmpty())

    fun withUserId(block: (uid: Int) -> Unit) {
        val uid = app.callstate.UserSession.getCurrentUserId()
        if (uid > 0) block(uid)
    }

    /** The signed-in user's stored profile, when there is one. */
    fun withPWUser(block: (me.zennerel.model.data.user.PWUser) -> Unit) {
        app.db.RoomDBRepository.getUser()?.let { block(me.zennerel.model.db.converter.UserConverter.getPWUser(it)) }
    }

    abstract fun onChatReady()

    abstract fun onChatLoadFailed()

    open fun onUnreadCountChanged(count: Long) = showUnreadCount(count)

    open fun showUnreadCount(count: Long) {}

    fun updateUnreadCount(count: Long?) = refreshUnreadCount()

    /** Called from release, before the listeners are dropped. */
    open fun onReleaseCalled() {}

    /** Unread messages of every conversation but this one. */
    fun refreshUnreadCount() {
        val peer = conversation2?.peer
        val count = TIMManager.getInstance().conversationList
                .filter { it.peer != peer }
                .sumOf { it.unreadMessageNum }
        onUnreadCountChanged(count)
    }

    fun markMessageRead(message: TIMMessage?) {
        conversation2?.setReadMessage(message, null)
    }

    open fun release() {
        onReleaseCalled()
        TimManager.removeMessageListener(this)
        TimManager.removeRevokeListener(this)
        compositeDisposable.clear()
        view = null
    }
}
