/*
 * Binds one user from a friend search to the same share row layout as the friend list, handing the
 * share action to a subclass via onShareClick. Rows read the caller's selectedIds list of user id
 * strings to show Shared or Share. A successful share appends to that list, so the state survives
 * rebinding.
 */
package live.share

import android.view.View
import app.base.BaseBindingItemBinder
import app.callstate.UserSession
import app.paging.BaseItem
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import live.databinding.OnlineUserBinding
import me.zennerel.live.R
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.model.data.user.UserGender

abstract class SearchUserItem(
    private val selectedIds: MutableList<String>?
) : BaseBindingItemBinder<SearchUserItem.SearchUserData, OnlineUserBinding>() {
    class SearchUserData(val user: SearchUserModel) : BaseItem()

    override fun getLayoutId(): Int = R.layout.live_item_share_friends

    override fun bindData(binding: OnlineUserBinding, item: SearchUserData, position: Int) {
        binding.ivAvatar.loadCircle(item.user.avatar.stringOrDefault(), PictureType.AVATAR)
        // Non-male genders all get the female icon.
        binding.tvUserName.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (item.user.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female,
            0
        )

        binding.tvUserName.text = UserSession.getContactNoteOrDefault(
            item.user.userId.intOrDefault(),
            item.user.name.stringOrDefault()
        )

        binding.tvDesc.text = "${item.user.userId}"
        binding.ivOnline.visibility = View.GONE
        // A null selectedIds leaves every row shareable and records nothing.
        if (selectedIds?.any { it == "${item.user.userId}" } == true) {
            binding.tvShare.text = getContextString(R.string.base_shared)
            binding.tvShare.isEnabled = false
        } else {
            binding.tvShare.text = getContextString(R.string.base_share)
            binding.tvShare.isEnabled = true
        }
        binding.tvShare.clickJitter {
            // Only when the subclass reports success is the id stored and the button locked, which
            // prevents a repeat share from this row.
            onShareClick(item, position) {
                selectedIds?.add("${item.user.userId}")
                binding.tvShare.text = getContextString(R.string.base_shared)
                binding.tvShare.isEnabled = false
            }
        }
    }

    /**
     * Implementations must invoke onShareSuccess after a successful share for the row to update.
     */
    abstract fun onShareClick(
        item: SearchUserData,
        position: Int,
        onShareSuccess: () -> Unit
    )
}
