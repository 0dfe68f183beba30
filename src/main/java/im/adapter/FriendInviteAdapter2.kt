/*
 * Backs a paged list of friends to pick for an invite, with an avatar, a display name and a
 * selection mark on each row. A tap toggles the friend's isAdded flag and adds or removes its
 * userId in selectedIds. It then reports the list size to the presenter, so a selection counter
 * can follow.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.callstate.UserSession
import app.chatroom.create.FriendListPresenter
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.im.R
import me.zennerel.model.data.user.Friend

/**
 * 选择好友列表的 Adapter
 */
class FriendInviteAdapter2(context: Context, val presenter: FriendListPresenter):
        LoadMoreAdapter<Friend, FriendInviteAdapter2.FriendViewHolder>() {

    /**
     * Holds user ids, not positions. With two friends selected, [7, 3], deselecting user 3 calls
     * remove with the value 3 and leaves [7], because Kotlin's remove on a list takes the element,
     * not an index.
     */
    val selectedIds = arrayListOf<Int>()

    override fun getViewType(position: Int) = 0

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.im_item_invite_member, parent, false)
        return FriendViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val user = items[position]

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.iv_user_avatar)
                    .loadCircle(user.avatar.stringOrDefault(), PictureType.AVATAR)
            findViewById<TextView>(R.id.tv_user_name)
                    .text = UserSession.getContactNoteOrDefault(user.userId, user.name)
            findViewById<ImageView>(R.id.iv_select_state).isSelected = user.isAdded
        }

        holder.itemView.setOnClickListener {
            if (user.isAdded) {
                user.isAdded = false
                selectedIds.remove(user.userId)
                notifyItemChanged(position)
                presenter.updateCount(selectedIds.size)
            } else {
                // Selection only happens while presenter.isViewActive is false. The flag and the
                // id list are changed together, so the reported count matches the marked rows.
                if (!presenter.isViewActive) {
                    selectedIds.add(user.userId)
                    user.isAdded = true
                    notifyItemChanged(position)
                    presenter.updateCount(selectedIds.size)
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    inner class FriendViewHolder(itemView: View): BaseViewHolder(itemView)
}
