/*
 * Shows a list of friends, each with a selection toggle, and tracks which ones are selected, with
 * a cap of ten. The shown items come from either allFriends or addedFriends. Each loader first
 * re-marks the incoming friends' isAdded flag from selectedFriendMap, so rows agree with
 * selections made earlier. Row clicks update the map and the friend's flag together and report
 * onSelect, onRemove and onClose to the listener. deselectFriend and setPreselectedFriends change
 * the selection from outside.
 */
package app.moments.detail

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.callstate.UserSession
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import friend.listener.FriendActionListener
import me.zennerel.model.data.user.Friend
import me.zennerel.moments.R

class InviteMemberAdapter() : LoadMoreAdapter<Friend, InviteMemberAdapter.InviteMemberViewHolder>() {

    var listener: FriendActionListener? = null

    var allFriends = ArrayList<Friend>()

    /**
     * Selected friends keyed by userId, so selecting the same user twice keeps one entry. Its size
     * drives the ten-friend cap.
     */
    private val selectedFriendMap = SparseArray<Friend>()

    private var preselectedFriends = ArrayList<Friend>()

    /**
     * Second source of items: setAddedFriends swaps it in and appendFriends extends it, while
     * resetToAllFriends empties it.
     */
    val addedFriends = ArrayList<Friend>()

    fun appendFriends(list: List<Friend>) {
        updateSelectionState(list)
        addedFriends.addAll(list)
        // The insert position is read before addAll so the range notification starts at the old
        // end. For example, 20 items plus 5 new ones notify positions 20 to 24.
        val position = items.size
        items.addAll(list)
        notifyItemRangeInserted(position, list.size)
    }

    fun appendToAllFriends(list: List<Friend>) {
        updateSelectionState(list)
        allFriends.addAll(list)
        val position = items.size
        items.addAll(list)
        notifyItemRangeInserted(position, list.size)
    }

    fun setAddedFriends(list: List<Friend>) {
        updateSelectionState(list)
        addedFriends.clear()
        addedFriends.addAll(list)
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getSelectedCount() = selectedFriendMap.size()

    /**
     * The order follows SparseArray's ascending userId order, not the order in which friends were
     * selected.
     */
    fun getSelectedFriends(): ArrayList<Friend> {
        val selectedFriends = ArrayList<Friend>(selectedFriendMap.size())
        for (i in 0 until selectedFriendMap.size()) {
            selectedFriends.add(selectedFriendMap.valueAt(i))
        }
        return selectedFriends
    }

    fun resetToAllFriends() {
        updateSelectionState(allFriends)
        addedFriends.clear()
        items.clear()
        items.addAll(allFriends)
        notifyDataSetChanged()
    }

    fun resetFriends(list: List<Friend>) {
        updateSelectionState(list)
        allFriends.clear()
        allFriends.addAll(list)
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Overwrites the flags on these objects: clickable becomes true, and isAdded becomes true only
     * if the userId is in selectedFriendMap.
     */
    private fun updateSelectionState(friends: List<Friend>) {
        friends.forEach {
            it.isAdded = false
            it.clickable = true
            if (selectedFriendMap.indexOfKey(it.userId) >= 0) {
                it.isAdded = true
            }
        }
    }

    override fun getViewType(position: Int) = 0

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): InviteMemberViewHolder {
        return InviteMemberViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.moment_item_invite_member, parent, false)
        )
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val friend = items[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar)
            .load(friend.avatar.stringOrDefault(), type = PictureType.AVATAR)
        holder.itemView.findViewById<TextView>(R.id.tv_user_name)
            .text =
            UserSession.getContactNoteOrDefault(friend.userId, friend.name.stringOrDefault())

        holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected = friend.isAdded
        holder.itemView.clickJitter {
            // At most 10 friends can be selected
            val size = selectedFriendMap.size()
            // At the cap, a tap on an unselected row only reports the limit message through
            // onSearch. A tap on a selected row still deselects it.
            if (size >= 10) {
                if (!holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected) {
                    listener?.onSearch(
                        holder.itemView.context.resources.getString(R.string.member_counts_limited)
                    )
                    return@clickJitter
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected =
                        !holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected
                    friend.isAdded = false
                    selectedFriendMap.remove(friend.userId)
                    listener?.onRemove(friend)
                }
            } else if (size < 10) {
                // The icon state is flipped first and then read back to decide between adding and
                // removing.
                holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected =
                    !holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected
                if (holder.itemView.findViewById<ImageView>(R.id.iv_select_state).isSelected) {
                    friend.isAdded = true
                    selectedFriendMap.put(friend.userId, friend)
                    listener?.onSelect(friend)
                } else {
                    friend.isAdded = false
                    selectedFriendMap.remove(friend.userId)
                    listener?.onRemove(friend)
                }
            }
            // onClose follows every handled tap; only the rejected over-limit tap returns before
            // reaching it.
            listener?.onClose()
        }
    }

    class InviteMemberViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Clears the flag on the first item with a matching userId only; the full rebind then shows
     * that row unselected.
     */
    fun deselectFriend(friend: Friend) {
        selectedFriendMap.remove(friend.userId)
        for (item in items) {
            if (friend.userId == item.userId) {
                item.isAdded = false
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Marks each given friend selected and stores it in the map without clearing earlier
     * selections. Item objects that are not these same instances pick up the flag only when they
     * next pass through updateSelectionState.
     */
    fun setPreselectedFriends(models: ArrayList<Friend>) {
        preselectedFriends.clear()
        preselectedFriends.addAll(models)
        preselectedFriends.forEach {
            it.isAdded = true
            selectedFriendMap.put(it.userId, it)
        }
        notifyDataSetChanged()
    }
}
