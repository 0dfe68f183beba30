/*
 * Lists friends who can be invited to a PK, loading them in pages of six through the load-more
 * base class. Each row shows avatar, name, gender, badges and a status that decides whether the
 * invite button appears. A tap on invite greys the button at once and passes the user's id, name
 * and row index back. The host can then call markInvited with that index so the invited state
 * survives rebinding.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.callstate.Core
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.live_item_pk_friends.view.*
import me.zennerel.live.R
import me.zennerel.model.data.live.LivePKOwner
import me.zennerel.model.data.user.UserGender

/**
 * PK好友适配器
 */
class PkFriendAdapter(
    val onAvatarClick: (userId: Int) -> Unit,
    val onInviteClick: (userId: Int, name: String, index: Int) -> Unit
) : LoadMoreAdapter<LivePKOwner, BaseViewHolder>() {

    init {
        setPageSize(6)
    }

    override fun getViewType(position: Int) = 0

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): PkFriendHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_pk_friends, parent, false)
        return PkFriendHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is PkFriendHolder) {
            holder.bind(position)
        }
    }

    /**
     * Out-of-range positions, including negatives, are ignored rather than passed to the notify
     * call.
     */
    fun refreshItem(position: Int) {
        if (items.size > position && position >= 0) {
            notifyItemChanged(position)
        }
    }

    /**
     * Sets the flag on the data itself, so a later bind keeps the button disabled.
     */
    fun markInvited(position: Int) {
        if (items.size > position && position >= 0) {
            items[position].isInvited = true
            notifyItemChanged(position)
        }
    }

    fun refreshLastItem() {
        notifyItemChanged(itemCount - 1)
    }

    inner class PkFriendHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bind(position: Int) {
            val item = items[position]
            itemView.iv_avatar.loadCircle(item.avatar.stringOrDefault(), PictureType.AVATAR)
            itemView.iv_avatar.setOnClickListener {
                onAvatarClick(item.userId)
            }
            itemView.tv_user_name.text = item.name
            // Any gender value other than the male one, including unknown values, gets the female
            // icon.
            if (item.gender == UserGender.MALE.value) {
                itemView.iv_gender.setImageResource(R.drawable.gender_male)
            } else {
                itemView.iv_gender.setImageResource(R.drawable.gender_female)
            }
            itemView.iv_fresh.setVisibleOrGone(item.isFresh)
            itemView.iv_vip.setVisibleOrGone(item.isVIP)
            // Status 1 shows the leisure text, 3 shows the unLive text and hides invite, and every
            // other value shows busy with invite still visible.
            when (item.status) {
                1 -> {
                    itemView.tv_state.text = Core.appContext().getString(R.string.live_leisure)
                    itemView.tv_invite.visibility = View.VISIBLE
                }
                3 -> {
                    itemView.tv_state.text = Core.appContext().getString(R.string.live_unLive)
                    itemView.tv_invite.visibility = View.GONE
                }
                else -> {
                    itemView.tv_state.text = Core.appContext().getString(R.string.live_busy)
                    itemView.tv_invite.visibility = View.VISIBLE
                }
            }
            if (item.isInvited) {
                itemView.tv_invite.setText(R.string.live_pk_invited)
                itemView.tv_invite.isEnabled = false
                itemView.tv_invite.alpha = 0.3f
            } else {
                itemView.tv_invite.setText(R.string.live_pk_invite)
                itemView.tv_invite.isEnabled = true
                itemView.tv_invite.alpha = 1f
            }
            itemView.tv_invite.setOnClickListener {
                // Disabling only the view is undone by the next bind unless markInvited has set
                // isInvited.
                itemView.tv_invite.isEnabled = false
                itemView.tv_invite.alpha = 0.3f
                // A missing name is sent as an empty string.
                onInviteClick(item.userId, item.name.orEmpty(), position)
            }
        }
    }
}
