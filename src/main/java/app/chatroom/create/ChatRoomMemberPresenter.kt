/*
 * Drives a room's member list screen, where initFromIntent must run first. It reads the room and
 * mode from the intent and builds MemberAdapter over filteredMembers. Once the current user is
 * known, it loads members into both members and filteredMembers. Searching rebuilds
 * filteredMembers from members by pinyin match, and kicking removes the member from both lists,
 * lowers memberTotal, posts a GroupEvent and sends a room message. finishWithResult then tells the
 * caller whether anything changed.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.rx.EventBus
import app.cache.base.BasePresenter
import app.core.common.util.PWUtils
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.core.im.notify.ImMessageSender
import app.im.sticker.RoomRole
import app.ui.util.orDefault
import im.adapter.MemberAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomMember
import me.zennerel.model.data.im.ChatRoomMemberList
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.im.GroupEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.util.Locale

class ChatRoomMemberPresenter(private val activity: ChatRoomMemberListActivity) :
    BasePresenter<ChatRoomMemberListActivity>(activity) {
    private var adapter: MemberAdapter? = null
    /**
     * Set only by initFromIntent from the intent's room; loadMembers and removeMember read it, so
     * they must not run before it is set.
     */
    private lateinit var groupInfo: ChatRoomInfo
    private var currentUser: PWUser? = null
    /**
     * Becomes true after a successful kick and decides in finishWithResult whether the caller gets
     * RESULT_OK.
     */
    private var memberChanged: Boolean = false
    private val members = ArrayList<ChatRoomMember>()
    /**
     * The same list instance is given to MemberAdapter, so the presenter changes it in place and
     * calls notifyDataSetChanged instead of passing a new list.
     */
    private val filteredMembers = ArrayList<ChatRoomMember>()
    /**
     * Read from the intent extra "action". With 0, clicks open a profile; with 104, a click
     * returns the member; any other value makes member clicks do nothing.
     */
    private var action = 0

    private fun loadMembers() {
        ApiRepository.fetchRoomMembers(groupInfo.roomId.orDefault())
            .subscribe(object : ToastErrorObserver<ChatRoomMemberList>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                override fun onNext(memberSet: ChatRoomMemberList) {
                    val list = memberSet.members
                    if (list != null) {
                        members.clear()
                        members.addAll(list)
                        filteredMembers.addAll(list)
                        view?.dismissLoading()
                        adapter?.notifyDataSetChanged()
                        // Counts now come from the loaded list, replacing the memberTotal-based
                        // text set in initFromIntent.
                        view?.setMemberCount(view?.getString(R.string.im_chat_room_member_count, members.size))
                        view?.setTitle(view?.getString(R.string.im_chat_room_member_count2, members.size))
                    }
                }
            })
    }

    /**
     * RESULT_OK is set only when a member was kicked outside pick mode. Otherwise no result is
     * set, so the caller gets the default RESULT_CANCELED, and the screen closes either way.
     */
    fun finishWithResult() {
        // Action 104 opens the list to pick a member
        if (memberChanged && 104 != action) {
            view?.setResult(Activity.RESULT_OK)
        }
        view?.finish()
    }

    fun initFromIntent() {

        val roomModel = view?.intent?.getParcelableExtra<ChatRoomInfo>("roomModel")
        action = view?.intent?.getIntExtra("action", 0) ?: 0
        // A missing room or a null or empty roomId closes the screen at once, leaving groupInfo
        // and adapter unset.
        if (roomModel != null && !roomModel.roomId.isNullOrEmpty()) {
            groupInfo = roomModel
            // The options menu appears only outside pick mode, for an admin, in a room with more
            // than one member; for example, memberTotal 1 leaves it hidden.
            if (104 != action) {
                if (groupInfo.memberType == RoomRole.ADMIN.value) {
                    if (groupInfo.memberTotal > 1) {
                        view?.setMenuVisible(true)
                        view?.invalidateOptionsMenu()
                    }
                }
            }
            adapter = MemberAdapter(
                view!!, filteredMembers, groupInfo
            )
            adapter?.setOnMemberActionListener(object : MemberAdapter.MemberActionListener {
                override fun onMemberClick(memberModel: ChatRoomMember) {
                    // A userId of 0 is ignored, so such an entry never opens a profile or gets
                    // returned.
                    if (memberModel.userId == 0) {
                        return
                    }
                    if (action == 0) {
                        DetailLauncher.from(activity)
                            .setTuid(memberModel.userId)
                            .setGreetingSource("群组")
                            .setFrom("im_group_setting")
                            .launchActivity()
                    } else if (action == 104) {
                        // Return the picked member to the caller
                        val intent = Intent()
                        intent.putExtra("roomMember", memberModel)
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }
                }

                override fun onMemberDelete(memberModel: ChatRoomMember, position: Int) {
                    view?.showKickDialog(memberModel, position)
                }
            })
            // Recycler setup, the initial counts from memberTotal and the member request all wait
            // for the current user, which removeMember later uses for the kick notice and the
            // sender id.
            withPWUser {
                currentUser = it
                view?.setupRecyclerView(adapter)
                view?.setMemberCount(
                    view?.getString(
                        R.string.im_chat_room_member_count,
                        groupInfo.memberTotal
                    )
                )
                view?.setTitle(
                    view?.getString(
                        R.string.im_chat_room_member_count2,
                        groupInfo.memberTotal
                    )
                )
                loadMembers()
            }
        } else {
            view?.finish()
        }
    }

    fun removeMember(member: ChatRoomMember) {
        ApiRepository.removeRoomMember(groupInfo.roomId.orDefault(), member.userId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    // memberTotal is lowered locally, not refetched, and the new value goes into
                    // the GroupEvent, the room message and the count text.
                    groupInfo.memberTotal = groupInfo.memberTotal - 1
                    val event = GroupEvent(105)
                    event.memberSize = groupInfo.memberTotal
                    EventBus.getDefault().post(event)
                    val tips = view?.getString(R.string.im_chat_room_tips_kick_out, member.nickname, currentUser?.name)
                    ImMessageSender.sendChatRoomCustomMessage(
                        groupInfo.roomId.orDefault(),
                        groupInfo.name,
                        groupInfo.icon,
                        currentUser?.userId ?: 0,
                        tips,
                        3,
                        groupInfo.memberTotal
                    )
                    memberChanged = true
                    members.remove(member)
                    filteredMembers.remove(member)
                    adapter?.notifyDataSetChanged()
                    // The count line uses the lowered memberTotal while the title uses
                    // members.size, so the two show different numbers whenever memberTotal
                    // differed from the loaded list's size.
                    view?.setMemberCount(view?.getString(R.string.im_chat_room_member_count, groupInfo.memberTotal))
                    view?.setTitle(
                        view?.getString(
                            R.string.im_chat_room_member_count2,
                            members.size
                        )
                    )
                }

                override fun onComplete() {}
            })
    }

    fun setEditMode(edit: Boolean) {
        // Switches the adapter between normal and delete mode, then redraws all rows.
        adapter?.setDeleteMode(edit)
        adapter?.notifyDataSetChanged()
    }

    fun onQueryChanged(content: String) {
        // Whitespace-only queries restore the full list; other text is passed on untrimmed.
        if (!TextUtils.isEmpty(content.trim())) {
            filterMembers(content)
        } else {
            filteredMembers.clear()
            filteredMembers.addAll(members)
            adapter?.notifyDataSetChanged()
            view?.showMemberCount()
        }
    }

    private fun filterMembers(content: String) {
        // Names are matched by their lower-case pinyin form
        val keyword = PWUtils.chineseToPinYin(content).lowercase(Locale.getDefault())
        // If the conversion yields nothing, the current filter and count visibility stay as they
        // are.
        if (TextUtils.isEmpty(keyword)) return
        view?.hideMemberCount()
        // The result is rebuilt from members in their original order on each query change.
        filteredMembers.clear()
        for (i in members.indices) {
            val model = members[i]
            val name = PWUtils.chineseToPinYin(model.name).lowercase(Locale.getDefault())
            if (name.contains(keyword)) {
                filteredMembers.add(model)
            }
        }
        adapter?.notifyDataSetChanged()
    }

}
