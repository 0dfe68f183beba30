/*
 * Binds one mate list row: the avatar with an online badge derived from the active time, the name
 * with a gender icon, a flow-wrapped label list, and a click that reports the user id. Subclasses
 * supply onUserClick. A user id of zero marks an empty row, which keeps its space, stays hidden
 * and ignores clicks.
 */
package me.zennerel.user.label.adapter

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.isOnlineText
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrInvisible
import app.ui.util.stringOrDefault
import app.gender.AvatarStyler
import user.databinding.UserMateLabelBinding
import app.user.matelabel.MateUserItem
import app.user.matelabel.PersonLabelAdapter
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.user.R

abstract class UserMateLabelPersonViewBinder : BindingItemAdapter<MateUserItem, UserMateLabelBinding>() {

    private val layoutId = R.layout.item_user_mate_label_person

    override fun getLayoutId(): Int = layoutId

    override fun bindItem(binding: UserMateLabelBinding, itemData: MateUserItem, position: Int) {
        val user = itemData.value
        binding.ivAvatar.setAvatar(user.avatar.stringOrDefault())
        AvatarStyler(binding.ivAvatar).setOnlineBadge(user.activeTime.isOnlineText())
        binding.tvName.text = user.name
        binding.tvName.setCompoundDrawablesRes(
            right = if (user.gender == 2) {
                R.drawable.gender_female
            } else {
                R.drawable.gender_male
            }
        )
        // A fresh non-scrolling layout manager and adapter are set on every bind, so a recycled
        // row never keeps the previous user's labels.
        binding.rvLabel.layoutManager = object : FlowLayoutManager() {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvLabel.adapter = PersonLabelAdapter(user.labels.listOrDefault())
        binding.root.clickJitter {
            if (user.userId != 0) {
                onUserClick(user.userId.intOrDefault())
            }
        }
        binding.clMain.setVisibleOrInvisible(user.userId != 0)
    }

    abstract fun onUserClick(targetUserId: Int)
}
