/*
 * Shows chat rooms as a paged list whose rows each display a circular avatar and a name, and
 * passes taps and long presses on a row to the two callbacks given at construction.
 * LoadMoreAdapter holds the items, createItemViewHolder inflates one row layout, and
 * bindItemViewHolder hands the item at the bound position to ChatRoomViewHolder.bindData.
 */
package app.relationship.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.user.R

class ChatRoomListAdapter constructor(val item_click: (ChatRoomInfo) -> Unit,
                                      val long_click: (ChatRoomInfo) -> Unit)
    : LoadMoreAdapter<ChatRoomInfo, ChatRoomListAdapter.ChatRoomViewHolder>() {

    /**
     * Every row uses the same layout, so a single view type of 0 is enough.
     */
    override fun getViewType(position: Int): Int = 0

    init {
        setPageSize(10)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is ChatRoomViewHolder) {
            holder.bindData(getItems()[position])
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.user_item_chat_room_list, parent, false)
        return ChatRoomViewHolder(itemView)
    }

    inner class ChatRoomViewHolder(view: View) : BaseViewHolder(view) {
        fun bindData(groupInfo: ChatRoomInfo) {
            // The icon goes through stringOrDefault first, so a missing icon still reaches
            // loadCircle as a string.
            itemView.findViewById<AppCompatImageView>(R.id.iv_chat_room_avatar)
                    .loadCircle(groupInfo.icon.stringOrDefault(), PictureType.AVATAR)
            itemView.findViewById<TextView>(R.id.tv_chat_room_name).text = groupInfo.name

            // Listeners are reassigned on every bind, so a recycled row reports the item it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                item_click(groupInfo)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            itemView.setOnLongClickListener {
                long_click(groupInfo)
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for it.
                return@setOnLongClickListener true
            }
        }
    }
}
