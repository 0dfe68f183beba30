/*
 * Lists chat room members on the room settings screen, each with a circular avatar that falls back
 * to a default drawable, plus a nickname. A tap hands the member's userId to clickListener. A null
 * members list yields no rows.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.orDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomMember

class ChatRoomSettingMemberAdapter(
    private val context: Context,
    private val members: ArrayList<ChatRoomMember>?,
    val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<ChatRoomSettingMemberAdapter.SettingMemberViewHolder>() {

    override fun onBindViewHolder(holder: SettingMemberViewHolder, position: Int) {
        // The null check only matters if members is null, and then getItemCount is 0 and no bind
        // happens.
        val member = members?.get(position)?: return
        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.iv_avatar).loadCircle(member.avatar.orDefault(),
                PictureType.AVATAR,
                R.drawable.default_avatar_c10
            )
            findViewById<TextView>(R.id.tv_name).text = member.nickname
            // The tap goes through clickJitter and passes the member's userId, not the row
            // position.
            clickJitter {clickListener(member.userId)}
        }
    }

    override fun getItemCount() = members?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingMemberViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.im_item_chatroom_setting_member, parent, false)
        return SettingMemberViewHolder(view)
    }

    class SettingMemberViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
