/*
 * Lists chat room members with an avatar, a name and an admin badge. In delete mode, a delete icon
 * is added for members the current user may remove. Taps on a row and on its delete icon go to the
 * MemberActionListener, if one is set. canDelete combines the delete mode flag, the viewer's role
 * from chatRoomInfo and the current user id.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.UserSession
import app.im.sticker.RoomRole
import app.ui.util.loadCircle
import app.ui.util.orDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomMember

class MemberAdapter(
    private val context: Context,
    private val members: ArrayList<ChatRoomMember>?,
    private val chatRoomInfo: ChatRoomInfo?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var deleteMode = false
    private var actionListener: MemberActionListener? = null
    /**
     * The current user id is read once, when the adapter is created.
     */
    private var currentUserId: Int = UserSession.getCurrentUserId()
    fun setOnMemberActionListener(onMemberActionListener: MemberActionListener) {
        actionListener = onMemberActionListener
    }

    fun setDeleteMode(deleteMode: Boolean) {
        // This does not notify the adapter, so the caller must refresh the rows to show or hide
        // the delete icons.
        this.deleteMode = deleteMode
    }

    // Only an admin in delete mode may remove members other than themselves
    fun canDelete(member: ChatRoomMember) =
        deleteMode && chatRoomInfo != null && chatRoomInfo.memberType == RoomRole.ADMIN.value
                && member.userId != currentUserId

    override fun getItemCount() = members?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = members?.get(position)?:return
        // The cast holds because onCreateViewHolder always returns a MemberViewHolder.
        holder as MemberViewHolder
        val avatarView = holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar)
        avatarView.loadCircle(member.avatar.orDefault())

        val name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        name.text = member.nickname

        // Admin members never get a delete icon, even when canDelete allows them.
        if (canDelete(member) && RoomRole.ADMIN.value != member.memberType)
            holder.itemView.findViewById<ImageView>(R.id.iv_delete_member).visibility = View.VISIBLE
        else holder.itemView.findViewById<ImageView>(R.id.iv_delete_member).visibility = View.GONE
        // The admin badge depends only on the member's own type, not on delete mode.
        if (RoomRole.ADMIN.value == member.memberType) {
            holder.itemView.findViewById<ImageView>(R.id.iv_admin).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_admin).visibility = View.GONE
        }
        // The delete listener is set even while the icon is hidden, and it captures the position
        // at bind time.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete_member)
            .setOnClickListener {
                actionListener?.onMemberDelete(
                    member,
                    position
                )
            }
        // A row tap reports the member only, with no position.
        holder.itemView.setOnClickListener {
            actionListener?.onMemberClick(member)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.im_item_member, parent, false)
        return MemberViewHolder(view)
    }

    class MemberViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface MemberActionListener {
        fun onMemberDelete(member: ChatRoomMember, position: Int)
        fun onMemberClick(member: ChatRoomMember)
    }
}
