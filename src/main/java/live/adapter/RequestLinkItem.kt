/*
 * Binds link-request guests into mic-seat rows. Each row shows avatar, name, gender, cp level,
 * role and status badges, krypton and voice levels, and an optional team icon. Taps on the invite
 * text and on the row go to the abstract onAgreeClick and onItemClick. Both showTeam and
 * removeItem refresh the whole list.
 */
package live.adapter

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import live.databinding.BaseMicSeatItemBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.user.UserGender
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCpLevel
import app.ui.util.stringOrDefault
import app.ui.util.visibleOrGone

abstract class RequestLinkItem : BaseBindingAdapter<LiveGuest, BaseMicSeatItemBinding>() {

    override fun getLayoutId(): Int = R.layout.live_item_request_link

    var showTeam: Boolean = false
        set(value) {
            // Setting the same value again returns early, which avoids a full rebind.
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    fun removeItem(position: Int) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < getItems().size) {
            getItems().removeAt(position)
            // A full refresh rebinds every row, so the positions captured by the click handlers
            // match the shortened list again.
            notifyDataSetChanged()
        }
    }

    override fun bindItem(holder: BindingViewHolder<BaseMicSeatItemBinding>,
                         position: Int, data: LiveGuest, binding: BaseMicSeatItemBinding) {
        binding.avatarIcon.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.ownerText.text = data.name
        if (data.gender == UserGender.MALE.value) {
            binding.genderIcon.setImageResource(R.drawable.gender_male)
        } else {
            binding.genderIcon.setImageResource(R.drawable.gender_female)
        }
        // A cp level of zero or below hides the icon.
        if (data.cpLevel > 0) {
            binding.cpLevelIcon.setCpLevel(data.cpLevel)
            binding.cpLevelIcon.visibility = View.VISIBLE
        } else {
            binding.cpLevelIcon.visibility = View.GONE
        }

        binding.managerIcon.visibleOrGone(data.isManager)
        binding.guardIcon.visibleOrGone(data.isGuard)
        binding.freshIcon.visibleOrGone(data.isFresh)
        binding.fameIcon.visibleOrGone(data.isFame)
        binding.capacityIcon.visibleOrGone(data.isVIP)

        // A level is shown only when it exists, is not hidden and is above zero. A null level, a
        // hidden level or level 0 leaves the view gone.
        val krypton = data.level?.krypton
        if (krypton != null && !krypton.isHide && krypton.level > 0) {
            binding.kryptonLevelView.level = krypton.level
            binding.kryptonLevelView.visibility = View.VISIBLE
        } else {
            binding.kryptonLevelView.visibility = View.GONE
        }

        val voice = data.level?.voice
        if (voice != null && !voice.isHide && voice.level > 0) {
            binding.voiceLevelView.level = voice.level
            binding.voiceLevelView.visibility = View.VISIBLE
        } else {
            binding.voiceLevelView.visibility = View.GONE
        }

        // The team image is set even while hidden, so it is already right when showTeam turns on.
        binding.userTeamIcon.visibleOrGone(showTeam)
        binding.userTeamIcon.setImageResource(
            when(data.seq) {
                1 -> R.drawable.live_team_list_1
                2 -> R.drawable.live_team_list_2
                3 -> R.drawable.live_team_list_3
                4 -> R.drawable.live_team_list_4
                else -> R.drawable.live_team_list_main
            }
        )

        // The position is captured at bind time and passed back as is, so onAgreeClick callers
        // that index into the list rely on rows being rebound after changes.
        binding.inviteText.clickJitter {
            onAgreeClick(data, position)
        }
        binding.rootLayout.clickJitter {
            onItemClick(data)
        }
    }

    abstract fun onAgreeClick(guest: LiveGuest, position: Int)

    abstract fun onItemClick(guest: LiveGuest)
}
