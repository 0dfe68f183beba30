package live.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.live.databinding.LiveAdsBinding
import app.ui.util.clickJitter
import app.ui.util.loadUrl
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveRoomAds

/**
 * Taps on an ad go through clickJitter with a 2000 ms window. Subclasses decide what a click does,
 * given the item and its adapter position.
 */
abstract class LiveAdsItem : BaseBindingAdapter<LiveRoomAds, LiveAdsBinding>() {

    override val layoutId: Int = R.layout.live_item_ads

    override fun bindItem(
            holder: BindingViewHolder<LiveAdsBinding>,
            position: Int,
            data: LiveRoomAds,
            binding: LiveAdsBinding
    ) {
        binding.root.apply {
            clickJitter(2000L) {
                onAdsClick(data, position)
            }
        }
        binding.ivContent.run {
            loadUrl(data.image)
        }
    }

    abstract fun onAdsClick(data: LiveRoomAds, position: Int)

}
