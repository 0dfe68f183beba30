/*
 * Binds effect rows, each with an icon, name, expiry text and a using marker, and hands taps to
 * the subclass's onItemClick with the effect and its bound position.
 */
package app.live.effectpriority

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding4.EffectItemBaseBinding
import app.ui.util.clickJitter
import app.ui.util.loadUrl
import me.zennerel.model.data.main.Effect
import me.zennerel.twoapp.R

abstract class EffectAdapter : BaseBindingAdapter<Effect, EffectItemBaseBinding>() {

    override fun getLayoutId() = R.layout.item_effect

    override fun bindItem(holder: BindingViewHolder<EffectItemBaseBinding>, position: Int, item: Effect, binding: EffectItemBaseBinding) {
        binding.mIconImage.loadUrl(item.imageUrl)
        binding.mNameText.text = item.name
        binding.mTimeText.text = item.expiredTime
        binding.mUsingText.visibility = if (item.using) View.VISIBLE else View.GONE

        // clickJitter wraps the tap handler; the position passed is the one captured when the row
        // was bound.
        binding.mRootLayout.clickJitter {
            onItemClick(item, position)
        }
    }

    abstract fun onItemClick(effect: Effect, position: Int)
}
