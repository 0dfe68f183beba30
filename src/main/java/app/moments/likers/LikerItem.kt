/*
 * Binds one moment liker into a list row: avatar and frame, gender icon, VIP and fresh badges,
 * like time and name. The layout id is fixed, and subclasses supply only onItemClick, which gets
 * the row's user and position. Each user is wrapped in LikerData so it can serve as a paging item.
 */
package app.moments.likers

import app.base.BaseBindingItemBinder
import app.moments.binding.AbstractUserBinding
import app.paging.BaseItem
import app.ui.util.clickJitter
import app.ui.util.formatTimestamp
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.model.data.moments.MomentsLikers
import me.zennerel.model.data.user.UserGender
import me.zennerel.moments.R

abstract class LikerItem : BaseBindingItemBinder<LikerItem.LikerData, AbstractUserBinding>() {

    val layoutRes = R.layout.moments_like_list_item

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun bindData(binding: AbstractUserBinding, data: LikerData, position: Int) {
        binding.avatarView.setAvatar(data.user.avatar.stringOrDefault())
        binding.avatarView.setAvatarFrame(data.user.frameUrl.stringOrDefault())

        // Any gender value other than UserGender.MALE.value, unknown values included, shows the
        // female icon.
        val gender = if (data.user.gender == UserGender.MALE.value) {
            R.drawable.gender_male
        } else {
            R.drawable.gender_female
        }
        binding.includeUserIdentification.ivGender.setImageResource(gender)
        binding.includeUserIdentification.ivCapacity.setVisibleOrGone(data.user.isVIP)
        binding.includeUserIdentification.ivFresh.setVisibleOrGone(data.user.isFresh)
        binding.tvTime.text = formatTimestamp(data.user.likeTime)
        binding.tvName.text = data.user.name

        // The handler is set again on every bind, so it reports the position from the latest bind.
        binding.root.clickJitter {
            onItemClick(data.user, position)
        }
    }

    abstract fun onItemClick(user: MomentsLikers.User, position: Int)

    class LikerData(val user: MomentsLikers.User) : BaseItem()
}
