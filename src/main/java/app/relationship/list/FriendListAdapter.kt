/*
 * Binds Friend items into rows of a paged list whose page size is 10 and which uses a single view
 * type. FriendViewHolder looks up every child view with findViewById on each bind. It fills in the
 * avatar and frame, the shown name with a gender icon, the badges, motto and constellation, and
 * the online status. Row events go back to the shared presenter: the action icon starts a voice
 * call, a tap sends a contact request notice, and a long press asks to delete the friend. The
 * presenter calls removeFriend to drop an entry and redraw.
 */
package app.relationship.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.callstate.UserSession
import app.ui.util.clickJitter
import app.ui.util.formatOnlineStatus
import app.ui.util.isOnlineText
import app.ui.util.setVisibleOrGone
import me.zennerel.core.weight.AvatarView
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.UserGender
import me.zennerel.user.R

class FriendListAdapter(val presenter: FriendListPresenter) : LoadMoreAdapter<Friend,
        FriendListAdapter.FriendViewHolder>() {

    init {
        // Sets the page size that the LoadMoreAdapter base works with to 10.
        setPageSize(10)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Only FriendViewHolder instances are filled; any other holder the base class passes is
        // left untouched.
        if (holder is FriendViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun getViewType(position: Int): Int {
        // Always 0, so every row shares the one item layout.
        return 0
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_item_contact_list, parent, false)
        return FriendViewHolder(view)
    }

    inner class FriendViewHolder(private val rootView: View) : BaseViewHolder(rootView) {
        fun bind(friend: Friend, position: Int) {
            rootView.findViewById<AvatarView>(R.id.iv_avatar).setAvatar(friend.avatar)
            rootView.findViewById<AvatarView>(R.id.iv_avatar).setAvatarFrame(friend.frameUrl)
            rootView.findViewById<TextView>(R.id.tv_name).apply {
                // Shows the result of UserSession.getContactNoteOrDefault for the friend's id,
                // with friend.name as the default.
                text = UserSession.getContactNoteOrDefault(friend.userId, friend.name)
                // Any gender value other than UserGender.MALE.value gets the female icon, drawn at
                // the end of the name.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (friend.gender == UserGender.MALE.value)
                    R.drawable.gender_male else R.drawable.gender_female, 0)
            }
            rootView.findViewById<ImageView>(R.id.iv_fresh).setVisibleOrGone(friend.isFresh)
            rootView.findViewById<ImageView>(R.id.iv_vip).setVisibleOrGone(friend.isVIP)
            rootView.findViewById<TextView>(R.id.tv_motto).text = friend.motto

            // A null or empty constellation hides the view. Otherwise it is wrapped in
            // parentheses, e.g. "Leo" becomes "(Leo)".
            if (friend.constellation.isNullOrEmpty()) {
                rootView.findViewById<TextView>(R.id.tv_constellation).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.tv_constellation).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_constellation)
                        .text = String.format("(%s)", friend.constellation)
            }

            // The one formatted string sets the text, the colour and the indicator. The else
            // branch clears the drawable, because holders are reused and a reused row would
            // otherwise keep a previous friend's online dot.
            val loginTime = formatOnlineStatus(friend.loginTime)
            rootView.findViewById<TextView>(R.id.tv_sign_time).text = loginTime
            if (isOnlineText(loginTime)) {
                rootView.findViewById<TextView>(R.id.tv_sign_time).setTextColor(
                    ContextCompat.getColor(rootView.findViewById<TextView>(R.id.tv_sign_time).context,
                                           R.color.user_online)
                )
                rootView.findViewById<TextView>(R.id.tv_sign_time)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_indicator, 0,
                                                             0, 0)
            } else {
                rootView.findViewById<TextView>(R.id.tv_sign_time).setTextColor(
                    ContextCompat.getColor(rootView.findViewById<TextView>(R.id.tv_sign_time).context,
                                           R.color.user_offline)
                )
                rootView.findViewById<TextView>(R.id.tv_sign_time)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // The status line is hidden whenever the formatted text is null or empty, whichever
            // colour branch ran.
            val loginTimeVisible = loginTime.isNullOrEmpty() == false
            rootView.findViewById<TextView>(R.id.tv_sign_time).setVisibleOrGone(loginTimeVisible)

            rootView.findViewById<ImageView>(R.id.iv_action).setImageResource(R.drawable.user_buddy_call)
            rootView.findViewById<ImageView>(R.id.iv_action).clickJitter {
                // The call receives the same display name the row shows.
                presenter.startVoiceCall(friend.userId,
                                         UserSession.getContactNoteOrDefault(friend.userId, friend.name))
            }
            itemView.clickJitter {
                // Passes the position captured at bind time. removeFriend's notifyDataSetChanged
                // rebinds every row, so positions are refreshed after a removal.
                presenter.sendContactRequestNotice(friend.userId, position)
            }
            itemView.setOnLongClickListener {
                presenter.confirmDeleteFriend(friend)
                // Returning true consumes the long press so it is not also handled as a click.
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Does nothing when the friend is absent. List.remove drops only the first element equal to
     * it, and then the whole list is redrawn.
     */
    fun removeFriend(friend: Friend) {
        if (items.contains(friend)) {
            items.remove(friend)
            notifyDataSetChanged()
        }
    }
}
