/*
 * Binds each live-room guest into a list row, showing avatar, name, gender, role badges, level
 * cards, team icon and an invite button, and hands row and invite taps to subclasses through two
 * abstract callbacks. The list always reports one extra row past the guests, with its own view
 * type. The team-icon flag and the per-guest alpha and link fields change what bindItem draws, and
 * the setter and mark methods redraw only when they change something.
 */
package live.adapter

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.callstate.UserSession
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCpLevel
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import live.databinding.LevelCardBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.user.UserGender

abstract class LiveGuestAdapter(private val inviteEnabled: Boolean)
    : BaseBindingAdapter<LiveGuest, LevelCardBinding>() {
    private val layoutRes = R.layout.live_item_on_line
    /**
     * Shared by every row; only setShowUserTeam changes it.
     */
    private var showUserTeam: Boolean = false

    init {
        setPageSize(10)
    }

    fun setShowUserTeam(show: Boolean) {
        // Skips the full-list redraw when the flag is unchanged.
        if (showUserTeam == show) return
        showUserTeam = show
        notifyDataSetChanged()
    }

    fun resetGuestAlpha(position: Int) {
        // Out-of-range positions are ignored rather than throwing; setting alpha to 1.0 makes
        // bindItem show the invite label disabled.
        if (position < 0 || position >= getItems().size) return
        getItems()[position].alpha = 1.0F
        notifyItemChanged(position)
    }

    fun markGuestLinked(position: Int) {
        if (position < 0 || position >= getItems().size) return
        getItems()[position].isLink = true
        notifyItemChanged(position)
    }

    override fun getLayoutId(): Int = layoutRes

    /**
     * One slot past the guests, so an empty list still has one row.
     */
    override fun getItemCount(): Int = getItems().size + 1

    /**
     * Only the trailing slot, where position equals the guest count, gets the fixed type; every
     * guest row uses the base adapter's type.
     */
    override fun getItemViewType(position: Int): Int = if (getItems().size == position) 9999 else getViewType(position)

    /**
     * A null list is ignored; otherwise items are appended and the whole list redrawn.
     */
    override fun appendItems(list: List<LiveGuest>?) {
        list ?: return
        getItems().addAll(list)
        notifyDataSetChanged()
    }

    override fun bindItem(holder: BindingViewHolder<LevelCardBinding>, position: Int, data: LiveGuest,
                          binding: LevelCardBinding) {
        binding.ivAvatar.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.tvText4.text = data.name
        binding.ivImage3.setImageResource(if (data.gender == UserGender.MALE.value) {
            R.drawable.gender_male
        } else {
            R.drawable.gender_female
        })
        binding.tvText3.setVisibleOrGone(data.isOwner)
        binding.ivImage5.setVisibleOrGone(data.isManager)
        if (data.cpLevel > 0) {
            binding.ivFrame.setCpLevel(data.cpLevel)
            binding.ivFrame.visibility = View.VISIBLE
        } else {
            binding.ivFrame.visibility = View.GONE
        }
        binding.ivImage4.setVisibleOrGone(data.isGuard)
        binding.ivImage2.setVisibleOrGone(data.isFresh)
        binding.ivBadge.setVisibleOrGone(data.isVIP)
        binding.ivImage1.setVisibleOrGone(data.isFame)
        // The link label never shows for the owner, even when isLink is set.
        binding.tvText2.setVisibleOrGone(if (data.isOwner) false else data.isLink)

        // Hidden when level or krypton is null, when marked hidden, or when the level is 0 or
        // less; a rebound row must reset visibility in every case.
        data.level?.krypton?.let {
            if (!it.isHide && it.level > 0) {
                binding.vCard.level = it.level
                binding.vCard.visibility = View.VISIBLE
            } else {
                binding.vCard.visibility = View.GONE
            }
        } ?: { binding.vCard.visibility = View.GONE }.invoke()
        data.level?.voice?.let {
            if (!it.isHide && it.level > 0) {
                binding.vSecondCard.level = it.level
                binding.vSecondCard.visibility = View.VISIBLE
            } else {
                binding.vSecondCard.visibility = View.GONE
            }
        } ?: { binding.vSecondCard.visibility = View.GONE }.invoke()
        // The invite button only appears for a guest who is not linked, not the owner and not the
        // signed-in user, and only when invites are enabled.
        if (!data.isLink && inviteEnabled && UserSession.currentUserId != data.userId && !data.isOwner) {
            // Alpha of exactly 1.0 shows the invite label dimmed to 0.3 and disabled; any other
            // alpha shows the on-mic label, enabled and clickable.
            if (data.alpha == 1.0F) {
                binding.tvText1.setVisibleOrGone(true)
                binding.tvText1.text = holder.itemView.context.getString(R.string.live_on_wheat_invite)
                binding.tvText1.setEnabledAndAlpha(false, 0.3F)
            } else {
                binding.tvText1.setVisibleOrGone(true)
                binding.tvText1.text = holder.itemView.context.getString(R.string.live_on_wheat)
                binding.tvText1.setEnabledAndAlpha(true)
                binding.tvText1.clickJitter {
                    onInviteClick(data, position)
                }
            }
        } else {
            binding.tvText1.setVisibleOrGone(false)
        }
        binding.ivImage6.setVisibleOrGone(showUserTeam)
        // Sequences 1 to 4 get their own icons; 0, negatives and anything above 4 get the main
        // icon.
        binding.ivImage6.setImageResource(when (data.seq) {
            1 -> R.drawable.live_team_list_1
            2 -> R.drawable.live_team_list_2
            3 -> R.drawable.live_team_list_3
            4 -> R.drawable.live_team_list_4
            else -> R.drawable.live_team_list_main
        })
        binding.clRoot.clickJitter {
            onItemClick(data)
        }
    }

    abstract fun onItemClick(guest: LiveGuest)

    /**
     * Receives the adapter position so the caller can update that row, for example via
     * markGuestLinked.
     */
    abstract fun onInviteClick(guest: LiveGuest, position: Int)
}
