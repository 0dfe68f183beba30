/*
 * Binds contact rows for the fan list, and each row's clicks are sent to FanListPresenter. The
 * adapter builds one row layout, and bind fills avatar, name, badges, motto, constellation and
 * online status from a Contact. It chooses the action button from the relationship value: chat for
 * a friend, a disabled like icon for a followee, and add for anyone else. A row tap calls
 * trackEvent and a long press asks showRemoveDialog, and both pass the position the row had at
 * bind time.
 */
package app.relationship.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.user_item_contact_list.view.*
import me.zennerel.core.weight.AvatarView
import me.zennerel.model.data.user.Contact
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.user.R
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import app.ui.util.clickJitterLong
import app.ui.util.formatOnlineStatus
import app.ui.util.isOnlineText
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone

class ContactAdapter(val presenter: FanListPresenter) : LoadMoreAdapter<Contact, ContactAdapter.ContactViewHolder>() {

    init {
        // Passes a page size of 10 to LoadMoreAdapter; FanListPresenter.setPageSize may change it
        // later.
        setPageSize(10)
    }

    override fun getViewType(position: Int): Int {
        // Every row uses the same layout, so one view type is enough.
        return 0
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // The type check lets holders from LoadMoreAdapter's other rows go through without being
        // bound as contacts.
        if (holder is ContactViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_item_contact_list, parent, false)
        return ContactViewHolder(view)
    }

    inner class ContactViewHolder(val rootView: View) : BaseViewHolder(rootView) {

        fun bind(contact: Contact, position: Int) {
            (itemView.iv_avatar as AvatarView).setAvatar(contact.avatar)
            (itemView.iv_avatar as AvatarView).setAvatarFrame(contact.frameUrl)
            itemView.tv_name.text = contact.name
            // Only a gender equal to MALE gets the male icon; any other value, unknown ones
            // included, shows the female icon.
            itemView.tv_name.setCompoundDrawablesRes(
                right = if (contact.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female
            )
            itemView.iv_fresh.setVisibleOrGone(contact.isFresh)
            itemView.iv_vip.setVisibleOrGone(contact.isVIP)
            itemView.tv_motto.text = contact.motto
            // Wraps the constellation in parentheses, e.g. "Leo" becomes "(Leo)"; a user without one shows none.
            itemView.tv_constellation.text = if (contact.constellation.isNullOrEmpty()) "" else String.format("(%s)", contact.constellation)
            // statusText may be null, and the visibility check below treats null and empty the
            // same.
            val statusText = contact.loginTime.formatOnlineStatus()
            itemView.tv_sign_time.text = statusText
            // Both branches set colour and drawable, so a recycled row never keeps the previous
            // contact's online look.
            if (statusText.isOnlineText()) {
                itemView.tv_sign_time.setTextColor(ContextCompat.getColor(itemView.tv_sign_time.context, R.color.user_online))
                itemView.tv_sign_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_indicator, 0, 0, 0)
            } else {
                itemView.tv_sign_time.setTextColor(ContextCompat.getColor(itemView.tv_sign_time.context, R.color.user_offline))
                itemView.tv_sign_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Hides the line when there is no status text instead of leaving an empty gap.
            itemView.tv_sign_time.setVisibleOrGone(statusText != null && statusText.isNotEmpty())
            when (contact.relationship) {
                UserRelationship.FRIEND.value -> {
                    itemView.iv_action.setImageResource(R.drawable.user_fans_chat)
                    // Clickable and enabled are set again because a recycled row may come from a
                    // followee, where both are off.
                    itemView.iv_action.isClickable = true
                    itemView.iv_action.isEnabled = true
                    itemView.iv_action.setOnClickListener {
                        presenter.openChat(contact, position)
                    }
                }
                UserRelationship.FOLLOWEE.value -> {
                    itemView.iv_action.setImageResource(R.drawable.user_fans_like)
                    // The listener from an earlier binding is not removed, but a disabled view
                    // gets no clicks, so the followee icon only shows state.
                    itemView.iv_action.isClickable = false
                    itemView.iv_action.isEnabled = false
                }
                else -> {
                    itemView.iv_action.setImageResource(R.drawable.user_fans_add)
                    // a recycled row may still carry the disabled state of a followee
                    itemView.iv_action.isEnabled = true
                    // The add action uses clickJitterLong, while the chat action uses a plain
                    // click listener.
                    itemView.iv_action.clickJitterLong {
                        presenter.addFriend(contact, position)
                    }
                }
            }
            // The listener is replaced on every bind, so it always reports this contact's id and
            // position.
            itemView.clickJitter {
                presenter.trackEvent(contact.userId, position)
            }
            itemView.setOnLongClickListener {
                presenter.showRemoveDialog(contact.userId, position)
                // Returning true consumes the long press, so releasing the finger does not
                // also fire the row click.
                return@setOnLongClickListener true
            }
        }
    }
}
