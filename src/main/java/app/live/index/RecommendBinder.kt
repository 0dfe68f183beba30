/*
 * Binds one recommended live room card from a LiveInfoBrief: cover, title, owner avatar and name,
 * guest count, red packet, owner badges, label tags and a plug-in icon. A tap on the row passes
 * the live id, or its default when null, with the row position to the subclass's onLiveClick.
 * Owner badges are reset before the owner block and the label container is emptied before labels
 * are added, so a recycled card keeps nothing from its previous item.
 */
package app.live.index

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import live.databinding.BaseLiveRoomItemBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.user.UserGender

abstract class RecommendBinder : BindingItemAdapter<LiveInfoBrief, BaseLiveRoomItemBinding>() {

    override fun getLayoutId(): Int = R.layout.live_item_recommend

    override fun bindItem(itemDataBinding: BaseLiveRoomItemBinding, data: LiveInfoBrief, position: Int) {
        itemDataBinding.rootLayout.clickJitter {
            onLiveClick(data.liveId.stringOrDefault(), position)
        }
        // A reason id of 1 shows the burning king icon and 2 the top ten icon; any other value
        // hides the icon.
        when (data.recommendReasonId) {
            1 -> {
                itemDataBinding.kingIcon.setVisibleOrGone(true)
                itemDataBinding.kingIcon.setImageResource(R.drawable.live_index_list_burning_king)
            }
            2 -> {
                itemDataBinding.kingIcon.setVisibleOrGone(true)
                itemDataBinding.kingIcon.setImageResource(R.drawable.live_index_list_top_ten)
            }
            else -> {
                itemDataBinding.kingIcon.setVisibleOrGone(false)
            }
        }
        // The cover is loaded with corners rounded to the radius getLengthDimen returns for 8.
        itemDataBinding.liveBgIcon.loadRoundedImage(data.coverImage.stringOrDefault(), getLengthDimen(8).toFloat())
        itemDataBinding.liveTitleText.text = data.topic.stringOrDefault()
        itemDataBinding.userAvatar.loadCircle(data.owner?.avatar.stringOrDefault())
        itemDataBinding.liveRedPackIcon.setVisibleOrGone(data.redPacket != null)
        itemDataBinding.userNameText.text = data.owner?.name.stringOrDefault()
        itemDataBinding.onlineNumberText.text = "${data.guestNumber}"
        // Reset owner views for recycled rows; they are set again below when an owner is present.
        itemDataBinding.userNameText.setCompoundDrawablesRes(0, 0, 0)
        itemDataBinding.voiceLevelView.setVisibleOrGone(false)
        itemDataBinding.vipIcon.setVisibleOrGone(false)
        itemDataBinding.freshIcon.setVisibleOrGone(false)
        data.owner?.run {
            // Any gender value other than UserGender.MALE's, unknown ones included, gets the
            // female icon.
            if (gender == UserGender.MALE.value) {
                itemDataBinding.userNameText.setCompoundDrawablesRes(0, 0, R.drawable.gender_male)
            } else {
                itemDataBinding.userNameText.setCompoundDrawablesRes(0, 0, R.drawable.gender_female)
            }
            // A level of 0 keeps the level view hidden; any other value shows it and passes the
            // level on.
            if (voiceLevel == 0) {
                itemDataBinding.voiceLevelView.setVisibleOrGone(false)
            } else {
                itemDataBinding.voiceLevelView.setVisibleOrGone(true)
                itemDataBinding.voiceLevelView.level = voiceLevel
            }
            itemDataBinding.vipIcon.setVisibleOrGone(isVIP)
            itemDataBinding.freshIcon.setVisibleOrGone(isFresh)
        }
        // Each bind adds at most two label views, the sub-label first and then the category, and
        // each is skipped when null or empty.
        itemDataBinding.voiceLabel.removeAllViews()
        if (!data.subLabelName.isNullOrEmpty() && data.subLabelName!!.isNotEmpty()) {
            itemDataBinding.voiceLabel.addView(createLabel(data.subLabelName!!, itemDataBinding.root.context))
        }
        if (!data.category.isNullOrEmpty() && data.category!!.isNotEmpty()) {
            itemDataBinding.voiceLabel.addView(createLabel(data.category!!, itemDataBinding.root.context))
        }
        // The icon shows for a PK room or for any nonzero extension type, with null type counting
        // as its default.
        itemDataBinding.livePlugIcon.setVisibleOrGone(data.isPK || data.extensions?.type.intOrDefault() != 0)
        // PK is checked first, so a PK room with extension type 1 or 2 still gets the PK icon.
        itemDataBinding.livePlugIcon.setImageResource(when {
            data.isPK -> R.drawable.live_index_pk
            data.extensions?.type == 1 -> R.drawable.live_index_vote
            data.extensions?.type == 2 -> R.drawable.live_index_mole
            else -> 0
        })
    }

    abstract fun onLiveClick(liveId: String, position: Int)
}
