package live.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import live.databinding.BaseLiveRankItemBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveRankOwner
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import ui.util.visibleOrGone

abstract class RankOwnerItem : BaseBindingAdapter<LiveRankOwner, BaseLiveRankItemBinding>() {

    override val layoutId = R.layout.live_rank_owner_item

    override fun convert(holder: BindingViewHolder<BaseLiveRankItemBinding>, position: Int, data: LiveRankOwner, binding: BaseLiveRankItemBinding) {
        binding.honeCrown.visibleOrGone(position == 0)
        binding.borderImage.setImageResource(
            when (position) {
                0 -> R.drawable.live_index_rank_border_1
                1 -> R.drawable.live_index_rank_border_2
                else -> R.drawable.live_index_rank_border_3
            }
        )
        binding.civLiveRankTop.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.civLiveRankTop.clickJitter {
            onTopClick()
        }
    }

    abstract fun onTopClick()
}
