/*
 * Abstract adapter for ad banners: each item loads its image into iv_content and forwards taps to
 * onAdsClick, which a subclass must implement.
 */
package live.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import android.widget.ImageView
import app.live.util.databinding.LiveItemAdsBinding
import app.ui.util.clickJitter
import app.ui.util.loadUrl
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveRoomAds

abstract class LiveAdsItem : BaseBindingAdapter<LiveRoomAds, LiveItemAdsBinding>() {

    override fun getLayoutId(): Int = R.layout.live_item_ads

    override fun bindItem(
            holder: BindingViewHolder<LiveItemAdsBinding>,
            position: Int,
            data: LiveRoomAds,
            binding: LiveItemAdsBinding
    ) {
        binding.root.apply {
            clickJitter(2000L) {
                onAdsClick(data, position)
            }
        }
        // The image view is looked up by id here rather than reached through the binding.
        binding.root.findViewById<ImageView>(R.id.iv_content).run {
            loadUrl(data.image)
        }
    }

    /**
     * Receives the tapped ad and the position it had when it was bound.
     */
    abstract fun onAdsClick(data: LiveRoomAds, position: Int)

}
