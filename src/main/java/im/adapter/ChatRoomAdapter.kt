/*
 * Shows the list of chat rooms, one row each with a circular icon and name. The items list is
 * replaced by setData or emptied by clearItems, and both rebind every row. Tapping a row passes
 * that row's ChatRoomInfo to the presenter's enterRoom.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.create.ChatRoomListPresenter
import app.ui.util.loadCircle
import app.ui.util.orDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomInfo

class ChatRoomAdapter(
    private val context: Context,
    val presenter: ChatRoomListPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public. A caller that changes it directly must also notify the adapter.
     */
    val items = mutableListOf<ChatRoomInfo>()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ChatRoomViewHolder, so this check always passes
        // here.
        if (holder is ChatRoomViewHolder) {
            val item = items[position]
            // An icon is always loaded, since orDefault is applied to it first.
            holder.avatar.loadCircle(item.icon.orDefault())
            holder.name.text = item.name
            // A new listener is made on each bind, holding the room bound at that moment.
            holder.itemView.setOnClickListener(ItemClickListener(item, this, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.im_item_chatroom, parent, false)
        return ChatRoomViewHolder(view)
    }

    /**
     * The rooms are copied into items, so later changes to the groups list do not reach the
     * adapter.
     */
    fun setData(groups: MutableList<ChatRoomInfo>) {
        items.clear()
        items.addAll(groups)
        notifyDataSetChanged()
    }

    inner class ChatRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = itemView.findViewById(R.id.iv_chat_room_avatar)
        val name: TextView = itemView.findViewById(R.id.tv_chat_room_name)
    }

    class ItemClickListener(
        private val info: ChatRoomInfo,
        private val adapter: ChatRoomAdapter,
        holder: ChatRoomViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            adapter.presenter.enterRoom(info)
        }
    }
}
