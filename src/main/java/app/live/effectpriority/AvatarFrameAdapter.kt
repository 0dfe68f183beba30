/*
 * Binds avatar-frame rows to a shared layout and leaves click handling to subclasses through
 * onItemClick, which receives the frame and its position.
 */
package app.live.effectpriority

import android.view.View
import app.callstate.UserSession
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding4.AvatarFrameBaseBinding
import app.ui.util.clickJitter
import me.zennerel.model.data.user.AvatarFrames
import me.zennerel.twoapp.R

abstract class AvatarFrameAdapter : BaseBindingAdapter<AvatarFrames.Frame, AvatarFrameBaseBinding>() {

    override fun getLayoutId() = R.layout.item_avatar_frames

    override fun bindItem(holder: BindingViewHolder<AvatarFrameBaseBinding>, position: Int, item: AvatarFrames.Frame, binding: AvatarFrameBaseBinding) {
        item.imageUrl?.let { binding.mAvatarView.setAvatarFrame(it) }
        // Every row shows the avatar held in UserSession, so rows differ only by frame, name,
        // expiry and the using marker.
        binding.mAvatarView.setAvatar(UserSession.currentAvatar)
        binding.mNameText.text = item.name
        binding.mTimeText.text = item.expireTime.toString()
        binding.mUsingText.visibility = if (item.using) View.VISIBLE else View.GONE
        binding.root.clickJitter {
            onItemClick(item, position)
        }
    }

    abstract fun onItemClick(frame: AvatarFrames.Frame, position: Int)
}
