/*
 * Binds one live-room brief into a card showing the cover, category, red packet, PK and plugin
 * icons, the owner's badges, the topic and the location. Each optional view has its visibility set
 * on every bind, so a recycled card keeps no state from an earlier item. A tap on the card goes to
 * onLiveClick, which each subclass supplies.
 */
package app.live.label

import android.view.View
import app.base.BaseBindingItemBinder
import live.databinding.LiveCardBaseBinding
import app.ui.util.PictureType
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.loadGif
import app.ui.util.loadRoundedImage
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.live.R
import me.zennerel.model.data.user.UserGender

internal abstract class LiveBriefBinder : BaseBindingItemBinder<LiveBriefItem, LiveCardBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.live_item_live_brief

    override fun bindData(binding: LiveCardBaseBinding, data: LiveBriefItem, position: Int) {
        val liveInfo = data.value

        binding.liveCoverIcon.loadRoundedImage(stringOrDefault(liveInfo.coverImage), getLengthDimen(2).toFloat(), type = PictureType.LIVE_COVER)
        // A null or empty category hides the label; otherwise the label shows the text on its
        // label background.
        if (liveInfo.category.isNullOrEmpty()) {
            binding.mainLabel.visibility = View.GONE
        } else {
            binding.mainLabel.visibility = View.VISIBLE
            binding.mainLabel.text = liveInfo.category
            binding.mainLabel.setBackgroundResource(R.drawable.lark_live_index_room_label_bg)
        }
        if (liveInfo.redPacket != null) {
            binding.redEnvelopeIcon.visibility = View.VISIBLE
            binding.redEnvelopeIcon.loadGif(R.drawable.live_list_red_envelope)
        } else binding.redEnvelopeIcon.visibility = View.GONE
        binding.pkingIcon.setVisibleOrGone(liveInfo.isPK)

        val extensions = liveInfo.extensions
        if (extensions != null) {
            val type = extensions.type
            // Only a positive type shows the plugin icon: type 1 picks the vote drawable and type
            // 2 the mole drawable.
            binding.livePlugStateIcon.setVisibleOrGone(type > 0)
            if (type > 0) {
                val iconRes = when (type) {
                    1 -> R.drawable.live_index_plug_vote
                    2 -> R.drawable.live_index_plug_mole
                    else -> 0
                }
                binding.livePlugStateIcon.setImageResource(iconRes)
            }
        } else {
            binding.livePlugStateIcon.setVisibleOrGone(false)
        }

        val owner = liveInfo.owner
        binding.nickName.text = stringOrDefault(owner?.name)
        // The male drawable needs a non-null owner whose gender equals UserGender.MALE.value; a
        // null owner or any other gender gets the female drawable.
        binding.nickName.setCompoundDrawablesRes(right = if (owner != null && owner.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
        binding.capacityIcon.setVisibleOrGone(booleanOrDefault(owner?.isVIP))
        // A fresh owner shows the fresh badge and never the voice level card; otherwise a level of
        // 0 hides the card, and any other level, such as 3, shows the card with that level.
        if (booleanOrDefault(owner?.isFresh)) {
            binding.freshIcon.visibility = View.VISIBLE
            binding.voiceLevelCard.visibility = View.GONE
        } else {
            binding.freshIcon.visibility = View.GONE

            val voice = intOrDefault(owner?.voiceLevel)
            if (voice == 0) {
                binding.voiceLevelCard.visibility = View.GONE
            } else {
                binding.voiceLevelCard.visibility = View.VISIBLE
                binding.voiceLevelCard.level = voice
            }
        }

        binding.broadcastDetailTitle.text = stringOrDefault(liveInfo.topic)
        binding.guestNumber.text = stringOrDefault(liveInfo.location)

        // The click reports the position passed to this bind call, not a position looked up when
        // the card is tapped.
        binding.root.clickJitter {
            onLiveClick(liveId = stringOrDefault(liveInfo.liveId), position = position)
        }

    }

    abstract fun onLiveClick(liveId: String, position: Int)

}
