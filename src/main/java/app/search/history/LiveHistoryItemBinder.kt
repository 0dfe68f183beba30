/*
 * Shows one live-history record as a user row: the owner's name, an avatar styled by gender and
 * live status, a live badge whose icon follows gender, and a debounced click. Subclasses supply
 * only onItemClick, which receives the bound record and its position.
 */
package app.search.history

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.gender.AvatarStyler
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.model.data.live.LiveHistory
import me.zennerel.model.data.user.UserGender
import me.zennerel.user.R
import user.databinding.UserItemBinding

abstract class LiveHistoryItemBinder : BaseBindingAdapter<LiveHistory.Result, UserItemBinding>() {
  override fun getLayoutId(): Int = R.layout.user_item_live

  override fun bindItem(
    holder: BindingViewHolder<UserItemBinding>,
    position: Int,
    data: LiveHistory.Result,
    binding: UserItemBinding
  ) {
    binding.tvName.text = data.ownerName
    val avatar = AvatarStyler(binding.ivAvatar)
    // Only isLiving == 1 counts as live. A null gender falls back through intOrDefault before
    // styling.
    avatar.setGender(data.isLiving == 1, data.ownerGender.intOrDefault())
    avatar.setAvatar(data.ownerAvatar.stringOrDefault())
    if (data.isLiving == 1) {
      binding.ivThingLive.visibility = View.VISIBLE
      // Any gender value other than UserGender.MALE.value gets the female badge, including a
      // missing one.
      val isMale = data.ownerGender == UserGender.MALE.value
      if (isMale) {
        binding.ivThingLive.setImageResource(R.drawable.user_living_male)
      } else {
        binding.ivThingLive.setImageResource(R.drawable.user_living_female)
      }
    } else {
      // The badge is hidden explicitly, so a view that showed it for an earlier record does not
      // keep it.
      binding.ivThingLive.visibility = View.GONE
    }
    // The listener is set again on each bind, so a click always reports the record and position
    // bound last.
    binding.root.clickJitter {
      onItemClick(data, position)
    }
  }

  abstract fun onItemClick(data: LiveHistory.Result, position: Int)

}
