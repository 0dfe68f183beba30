/*
 * Shows the avatars of picked friends; tapping one removes it from the list and hands it to block.
 * addFriend ignores a friend whose userId is already present and notifies only the new last row.
 * Removals refresh the whole list.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.im_item_invited_user.view.iv_invited_user
import me.zennerel.im.R
import me.zennerel.model.data.user.Friend

class InvitedUserAdapter(private val context: Context, val block: (Friend) -> Unit) :
    RecyclerView.Adapter<InvitedUserAdapter.InvitedUserViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Public and mutable; assigning or changing it directly sends no change notice.
     */
    var friendList = arrayListOf<Friend>()

    fun addFriend(friend: Friend) {
        for (f in friendList) {
            if (f.userId == friend.userId) {
                return
            }
        }
        friendList.add(friend)
        notifyItemInserted(friendList.lastIndex)
    }

    override fun getItemCount(): Int {
        return friendList.size
    }

    fun removeFriend(friend: Friend) {
        for (f in friendList) {
            if (f.userId == friend.userId) {
                // The loop returns right after removing, so iteration never continues over the
                // changed list.
                friendList.remove(f)
                notifyDataSetChanged()
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitedUserViewHolder {
        val view = inflater.inflate(R.layout.im_item_invited_user, parent, false)
        return InvitedUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: InvitedUserViewHolder, position: Int) {
        val friend = friendList[position]
        holder.bind(friend, position)
    }

    inner class InvitedUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(friend: Friend, position: Int) {
            itemView.iv_invited_user.loadCircle(
                friend.avatar.stringOrDefault(), PictureType.AVATAR, R.drawable.cir_avator
            )
            itemView.setOnClickListener {
                // Rows flagged as not clickable ignore taps entirely.
                if (!friend.clickable) {
                    return@setOnClickListener
                }
                // Removes by the position captured at bind time. The full refresh that follows
                // rebinds every row, so the captured positions are renewed after each removal.
                friendList.removeAt(position)
                notifyDataSetChanged()
                block(friend)
            }
        }
    }
}
