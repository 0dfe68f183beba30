/*
 * Backs a paged list of chat rooms from which the user picks several. Rows come from the base
 * adapter's items, and appendRooms adds more of them. Each tap flips the room's isSelected flag
 * and keeps selectedRooms in step with it. After every change the presenter is told the new size
 * of selectedRooms, so that count and the flags on the items have to change together.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.chatroom.create.ChatRoomListPresenter2
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomInfo

/**
 * 选择群聊列表的 Adapter
 */
class ChatRoomInviteAdapter(context: Context, val presenter: ChatRoomListPresenter2):
        LoadMoreAdapter<ChatRoomInfo, ChatRoomInviteAdapter.ChatRoomViewHolder>() {

    /**
     * Filled and emptied only by the tap handler below, in the order rooms were tapped.
     */
    val selectedRooms = arrayListOf<ChatRoomInfo>()

    /**
     * 追加群聊列表
     */
    fun appendRooms(rooms: List<ChatRoomInfo>?) {
        items.apply {
            // A null list does nothing. Rooms are appended without checking whether they are
            // already present.
            rooms?.let {
                addAll(it)
                notifyDataSetChanged()
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.im_item_invite_member, parent, false)
        return ChatRoomViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val info = items[position]

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.iv_user_avatar)
                    .loadCircle(info.icon.stringOrDefault(), PictureType.AVATAR)
            findViewById<TextView>(R.id.tv_user_name).text = info.name
            findViewById<ImageView>(R.id.iv_select_state).isSelected = info.isSelected
        }

        holder.itemView.setOnClickListener {
            if (info.isSelected) {
                info.isSelected = false
                selectedRooms.remove(info)
                notifyItemChanged(position)
                presenter.updateCount(selectedRooms.size)
            } else {
                // A room is added only while presenter.isViewActive is false. Otherwise the tap
                // changes nothing, but it is still tracked.
                if (!presenter.isViewActive) {
                    selectedRooms.add(info)
                    info.isSelected = true
                    notifyItemChanged(position)
                    presenter.updateCount(selectedRooms.size)
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getViewType(position: Int) = 0

    inner class ChatRoomViewHolder(itemView: View): BaseViewHolder(itemView)
}
