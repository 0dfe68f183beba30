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
import ui.util.loadCpLevel
import app.ui.util.stringOrDefault
import ui.util.visibleOrGone

abstract class RequestLinkItem : BaseBindingAdapter<LiveGuest, BaseMicSeatItemBinding>() {

    override val layoutId: Int = R.layout.live_item_request_link

    var showTeam: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    fun removeItem(position: Int) {
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BindingViewHolder<BaseMicSeatItemBinding>,
                         position: Int, data: LiveGuest, binding: BaseMicSeatItemBinding) {
        binding.ivAvatar.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.tvUserName.text = data.name
        if (data.gender == UserGender.MALE.value) {
            binding.genderIcon.setImageResource(R.drawable.gender_male)
        } else {
            binding.genderIcon.setImageResource(R.drawable.gender_female)
        }
        if (data.cpLevel > 0) {
            binding.ivCpLevel.loadCpLevel(data.cpLevel)
            binding.ivCpLevel.visibility = View.VISIBLE
        } else {
            binding.ivCpLevel.visibility = View.GONE
        }

        binding.ivManager.visibleOrGone(data.isManager)
        binding.ivGuard.visibleOrGone(data.isGuard)
        binding.ivFresh.visibleOrGone(data.isFresh)
        binding.ivFame.visibleOrGone(data.isFame)
        binding.ivCapacity.visibleOrGone(data.isVIP)

        val krypton = data.level?.krypton
        if (krypton != null && !krypton.isHide && krypton.level > 0) {
            binding.tvKryptonLevel.setLevel(krypton.level)
            binding.tvKryptonLevel.visibility = View.VISIBLE
        } else {
            binding.tvKryptonLevel.visibility = View.GONE
        }

        val voice = data.level?.voice
        if (voice != null && !voice.isHide && voice.level > 0) {
            binding.tvVoiceLevel.setLevel(voice.level)
            binding.tvVoiceLevel.visibility = View.VISIBLE
        } else {
            binding.tvVoiceLevel.visibility = View.GONE
        }

        binding.ivUserTeam.visibleOrGone(showTeam)
        binding.ivUserTeam.setImageResource(
            when(data.seq) {
                1 -> R.drawable.live_team_list_1
                2 -> R.drawable.live_team_list_2
                3 -> R.drawable.live_team_list_3
                4 -> R.drawable.live_team_list_4
                else -> R.drawable.live_team_list_main
            }
        )

        binding.tvAgree.clickJitter {
            onAgreeClick(data, position)
        }
        binding.clItem.clickJitter {
            onItemClick(data)
        }
    }

    abstract fun onAgreeClick(guest: LiveGuest, position: Int)

    abstract fun onItemClick(guest: LiveGuest)
}
