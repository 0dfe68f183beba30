/*
 * Binds one friend to a share row and leaves the actual sharing to a subclass through
 * onShareClick. Each row's shared state comes from the caller's selectedIds list of user id
 * strings. The binder reads that list on bind and appends to it once a share succeeds, so recycled
 * rows keep showing Shared.
 */
package live.share

import android.view.View
import app.base.BaseBindingItemBinder
import app.callstate.UserSession
import app.paging.BaseItem
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.formatOnlineStatus
import app.ui.util.intOrDefault
import app.ui.util.isOnlineText
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import live.databinding.OnlineUserBinding
import me.zennerel.live.R
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.UserGender

abstract class FriendShareItem(private val selectedIds: MutableList<String>?) :
    BaseBindingItemBinder<FriendShareItem.FriendData, OnlineUserBinding>() {
    class FriendData(val friend: Friend) : BaseItem()

    override fun getLayoutId(): Int = R.layout.live_item_share_friends

    override fun bindData(binding: OnlineUserBinding, item: FriendData, position: Int) {
        binding.ivAvatar.loadCircle(item.friend.avatar.stringOrDefault(), PictureType.AVATAR)
        // Any gender other than male gets the female icon.
        binding.tvUserName.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (item.friend.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female,
            0
        )

        binding.tvUserName.text = UserSession.getContactNoteOrDefault(
            item.friend.userId.intOrDefault(),
            item.friend.name.stringOrDefault()
        )

        binding.tvDesc.text = "${item.friend.userId}"
        // The dot shows only when the formatted login time reads as online.
        binding.ivOnline.visibility =
            if (item.friend.loginTime.formatOnlineStatus().isOnlineText()) View.VISIBLE else View.GONE
        // With a null selectedIds, no row is ever marked shared.
        if (selectedIds?.any { it == "${item.friend.userId}" } == true) {
            binding.tvShare.text = getContextString(R.string.base_shared)
            binding.tvShare.isEnabled = false
        } else {
            binding.tvShare.text = getContextString(R.string.base_share)
            binding.tvShare.isEnabled = true
        }
        binding.tvShare.clickJitter {
            // The subclass calls onShareSuccess when sharing works; only then is the id recorded
            // and the button disabled.
            onShareClick(item, position) {
                selectedIds?.add("${item.friend.userId}")
                binding.tvShare.text = getContextString(R.string.base_shared)
                binding.tvShare.isEnabled = false
            }
        }
    }

    abstract fun onShareClick(
        item: FriendData,
        position: Int,
        onShareSuccess: () -> Unit
    )
}
