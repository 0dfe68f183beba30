/*
 * Shows invited friends as avatars; tapping a clickable avatar removes it from friendList and
 * hands the friend to block. addFriend skips a userId already present and removeFriend drops the
 * first match. Both of these work on the base class's items, while the click path edits
 * friendList.
 */
package app.moments.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.Friend
import me.zennerel.moments.R

class InvitedUserAdapter(
    context: Context,
    var friendList: ArrayList<Friend>,
    val block: (friend: Friend) -> Unit
) : BaseListAdapter<Friend, InvitedUserAdapter.InvitedUserViewHolder>(friendList, context) {

    override fun onBindViewHolder(holder: InvitedUserViewHolder, position: Int) {
        holder.bind(friendList[position], position)
    }

    inner class InvitedUserViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bind(friend: Friend, position: Int) {
            itemView.findViewById<AppCompatImageView>(R.id.iv_invited_user)
                .load(friend.avatar.stringOrDefault(), type = PictureType.AVATAR, placeholder = R.drawable.cir_avator)

            itemView.clickJitter {
                // Friends whose clickable is false ignore taps.
                if (!friend.clickable) return@clickJitter
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // row, which refreshes the captured positions.
                friendList.removeAt(position)
                notifyDataSetChanged()
                block(friend)
            }
        }
    }

    fun removeFriend(friend: Friend) {
        for (f in items) {
            if (f.userId == friend.userId) {
                // The loop stops right after removing, so the list is not iterated further once it
                // has changed.
                items.remove(f)
                notifyDataSetChanged()
                break
            }
        }
    }

    fun addFriend(friend: Friend) {
        for (f in items) {
            if (f.userId == friend.userId) {
                return
            }
        }
        items.add(friend)
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitedUserViewHolder {
        return InvitedUserViewHolder(
            inflater.inflate(R.layout.moment_item_invited_user, parent, false)
        )
    }
}
