/*
 * Drives the screen that either creates a chat room or adds members to an existing one, choosing
 * the mode from the "action" int extra on the activity's intent. friendModel holds the friend list
 * and the current selection, while friendAdapter shows the selected friends as an invited strip;
 * onFriendAdded, onFriendRemoved and the strip's remove callback keep the two in step. initView
 * sets the title for the mode, stores the current user, then loads the first friend page.
 * loadFriends and searchFriends page through ApiRepository with separate offsets and both feed
 * applyFriendList. onConfirmClick checks the selection count before createRoom or inviteMembers,
 * which send an IM custom message and finish the activity with RESULT_OK on success.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.http.repository.coroutines.ApiManager
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.network2.NetworkManager
import app.rx.RxBus
import app.rx.RxTransformers
import app.im.sticker.RoomRole
import im.adapter.FriendInviteAdapter
import im.adapter.InvitedUserAdapter
import app.core.im.notify.ImMessageSender
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.model.data.im.ChatRoomCreateResult
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomMember
import me.zennerel.model.data.search.SearchFriendResult
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.search.SearchScope
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.im.GroupEvent
import me.zennerel.model.exception.PwError
import org.json.JSONArray
import org.json.JSONObject

class ChatRoomCreatePresenter constructor(activity: ChatRoomCreateActivity) : BasePresenter<ChatRoomCreateActivity>(activity) {
    /**
     * Set in initView's withPWUser callback; createRoom and sendInviteMessage take the sender's
     * name and id from it.
     */
    private var user: PWUser? = null
    /**
     * The room being extended in add mode, read from the "roomModel" extra; inviteMembers returns
     * without a request when it or its roomId is null.
     */
    private var roomInfo: ChatRoomInfo? = null
    private var roomAvatar: String? = null
    private var userAvatar: String? = null
    /**
     * Existing members from the "roomMemberList" extra; only action 2 passes them to friendModel,
     * and a missing extra gives an empty list.
     */
    private val roomMembers: ArrayList<ChatRoomMember>
    /**
     * Friend pre-selected in action 1, read from the "friend" extra.
     */
    private val initialFriend: Friend?
    private val action: Int
    /**
     * Owns the friend list, search results and selection; selectedCount and every selection check
     * read from it.
     */
    private val friendModel: FriendInviteAdapter
    /**
     * Next offset for normal friend paging, taken from FriendList.end and reset to 0 on refresh.
     */
    private var friendOffset: Int = 0
    /**
     * Whether normal paging has more pages; onSearch restores load-more from it when leaving
     * search.
     */
    private var hasMore: Boolean = false
    /**
     * Next offset for search paging, kept apart from friendOffset so a search does not move the
     * normal list's cursor.
     */
    private var searchOffset: Int = 0
    private var searchHasMore: Boolean = false
    /**
     * Selected names joined by updateFriendNames or set from the initial friend; createRoom sends
     * it as the new room's name.
     */
    private var friendNames: String? = null
    private var friendAdapter: InvitedUserAdapter

    /**
     * Read from friendModel on every access, so it always matches the current selection.
     */
    val selectedCount: Int
        get() = friendModel.selectedCount()

    // 1、3 为创建群聊，2 为添加成员
    private val isCreateMode: Boolean
        get() = action == 3 || action == 1

    /**
     * All extras are read once at construction. A missing action gives 0, which matches no branch
     * in initView and counts as add mode because isCreateMode is false.
     */
    init {

        roomInfo = view?.intent?.getParcelableExtra("roomModel")
        roomMembers = view?.intent?.getParcelableArrayListExtra<ChatRoomMember>("roomMemberList")
                ?: arrayListOf()
        initialFriend = view?.intent?.getParcelableExtra("friend")
        action = view?.intent?.getIntExtra("action", 0)
                ?: 0
        friendModel = FriendInviteAdapter(this)
        // Runs when a chip is removed from the invited strip: it deselects the friend in
        // friendModel, then refreshes the count layout and the confirm button.
        friendAdapter = InvitedUserAdapter(activity) { friend ->
            friendModel.removeSelected(friend)
            view?.updateInvitedLayout(selectedCount)
            updateConfirmButton()
        }
    }

    /**
     * Create mode needs at least two selected friends, add mode at least one; for example one
     * selection in create mode only shows the not-enough toast.
     */
    fun onConfirmClick() {
        val selectedCount = friendModel.selectedCount()
        if (isCreateMode) {
            if (selectedCount < 2) {
                view?.showToastResource(R.string.im_chat_room_create_member_not_enough)
            } else {
                createRoom()
            }
        } else {
            if (selectedCount == 0) {
                view?.showToastResource(R.string.im_chat_room_create_member_at_lest)
            } else {
                inviteMembers()
            }
        }
    }

    /**
     * Builds the names text and the userId array in one pass, then on success adds the invited
     * count to memberTotal, posts GroupEvent 105 with the new total, sends the invite message,
     * clears the selection and finishes.
     */
    fun inviteMembers() {
        view?.showAnimLoading(false)
        val friendsList = friendModel.getSelectedFriends()
        if (friendsList.isEmpty()) return
        val size = friendsList.size
        val names = StringBuilder() // 邀请的用户名
        val array = JSONArray().apply {
            for (i in 0 until size) {
                // Separators go only between names, so nothing trails. A, B and C give "A, B, C".
                if (i == size - 1) {
                    names.append(friendsList[i].name)
                } else {
                    names.append(friendsList[i].name)
                    names.append(", ")
                }
                // Ids go into the array in the same order as the names.
                put(friendsList[i].userId)
            }
        }
        // A null roomInfo or roomId leaves inviteMembers here, before any request.
        ApiRepository.shared.addRoomMembers(roomInfo?.roomId?:return, array)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(data: JSONObject) {
                        // For example 5 members plus 3 invited gives 8, which is both the event's
                        // memberSize and the invite message's subType.
                        roomInfo?.let { it.memberTotal += size }
                        val groupEvent = GroupEvent(105)
                        groupEvent.memberSize = roomInfo?.memberTotal?:0
                        RxBus.getDefault().post(groupEvent)
                        sendInviteMessage(names.toString(), roomInfo?.memberTotal?:0)
                        friendModel.getSelectedFriends().clear()
                        view?.dismissLoading()
                        view?.setResult(Activity.RESULT_OK)
                        view?.finish()
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    /**
     * Action 2 seeds friendModel with the existing members and shows the total in the title;
     * action 1 pre-selects the initial friend in both model and strip and shows 1 of a minimum of
     * 2; action 3 lets the view set up group selection.
     */
    fun initView() {
        when(action) {
            2 -> {
                friendModel.getMembers().addAll(roomMembers)
                view?.setTitle(view?.getString(R.string.im_chat_room_create_add_member, roomInfo?.memberTotal))
            }
            1 -> {
                initialFriend?.let { friend ->
                    friendNames = friend.name
                    friendAdapter.addFriend(friend)
                    friendModel.addSelected(friend)
                    view?.updateCompleteButton(1, 2)
                }
                view?.setTitle(view?.getString(R.string.im_chat_room_create_title))
            }
            3 -> {
                view?.setupSelectGroup()
                view?.setTitle(view?.getString(R.string.im_chat_room_create_title2))
            }
        }

        // The user is stored before the table and strip are attached and the first page is
        // requested with refresh.
        withPWUser {user ->
            this.user = user
            view?.setupTable(friendModel)
            view?.setInvitedUserRecyclerView(friendAdapter)
            loadFriends(true)
        }
    }

    /**
     * Joins the selected names with "、" and no leading separator: A and B give "A、B", an empty
     * selection gives an empty string.
     */
    fun updateFriendNames() {
        val list = friendModel.getSelectedFriends()
        friendNames = StringBuilder().apply {
            for (friend in list) {
                if (isEmpty()) {
                    append(friend.name)
                } else {
                    append("、")
                    append(friend.name)
                }
            }
        }.toString()
    }

    /**
     * The second argument is the minimum count: 2 in create mode, 1 in add mode, matching
     * onConfirmClick.
     */
    fun updateConfirmButton() {
        if (isCreateMode) {
            view?.updateCompleteButton(friendModel.selectedCount(), 2)
        } else {
            view?.updateCompleteButton(friendModel.selectedCount(), 1)
        }
    }

    /**
     * Unlike inviteMembers, the names text starts with the current user and feeds only the welcome
     * message, while the room name sent to the server is friendNames.
     */
    private fun createRoom() {
        val friendsList = friendModel.getSelectedFriends()
        if (friendsList.isEmpty()) return
        val size = friendsList.size
        // The welcome text starts with the current user, then the selected friends, separated by
        // commas. User "U" with friends A and B gives "U, A, B".
        val names = StringBuilder().apply {
            append(user?.name)
            append(", ")
        } // 邀请的用户名
        val array = JSONArray().apply {
            for (i in 0 until size) {
                if (i == size - 1) {
                    names.append(friendsList[i].name)
                } else {
                    names.append(friendsList[i].name)
                    names.append(", ")
                }
                put(friendsList[i].userId)
            }
        }

        view?.showAnimLoading(false)

        //默认头像
        val avatarName: String?
        if (roomAvatar.isNullOrEmpty()) {
            userAvatar = user?.avatar
            avatarName = user?.avatar?.split("/")?.last()
        } else {
            avatarName = roomAvatar
        }
        ApiRepository.shared.createChatRoom(friendNames, avatarName?:"", array)
                .subscribe(object : ToastErrorObserver<ChatRoomCreateResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Builds the local room from the returned roomId with the current user as
                    // owner and admin, and memberTotal equal to the selected count.
                    override fun onNext(result: ChatRoomCreateResult) {
                        val newRoom = ChatRoomInfo()
                        newRoom.roomId = result.roomId
                        newRoom.name = friendNames.stringOrDefault()
                        newRoom.icon = userAvatar
                        newRoom.ownerId = user?.userId?:0
                        newRoom.memberType = RoomRole.ADMIN.value
                        newRoom.memberTotal = size
                        val msg = Core.contextStr.getString(R.string.im_chat_room_create_welcome,
                                names)
                        // The welcome message is sent with type 0 and subtype 0, before the chat
                        // is opened.
                        ImMessageSender.sendChatRoomCustomMessage(
                                newRoom.roomId.stringOrDefault(), newRoom.name, newRoom.icon, user?.userId?:0, msg, 0, 0)
                        // Only runs when the activity is still attached; the chat opens with
                        // FLAG_ACTIVITY_CLEAR_TOP before this screen finishes.
                        view?.let { activity ->
                            activity.dismissLoading()
                            activity.showToastResource(R.string.im_chat_room_create_success)
                            ServiceRegistry.imService
                                    ?.openChatFromContext(activity, newRoom, Intent.FLAG_ACTIVITY_CLEAR_TOP)

                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    /**
     * Returns without sending when user or roomInfo is null; the message has type 3 and carries
     * the member total as its subtype.
     */
    private fun sendInviteMessage(names: String, subType: Int) {
        user?:return
        roomInfo?:return
        val msg = Core.contextStr.getString(R.string.im_chat_room_invite_welcome, user?.name.stringOrDefault(), names)
        ImMessageSender.sendChatRoomCustomMessage(
                roomInfo?.roomId?:return, roomInfo?.name, roomInfo?.icon,
                user?.userId?:0, msg, 3, subType)
    }

    fun showToast(toast: String) {
        view?.toast(toast)
    }

    /**
     * When offline it stops refreshing and sends no request, showing the empty view only on a
     * refresh with nothing listed.
     */
    fun loadFriends(refresh: Boolean) {
        val activity = view
        if (activity != null && !app.network2.NetworkUtils.isNetworkAvailable(activity)) {
            activity.stopRefreshing()
            if (refresh && friendModel.isItemsEmpty()) {
                activity.showEmptyView()
            }
            return
        }

        if (refresh) {
            friendOffset = 0
            hasMore = false
        }

        // Pages hold 50 friends; if the first page ends at 50, the next non-refresh call asks from
        // offset 50.
        ApiRepository.shared.fetchFriendList(friendOffset, 50, 0)
                .subscribe(object : ToastErrorObserver<FriendList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(friendList: FriendList) {
                        // Offset and hasMore are updated before the page is applied, so a
                        // load-more triggered from the new page uses the new cursor.
                        friendOffset = friendList.end
                        hasMore = friendList.hasMore
                        applyFriendList(friendList, refresh, false)
                        view?.stopRefreshing()
                    }

                    override fun onApiError(e: PwError) {
                        view?.stopRefreshing()
                        if (refresh && friendModel.isItemsEmpty()) {
                            view?.showEmptyView()
                        }
                    }
                })
    }

    /**
     * Updates the count layout, then drops the friend's chip from the invited strip.
     */
    fun onFriendRemoved(friend: Friend) {
        view?.updateInvitedLayout(selectedCount)
        friendAdapter.removeFriend(friend)
    }

    private fun applyFriendList(list: FriendList, refresh: Boolean, searchMode: Boolean) {
        // Search results replace or append to the invited list, and normal results to the friend
        // list. An empty page clears the list only for a new search, so an empty later page
        // keeps what is shown.
        friendModel.setLoadMoreEnabled(list.hasMore)
        val friendList = list.friends
        if (friendList.isNullOrEmpty()) {
            if (searchMode && refresh) {
                friendModel.clearItems()
            }
            if (friendModel.isItemsEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }

        } else if (searchMode) {
            if (refresh) {
                friendModel.replaceInvited(friendList.toMutableList())
                if (friendModel.isItemsEmpty()) {
                    view?.showEmptyView()
                } else {
                    view?.hideEmptyView()
                }
            } else {
                friendModel.appendInvited(friendList.toMutableList())
            }
        } else {
            if (refresh) {
                friendModel.setFriends(friendList.toMutableList())
                if (friendModel.isItemsEmpty()) {
                    view?.showEmptyView()
                } else {
                    view?.hideEmptyView()
                }
            } else {
                friendModel.appendFriends(friendList.toMutableList())
            }
        }
    }

    /**
     * Searches only within friends, using searchOffset so paging does not disturb friendOffset.
     */
    fun searchFriends(key: String, refresh: Boolean) {
        if (!app.network2.NetworkUtils.isNetworkAvailable(view)) {
            view?.stopRefreshing()
            if (refresh && friendModel.isItemsEmpty()) {
                view?.showEmptyView()
                return
            }
        }

        if (refresh) {
            searchOffset = 0
        }

        ApiRepository.searchRelationship(searchOffset, key, SearchScope.FRIENDS.value)
                .subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: SearchRelationshipResult) {
                        // A null friend section applies nothing; the request still stops the
                        // refresh spinner.
                        result.friend?.let {
                            searchOffset = it.end
                            searchHasMore = it.hasMore
                            // Search results are converted to a FriendList so applyFriendList
                            // handles both sources.
                            applyFriendList(toFriendList(it), refresh, true)
                        }
                        view?.stopRefreshing()
                    }

                    override fun onApiError(e: PwError) {
                        view?.stopRefreshing()
                        if (refresh && friendModel.isItemsEmpty()) {
                            view?.showEmptyView()
                        }
                    }
                })
    }

    /**
     * The input is trimmed, so "  ab " searches "ab"; viewMore asks for the next page instead of a
     * new search.
     */
    fun onSearch(input: String, viewMore: Boolean) {
        val keyword = input.trim()
        if (keyword.isNotEmpty()) {
            searchFriends(keyword, !viewMore)
        } else {
            // An empty keyword returns to the full list, restoring load-more from normal paging.
            friendModel.setLoadMoreEnabled(hasMore)
            friendModel.resetToAll()
            if (friendModel.isItemsEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
        }
    }

    /**
     * Copies userId, name, avatar, gender and note into new Friend objects; null friends give an
     * empty list but keep hasMore and end.
     */
    private fun toFriendList(result: SearchFriendResult): FriendList {
        val friendList = FriendList()
        val list: MutableList<Friend> = ArrayList()
        result.friends?.iterator()?.forEach {
            val friend = Friend()
            friend.userId = it.userId
            friend.name = it.name
            friend.avatar = it.avatar
            friend.gender = it.gender
            friend.note = it.note
            list.add(friend)
        }
        friendList.friends = list
        friendList.hasMore = result.hasMore
        friendList.end = result.end
        return friendList
    }

    /**
     * Scrolls to the last chip index, selectedCount minus one, so three selections scroll to index
     * 2, then adds the chip.
     */
    fun onFriendAdded(friend: Friend) {
        view?.updateInvitedLayout(selectedCount)
        view?.scrollToInvitedUser(selectedCount - 1)
        friendAdapter.addFriend(friend)
    }
}
