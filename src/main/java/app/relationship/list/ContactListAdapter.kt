/*
 * Shows a paged list of contacts: each row is filled from one Contact and wired back to a
 * LikeListPresenter. The base LoadMoreAdapter holds the items and the paging, and this class only
 * adds one row layout and its binding. Views are looked up again on every bind, and each
 * state-dependent attribute is set in both branches, so a recycled row never keeps values from the
 * contact it showed before.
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
import app.ui.util.clickJitter
import app.ui.util.formatOnlineStatus
import app.ui.util.isOnlineText
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import me.zennerel.core.weight.AvatarView
import me.zennerel.model.data.user.Contact
import me.zennerel.model.data.user.UserGender
import me.zennerel.user.R

class ContactListAdapter(val presenter: LikeListPresenter)
    : LoadMoreAdapter<Contact, ContactListAdapter.ContactViewHolder>() {

    init {
        // The page size is set on the base adapter when it is built, before any items arrive.
        setPageSize(10)
    }

    /**
     * Every row uses the same layout, so one view type, 0, is enough.
     */
    override fun getViewType(position: Int) = 0

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_item_contact_list, parent, false)
        return ContactViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Only contact holders are bound here; any other holder type is skipped.
        if (holder is ContactViewHolder) {
            holder.bind(items[position], position)
        }
    }

    inner class ContactViewHolder(val view: View) : BaseViewHolder(view) {

        /**
         * position is the adapter position at bind time, and it is sent to the presenter when the
         * row is tapped.
         */
        fun bind(item: Contact, position: Int) {
            itemView.run {
                findViewById<AvatarView>(R.id.iv_avatar).setAvatar(item.avatar)
                findViewById<AvatarView>(R.id.iv_avatar).setAvatarFrame(item.frameUrl)
                findViewById<TextView>(R.id.tv_name).text = item.name
                // Any gender value other than the MALE value, including unknown values, gets the
                // female icon.
                findViewById<TextView>(R.id.tv_name).setCompoundDrawablesRes(
                        right = if (item.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
                findViewById<ImageView>(R.id.iv_fresh).setVisibleOrGone(item.isFresh)
                findViewById<ImageView>(R.id.iv_vip).setVisibleOrGone(item.isVIP)
                findViewById<TextView>(R.id.tv_motto).text = item.motto
                // A constellation such as "Leo" shows as "(Leo)"; null or empty shows blank text
                // instead of "()".
                findViewById<TextView>(R.id.tv_constellation).text = if (item.constellation.isNullOrEmpty()) "" else "(%s)".format(item.constellation)
                // The action icon is always hidden in this list.
                findViewById<ImageView>(R.id.iv_action).visibility = View.GONE

                // Text colour and indicator depend on whether the status reads as online; both
                // branches set both, so a recycled row drops the old colour and icon.
                val status = formatOnlineStatus(item.loginTime)
                findViewById<TextView>(R.id.tv_sign_time).apply {
                    text = status
                    if (isOnlineText(status)) {
                        setTextColor(ContextCompat.getColor(context, R.color.user_online))
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_indicator, 0, 0, 0)
                    } else {
                        setTextColor(ContextCompat.getColor(context, R.color.user_offline))
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    // A null or empty status hides the label completely.
                    setVisibleOrGone(!status.isNullOrEmpty())
                }

                clickJitter {
                    presenter.trackListClick(item.userId, position)
                }
                // Returning true marks the long press as handled.
                setOnLongClickListener {
                    presenter.showCancelDialog(item)

                    true
                }
            }
        }
    }
}
