/*
 * Binds one row of a ranking strip from a LiveRankOwner. Only the first row gets the crown. The
 * border depends on the row's position, the avatar is drawn as a circle, and tapping it calls the
 * subclass's onTopClick.
 */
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
import app.ui.util.setVisibleOrGone

abstract class RankOwnerItem : BaseBindingAdapter<LiveRankOwner, BaseLiveRankItemBinding>() {

    override fun getLayoutId() = R.layout.live_rank_owner_item

    override fun bindItem(holder: BindingViewHolder<BaseLiveRankItemBinding>, position: Int, data: LiveRankOwner, binding: BaseLiveRankItemBinding) {
        binding.crownImage.setVisibleOrGone(position == 0)
        binding.borderImage.setImageResource(
            when (position) {
                0 -> R.drawable.live_index_rank_border_1
                1 -> R.drawable.live_index_rank_border_2
                else -> R.drawable.live_index_rank_border_3
            }
        )
        binding.rankTopImage.loadCircle(data.avatar.stringOrDefault(), PictureType.AVATAR)
        // onTopClick gets neither the row nor its data, so a tap on any avatar looks the same to
        // the subclass.
        binding.rankTopImage.clickJitter {
            onTopClick()
        }
    }

    abstract fun onTopClick()
}
