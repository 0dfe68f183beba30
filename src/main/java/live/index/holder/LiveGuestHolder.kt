/*
 * Shows one guest on a mic: avatar and frame, a gender icon by the name, manager and mute marks, a
 * top badge, a VIP mark and a mole tag. Child views are looked up once at construction and kept in
 * fields. bind reads the guest at the given position and writes mostly to the passed holder's
 * fields, while avatarFrameHelper and the context come from this instance. bindBadges chooses the
 * top badge from rank and cpLevel. A tap reports the guest's userId.
 */
package live.index.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.gender.AvatarStyler
import app.ui.util.getLengthDimen
import app.ui.util.setVisibleOrGone
import me.zennerel.core.weight.AvatarView
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.user.UserGender

class LiveGuestHolder(itemView: View) : app.cache.ui.BaseViewHolder(itemView) {

    val avatarView: AvatarView = itemView.findViewById(R.id.iv_avatar_container)
    /**
     * The styler wraps avatarView. bind resets its border to transparent before any halo styling.
     */
    val avatarFrameHelper: AvatarStyler = AvatarStyler(avatarView)
    val topFlagView: ImageView = itemView.findViewById(R.id.iv_top_flag)
    val capacityView: ImageView = itemView.findViewById(R.id.iv_capacity)
    val fieldControlView: ImageView = itemView.findViewById(R.id.iv_field_control)
    val linkGuestMuteView: ImageView = itemView.findViewById(R.id.iv_link_guest_mute)
    val nameView: TextView = itemView.findViewById(R.id.tv_link_guest_name)
    val moleView: TextView = itemView.findViewById(R.id.tv_mole)

    fun bind(holder: LiveGuestHolder, data: MutableList<LiveGuest>, position: Int, onClick: ((Int) -> Unit)) {
        // An out-of-range position throws here, before any view is touched.
        val liveGuest: LiveGuest = data[position]
        holder?.avatarView?.setAvatar(liveGuest.avatar)
        holder?.avatarView?.setAvatarFrame(liveGuest.frameUrl)
        avatarFrameHelper.setBorderRes(R.drawable.border_transparent)
        // Gender 1 is male and 2 is female. Other values clear the name's compound drawable.
        if (liveGuest.gender == UserGender.MALE.value) {
            val d = ContextCompat.getDrawable(itemView.context, R.drawable.live_gender_male)
            if (d != null) {
                // setCompoundDrawables draws nothing without explicit bounds, so they are set to
                // the drawable's minimum size.
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                holder.nameView.setCompoundDrawables(null, null, d, null)
            }
        } else if (liveGuest.gender == UserGender.FEMALE.value) {
            val d = ContextCompat.getDrawable(itemView.context, R.drawable.live_gender_female)
            if (d != null) {
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                holder.nameView.setCompoundDrawables(null, null, d, null)
            }
        } else {
            holder.nameView.setCompoundDrawables(null, null, null, null)
        }

        holder?.nameView?.text = liveGuest.name
        // The manager and mute marks are shown or hidden on every bind, so recycled rows do not
        // keep old states.
        if (liveGuest.isManager) holder?.fieldControlView?.visibility = View.VISIBLE else holder?.fieldControlView?.visibility = View.GONE
        if (liveGuest.isMute) holder?.linkGuestMuteView?.visibility = View.VISIBLE else holder?.linkGuestMuteView?.visibility = View.GONE
        bindBadges(liveGuest.rank, liveGuest.cpLevel, liveGuest.isFresh, liveGuest.isVIP, holder)
        holder?.itemView?.setOnClickListener {
            onClick(liveGuest.userId)
        }
        // A positive alpha styles the border by gender, with non-male treated as female, and plays
        // the halo. This happens on every bind while alpha stays above 0.
        if (liveGuest.alpha > 0) {
            avatarFrameHelper.applyGender(if (liveGuest.gender == UserGender.MALE.value) UserGender.MALE else UserGender.FEMALE, true)
            holder?.avatarView?.playHaloOnce()
        }
        // A null mole hides the tag. Otherwise the tag is shown and restyled.
        liveGuest.mole?.let {
            holder?.moleView?.setVisibleOrGone(true)
            // Only a published mole of type 2 gets c6 text on the c14 background. Every other
            // combination gets c7 on c12.
            if (it.moleType == 2 && it.molePublish) {
                holder?.moleView?.setTextColor(itemView.context.resources.getColor(R.color.zennerel_color_c6))
                holder?.moleView?.setBackground(itemView.context.resources.getDrawable(R.drawable.shape_c14_r2_rounded))
            } else {
                holder?.moleView?.setTextColor(itemView.context.resources.getColor(R.color.zennerel_color_c7))
                holder?.moleView?.setBackground(itemView.context.resources.getDrawable(R.drawable.shape_c12_r2_rounded))
            }
            holder?.moleView?.text = it.moleName
        } ?: let {
            holder?.moleView?.setVisibleOrGone(false)
        }
    }

    /**
     * For rank 1, cpLevel 2, 3 and 4 select their own art, and any other level selects the plain
     * one. Ranks 2 to 4 map to first, second and third, so rank 3 gives live_top_second. Other
     * ranks fall back to the fresh icon, or to 0.
     */
    fun bindBadges(rank: Int, cpLevel: Int, isFresh: Boolean, isVip: Boolean, holder: LiveGuestHolder?) {
        val resId: Int = when (rank) {
            1 -> if (cpLevel == 2) R.drawable.live_top_scp else if (cpLevel == 3) R.drawable.live_top_svcp else if (cpLevel == 4) R.drawable.live_top_svicp else R.drawable.live_top_cp
            2 -> R.drawable.live_top_first
            3 -> R.drawable.live_top_second
            4 -> R.drawable.live_top_third
            else -> if (isFresh) R.drawable.fresh else 0
        }
        // A badge gets a bottom margin of getLengthDimen(6).
        if (resId > 0) {
            (holder?.topFlagView?.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, getLengthDimen(6))
            // The params are assigned back because changing margins in place does not request a
            // new layout.
            holder?.topFlagView?.layoutParams = (holder?.topFlagView?.layoutParams as FrameLayout.LayoutParams)
        } else if (isFresh) {
            (holder?.topFlagView?.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
            holder?.topFlagView?.layoutParams = (holder?.topFlagView?.layoutParams as FrameLayout.LayoutParams)
        }
        // A resId of 0 clears the badge image.
        holder?.topFlagView?.setImageResource(resId)
        holder?.capacityView?.visibility = if (isVip) View.VISIBLE else View.GONE
    }
}
