/*
 * Binds one liked-by user per row: avatar with frame, name, gender icon, VIP, fresh and friend
 * badges, and a like count. Tapping the avatar opens UserInfoActivity for that user.
 */
package app.avatar.adapter

import android.content.Intent
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import user.databinding.UserProfileBinding
import me.zennerel.model.data.user.UserLikeGroup
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity

class LikeUserAdapter : BaseBindingAdapter<UserLikeGroup.LikeUser, UserProfileBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.user_like_photo_user_group_item
    }

    override fun bindItem(holder: BindingViewHolder<UserProfileBinding>, position: Int, data: UserLikeGroup.LikeUser, binding: UserProfileBinding) {
        holder.itemDataBinding.ivAvatar.setAvatar(data.avatar)
        holder.itemDataBinding.ivAvatar.setAvatarFrame((data.frameUrl))
        holder.itemDataBinding.tvName.text = data.name
        // Gender 1 picks the male icon. Any other value shows the female icon.
        holder.itemDataBinding.includeUserIdentification.ivGender.setImageResource(if (data.gender == 1) R.drawable.gender_male else R.drawable.gender_female)
        holder.itemDataBinding.includeUserIdentification.ivCapacity.setVisibleOrGone(data.isVIP)//VIP
        holder.itemDataBinding.includeUserIdentification.ivFresh.setVisibleOrGone(data.isFresh)
        holder.itemDataBinding.tvRelationship.setVisibleOrGone(data.isFriend)
        // The like number is put into the user_moment_like_count format string.
        holder.itemDataBinding.tvLikeCount.text = holder.itemDataBinding.root.context.getString(R.string.user_moment_like_count,data.likeNumber)
        holder.itemDataBinding.ivAvatar.clickJitter {
            // The user id goes into the "tuid" extra, and the tapped view's own context starts the
            // activity.
            Intent(it.context,UserInfoActivity::class.java).apply {
                putExtra("tuid",data.userId)
                it.context.startActivity(this)
            }

        }
    }
}
