package live.adapter

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.callstate.UserSession
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.loadCpLevel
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
    private var showUserTeam: Boolean = false

    init {
        // Page size is fixed at 10 for this list.
        pageSize = 10
    }

    /**
     * Skips the full redraw when the flag is unchanged.
     */
    fun setShowUserTeam(show: Boolean) {
        if (showUserTeam == show) return
        showUserTeam = show
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions are ignored. Alpha 1.0 makes bindItem show the invite button
     * disabled.
     */
    fun resetGuestAlpha(position: Int) {
        if (position < 0 || position >= data.size) return
        data[position].alpha = 1.0F
        notifyItemChanged(position)
    }

    fun markGuestLinked(position: Int) {
        if (position < 0 || position >= data.size) return
        data[position].isLink = true
        notifyItemChanged(position)
    }

    override fun getLayoutId(): Int = layoutRes

    /**
     * One extra slot after the guests, given view type 9999.
     */
    override fun getItemCount(): Int = data.size + 1

    override fun getItemViewType(position: Int): Int = if (data.size == position) 9999 else getViewType(position)

    override fun appendItems(list: List<LiveGuest>?) {
        list ?: return
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun bindItem(holder: BindingViewHolder<LevelCardBinding>, position: Int, data: LiveGuest,
                          binding: LevelCardBinding) {
        binding.ivAvatar.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.tvUserName.text = data.name
        binding.nameIcon.setImageResource(if (data.gender == UserGender.MALE.value) {
            R.drawable.gender_male
        } else {
            R.drawable.gender_female
        })
        binding.tvOwner.setVisibleOrGone(data.isOwner)
        binding.ivManager.setVisibleOrGone(data.isManager)
        if (data.cpLevel > 0) {
            binding.ivCpLevel.loadCpLevel(data.cpLevel)
            binding.ivCpLevel.visibility = View.VISIBLE
        } else {
            binding.ivCpLevel.visibility = View.GONE
        }
        binding.ivGuard.setVisibleOrGone(data.isGuard)
        binding.ivFresh.setVisibleOrGone(data.isFresh)
        binding.ivCapacity.setVisibleOrGone(data.isVIP)
        binding.ivFame.setVisibleOrGone(data.isFame)
        // The owner never gets the on-wheat marker, even when linked.
        binding.tvOnWheat.setVisibleOrGone(if (data.isOwner) false else data.isLink)

        data.level?.krypton?.let {
            if (!it.isHide && it.level > 0) {
                binding.tvKryptonLevel.setLevel(it.level)
                binding.tvKryptonLevel.visibility = View.VISIBLE
            } else {
                binding.tvKryptonLevel.visibility = View.GONE
            }
        } ?: { binding.tvKryptonLevel.visibility = View.GONE }.invoke()
        data.level?.voice?.let {
            if (!it.isHide && it.level > 0) {
                binding.tvVoiceLevel.setLevel(it.level)
                binding.tvVoiceLevel.visibility = View.VISIBLE
            } else {
                binding.tvVoiceLevel.visibility = View.GONE
            }
        } ?: { binding.tvVoiceLevel.visibility = View.GONE }.invoke()
        // Invite shows only for unlinked guests other than the owner and the current user, and
        // only when inviting is enabled.
        if (!data.isLink && inviteEnabled && UserSession.currentUserId != data.userId && !data.isOwner) {
            // Alpha 1.0 shows the invite text disabled at 0.3 alpha; any other alpha enables the
            // on-wheat button.
            if (data.alpha == 1.0F) {
                binding.tvInvite.setVisibleOrGone(true)
                binding.tvInvite.text = holder.itemView.context.getString(R.string.live_on_wheat_invite)
                binding.tvInvite.setEnabledAndAlpha(false, 0.3F)
            } else {
                binding.tvInvite.setVisibleOrGone(true)
                binding.tvInvite.text = holder.itemView.context.getString(R.string.live_on_wheat)
                binding.tvInvite.setEnabledAndAlpha(true)
                binding.tvInvite.clickJitter {
                    // Passes the position of this bind so the caller can update that row, for
                    // example with markGuestLinked.
                    onInviteClick(data, position)
                }
            }
        } else {
            binding.tvInvite.setVisibleOrGone(false)
        }
        binding.ivUserTeam.setVisibleOrGone(showUserTeam)
        // seq 1 to 4 get their own icon; any other value falls back to the main icon.
        binding.ivUserTeam.setImageResource(when (data.seq) {
            1 -> R.drawable.live_team_list_1
            2 -> R.drawable.live_team_list_2
            3 -> R.drawable.live_team_list_3
            4 -> R.drawable.live_team_list_4
            else -> R.drawable.live_team_list_main
        })
        binding.clItem.clickJitter {
            onItemClick(data)
        }
    }

    abstract fun onItemClick(guest: LiveGuest)

    abstract fun onInviteClick(guest: LiveGuest, position: Int)
}
