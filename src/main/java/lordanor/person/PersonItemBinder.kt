/*
 * Fills one room-user row from a person item: avatar, rank, online label, grade, coins, voice clip
 * and gender icon. The same user also drives the row click. Audio playback setup and click
 * handling are left to subclasses through two abstract hooks.
 */
package lordanor.person

import app.base.BaseBindingItemBinder
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.stringOrDefault
import app.ui.util.visibleOrGone
import app.ui.util.visibleOrInvisible
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean
import me.zennerel.lordanor.R
import app.databinding.layout.LordanorRoomUserBinding

abstract class PersonItemBinder : BaseBindingItemBinder<PersonItem, LordanorRoomUserBinding>() {
    override fun getLayoutId(): Int = R.layout.lordanor_item_person

    override fun bindData(binding: LordanorRoomUserBinding, data: PersonItem, position: Int) {
        val user = data.user
        binding.setItemData(user)
        binding.avatarIcon.loadCircle(stringOrDefault(user.avatar))
        // Visibility follows the rank text, but the rank id is applied either way.
        binding.rankView.visibleOrGone(!user.rank.isNullOrEmpty())
        binding.rankView.setRankId(user.rankId)
        // The label is visible for a null status or any status other than 1, and hidden otherwise.
        binding.onlineText.visibleOrInvisible(user.status == null || user.status != 1)
        binding.gradeText.visibleOrGone(user.grade != 0f)
        binding.gradeView.visibleOrGone(user.grade != 0f)
        // A null coins value counts as non-zero, so only an explicit 0 hides the coin views.
        binding.coinsText.visibleOrGone(user.coins == null || user.coins != 0)
        binding.coinsView.visibleOrGone(user.coins == null || user.coins != 0)
        binding.voiceView.visibleOrGone(!user.audio.isNullOrBlank())
        binding.voiceView.audioUrl = stringOrDefault(user.audio)
        // Called after audioUrl is set, so the subclass sees this row's current clip together with
        // its position.
        bindAudio(binding.voiceView, position)
        // Only gender 1 gets the male icon; any other value, null included, gets the female icon.
        binding.nameText.setCompoundDrawablesRes(right = when (user.gender) {
            1 -> R.drawable.gender_male
            else -> R.drawable.gender_female
        })
        binding.root.clickJitter {
            onUserClick(user)
        }
    }

    abstract fun onUserClick(user: LordanorRoomPersonListBean.User)
    abstract fun bindAudio(view: AudioPlayView, position: Int)
}
