/*
 * Shows a paged list of PK or link invitations. Each row shows the inviter's avatar, name, gender,
 * badges, a mode-and-time label and an accept button. Tapping the button disables and dims it,
 * then passes the invitation and its bound position to onInviteClick. The caller can later pass
 * that position to markOutOfTime, which flags the item as expired, or to refreshItem, which
 * rebinds it unchanged. Either call redraws the button from the item's state.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.live_item_pk_inviter.view.*
import app.live.util.LiveLinkType
import me.zennerel.live.R
import me.zennerel.model.data.live.LivePKInviter
import me.zennerel.model.data.user.UserGender
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.formatTimestamp
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import app.ui.util.visibleOrGone

class PkInviterAdapter(val onInviteClick: (LivePKInviter, Int) -> Unit) :
        LoadMoreAdapter<LivePKInviter, PkInviterAdapter.PkInviterViewHolder>() {

    init {
        // Passes a page size of 10 to LoadMoreAdapter.
        setPageSize(10)
    }

    fun markOutOfTime(pos: Int) {
        // Positions outside the list are ignored, so a stale index does nothing.
        if (pos >= 0 && pos < items.size) {
            items[pos].isOutOfTime = true
            notifyItemChanged(pos)
        }
    }

    /**
     * Rebinding with no data change resets the button from the item's state. This undoes the
     * disabled, dimmed look that the click handler set.
     */
    fun refreshItem(pos : Int){
        if (pos >= 0 && pos < items.size){
            notifyItemChanged(pos)
        }
    }



    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are left unbound here.
        if (holder is PkInviterViewHolder) {
            holder.bindData(items[position], position)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): PkInviterViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.live_item_pk_inviter, parent, false)
        return PkInviterViewHolder(view)
    }

    /**
     * Every item row uses a single view type.
     */
    override fun getViewType(position: Int) = 0


    inner class PkInviterViewHolder(val view: View) : BaseViewHolder(view) {

        fun bindData(item: LivePKInviter, position: Int) {
            with(itemView) {
                iv_avatar.loadCircle(item.avatar.stringOrDefault(), PictureType.AVATAR)
                tv_user_name.text = item.name
                // Any gender value other than MALE shows the female icon.
                if (item.gender == UserGender.MALE.value) {
                    iv_gender.setImageResource(R.drawable.gender_male)
                } else {
                    iv_gender.setImageResource(R.drawable.gender_female)
                }
                iv_fresh.visibleOrGone(item.isFresh)
                iv_vip.visibleOrGone(item.isVIP)

                // Builds text such as "<pk mode>  <formatted time>", with two spaces between the
                // parts. Any inviteType other than PK gets the link label.
                val modeTime = StringBuilder().apply {
                    if (item.inviteType == LiveLinkType.PK.value) {
                        append(context.getString(R.string.live_pk_mode_pk))
                    } else {
                        append(context.getString(R.string.live_pk_mode_link))
                    }
                    append("  ")
                    append(formatTimestamp(item.createTime))
                }
                tv_mode_time.text = modeTime

                // Alpha is reset to 1 in both branches because a recycled view may still be dimmed
                // by an earlier tap.
                if (item.isOutOfTime) {
                    tv_start_pk.setText(R.string.live_pk_invite_out_of_time)
                    tv_start_pk.isEnabled = false
                    tv_start_pk.isSelected = true
                    tv_start_pk.alpha = 1f
                } else {
                    tv_start_pk.setText(R.string.live_pk_accept_invite)
                    tv_start_pk.isEnabled = true
                    tv_start_pk.isSelected = false
                    tv_start_pk.alpha = 1f
                }

                tv_start_pk.setOnClickListener {
                    // Disabling the button stops repeat taps until the next bind restores its
                    // state.
                    tv_start_pk.isEnabled = false
                    tv_start_pk.alpha = 0.3f
                    onInviteClick.invoke(item, position)
                }
            }
        }
    }
}
