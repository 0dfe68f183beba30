/*
 * Backs a paged, selectable list of friends for building a chat room and reports each pick to
 * ChatRoomCreatePresenter. The displayed items come either from the full friend list or from the
 * invited list. Every list passes through markStates before it is shown, so its flags match
 * current selections and existing members. Selections live in selectedById, apart from the lists,
 * so they survive switching between lists. Row taps enforce a cap of 200, then tell the presenter
 * to refresh names and the confirm button.
 */
package im.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.chatroom.create.ChatRoomCreatePresenter
import kotlinx.android.synthetic.main.im_item_invite_member.view.iv_select_state
import kotlinx.android.synthetic.main.im_item_invite_member.view.iv_user_avatar
import kotlinx.android.synthetic.main.im_item_invite_member.view.tv_user_name
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomMember
import me.zennerel.model.data.user.Friend

class FriendInviteAdapter(private val presenter: ChatRoomCreatePresenter) :
    LoadMoreAdapter<Friend, FriendInviteAdapter.InviteViewHolder>() {

    /**
     * Holds the full friend list, which resetToAll restores after the invited list has been shown.
     */
    private var allFriends = arrayListOf<Friend>()
    /**
     * Picks keyed by userId. A duplicate put replaces the earlier friend object rather than adding
     * a second pick.
     */
    private val selectedById = SparseArray<Friend>()
    /**
     * Never reassigned here. getMembers hands out this same list, which is how members reach
     * markStates and the cap check.
     */
    private var memberList = arrayListOf<ChatRoomMember>()
    private val invitedFriends = arrayListOf<Friend>()

    fun getMembers(): ArrayList<ChatRoomMember> {
        return memberList
    }

    fun appendInvited(list: MutableList<Friend>) {
        markStates(list)
        invitedFriends.addAll(list)
        // Captures the old size before adding, so the insert notice covers just the new rows.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun appendFriends(friends: MutableList<Friend>) {
        markStates(friends)
        allFriends.addAll(friends)
        val start = items.size
        items.addAll(friends)
        notifyItemRangeInserted(start, friends.size)
    }

    fun replaceInvited(list: MutableList<Friend>) {
        markStates(list)
        invitedFriends.clear()
        invitedFriends.addAll(list)
        this.items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun selectedCount() = selectedById.size()

    fun getSelectedFriends(): ArrayList<Friend> {
        val result = ArrayList<Friend>(selectedById.size())
        repeat(selectedById.size()) { pos ->
            result.add(selectedById.valueAt(pos))
        }
        return result
    }

    /**
     * Re-marks the full list, because selections may have changed while another list was
     * displayed.
     */
    fun resetToAll() {
        markStates(allFriends)
        invitedFriends.clear()
        items.clear()
        items.addAll(allFriends)
        notifyDataSetChanged()
    }

    fun removeSelected(item: Friend) {
        // Only the first row with a matching userId is cleared; a full refresh then redraws its
        // checkmark.
        selectedById.remove(item.userId)
        for (friend in items) {
            if (item.userId == friend.userId) {
                friend.isAdded = false
                break
            }
        }
        notifyDataSetChanged()
        presenter.updateFriendNames()
    }

    fun setFriends(list: MutableList<Friend>) {
        markStates(list)
        allFriends.clear()
        allFriends.addAll(list)
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Flags are reset first, so stale state from an earlier pass is dropped. A member ends as
     * added and not clickable. A selected non-member is added but stays clickable, so it can still
     * be unselected.
     */
    fun markStates(list: MutableList<Friend>) {
        list.forEach {
            it.isAdded = false
            it.clickable = true
            for (member in memberList) {
                if (it.userId == member.userId) {
                    it.isAdded = true
                    it.clickable = false
                    break
                }
            }
            if (selectedById.indexOfKey(it.userId) >= 0)
                it.isAdded = true
        }
    }

    fun addSelected(item: Friend) {
        selectedById.put(item.userId, item)
    }

    override fun getViewType(position: Int) = 0

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.im_item_invite_member, parent, false)
        return InviteViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is InviteViewHolder) {
            items[position].let { item ->
                holder.itemView.iv_user_avatar.loadCircle(item.avatar.stringOrDefault(), PictureType.AVATAR)
                holder.itemView.tv_user_name.text =
                    UserSession.getContactNoteOrDefault(item.userId, item.name ?: "")
                holder.itemView.iv_select_state.isSelected = item.isAdded
                holder.itemView.setEnabledAndAlpha(item.clickable)
                holder.itemView.setOnClickListener {
                    // The cap counts selections plus members and adds one when there are no
                    // members. Example: with no members and 199 picks the size is 200, so an
                    // unselected row shows the limit toast and a selected row can only be removed.
                    val count = selectedById.size() + memberList.size
                    var size = count
                    if (memberList.size == 0) size += 1
                    if (size > 200) {
                        if (!holder.itemView.iv_select_state.isSelected) {
                            presenter.showToast(holder.itemView.context.resources.getString(R.string.im_chat_room_member_count_limit))
                            return@setOnClickListener
                        }
                    } else if (size == 200) {
                        if (!holder.itemView.iv_select_state.isSelected) {
                            presenter.showToast(holder.itemView.context.resources.getString(R.string.im_chat_room_member_count_limit))
                            return@setOnClickListener
                        } else {
                            // At exactly 200 the row must already be selected to reach this
                            // branch, so the flip always removes the pick.
                            holder.itemView.iv_select_state.isSelected =
                                !holder.itemView.iv_select_state.isSelected
                            item.isAdded = false
                            selectedById.remove(item.userId)
                            presenter.onFriendRemoved(item)
                        }
                        presenter.updateFriendNames()
                    } else if (size < 200) {
                        holder.itemView.iv_select_state.isSelected =
                            !holder.itemView.iv_select_state.isSelected
                        // The branch reads the state just flipped above, so each tap toggles
                        // between adding and removing.
                        if (holder.itemView.iv_select_state.isSelected) {
                            item.isAdded = true
                            selectedById.put(item.userId, item)
                            presenter.onFriendAdded(item)
                        } else {
                            item.isAdded = false
                            selectedById.remove(item.userId)
                            presenter.onFriendRemoved(item)
                        }
                        presenter.updateFriendNames()
                    }
                    // The toast returns skip this call, so a refused tap leaves the confirm button
                    // as it was.
                    presenter.updateConfirmButton()
                }
            }
        }
    }

    class InviteViewHolder(view: View) : BaseViewHolder(view)
}
