/*
 * Binds a live-room card the same way LiveIndexItemHolder does, but shows the room's guest count
 * instead of its location and can hide the fresh badge by layoutVariant. bindData sets every view
 * on each call. Owner badges are reset after the owner block, and tags and the plug icon are
 * rebuilt, so recycled views carry nothing over. Taps go to the abstract onLabelClick with the
 * live id and position.
 */
package app.live.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.clickJitter
import app.ui.util.lengthDimension
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.orDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.base.BaseBindingItemBinder
import live.info.brief.LiveBriefHolder
import live.databinding.LiveRoomBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.user.UserGender

/**
 * 直播房间列表项，展示在线人数
 * 需要展示房间标签，PK、投票等特殊状态
 */
abstract class LiveIndexVariantItemHolder(private val layoutVariant: Int = -1) : BaseBindingItemBinder<LiveBriefHolder, LiveRoomBaseBinding>() {
    /**
     * Every variant uses the same layout; layoutVariant (default -1) is read only when choosing
     * whether to show the fresh badge.
     */
    override fun getLayoutId(): Int = R.layout.live_index_recycler_item_all

    override fun bindData(binding: LiveRoomBaseBinding, data: LiveBriefHolder, position: Int) {
        val liveInfo = data.liveInfoBrief
        // Taps go through clickJitter and pass the live id (or its default when null) together
        // with the adapter position.
        binding.clParent.clickJitter {
            onLabelClick(liveInfo.liveId.orDefault(), position)
        }
        binding.ivLiveBg.loadRoundedImage(liveInfo.coverImage.orDefault(),
                radius = 8.lengthDimension.toFloat())
        binding.tvLiveTitle.text = liveInfo.topic.orDefault()
        binding.ivUserAvatar.loadCircle(liveInfo.owner?.avatar.orDefault())

        binding.ivLiveRedPack.setVisibleOrGone(liveInfo.redPacket != null)
        binding.tvUserName.text = liveInfo.owner?.name.orDefault()
        // Shows guestNumber as plain text; this holder sets no icon on the view.
        binding.tvOnlineNumber.text = liveInfo.guestNumber.toString()

        // With no owner this block is skipped, and gender, level, VIP and fresh views are
        // reset below so a recycled view shows none of them.
        liveInfo.owner?.run {
            // Any gender value other than the male one gets the female icon.
            if (gender == UserGender.MALE.value) {
                binding.tvUserName.setCompoundDrawablesRes(right = R.drawable.gender_male)
            } else {
                binding.tvUserName.setCompoundDrawablesRes(right = R.drawable.gender_female)
            }
            // A voice level of 0 hides the level view; any other value shows the view with that
            // level.
            if (voiceLevel == 0) {
                binding.lvVoiceLevel.setVisibleOrGone(false)
            } else {
                binding.lvVoiceLevel.setVisibleOrGone(true)
                binding.lvVoiceLevel.level = voiceLevel
            }
            binding.ivVip.setVisibleOrGone(isVIP)
            // variants 1 and 2 never show the fresh badge
            if (layoutVariant == 1 || layoutVariant == 2) {
                binding.ivFresh.setVisibleOrGone(false)
            } else {
                binding.ivFresh.setVisibleOrGone(isFresh)
            }
        }
        if (liveInfo.owner == null) {
            // Clears all four compound drawables, which removes a gender icon left by a previous
            // owner.
            binding.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.lvVoiceLevel.setVisibleOrGone(false)
            binding.ivVip.setVisibleOrGone(false)
            binding.ivFresh.setVisibleOrGone(false)
        }

        // Tags are rebuilt on every bind: subLabelName first, then category, each skipped when
        // null or empty.
        binding.tagLayout.removeAllViews()
        liveInfo.subLabelName?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.tagLayout.addView(buildLabelView(it, binding.root.context))
            }
        liveInfo.category?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.tagLayout.addView(buildLabelView(it, binding.root.context))
            }

        // Visible for PK rooms or any non-zero extension type, and PK takes precedence. Types 1
        // and 2 pick the vote and mole icons; any other non-zero type gets resource 0 and shows no
        // image.
        binding.ivLivePlug.setVisibleOrGone((liveInfo.isPK || liveInfo.extensions?.type.orDefault() != 0))
        liveInfo.run {
            binding.ivLivePlug.setImageResource(when {
                liveInfo.isPK -> R.drawable.live_index_pk
                liveInfo.extensions?.type == 1 -> R.drawable.live_index_vote
                liveInfo.extensions?.type == 2 -> R.drawable.live_index_mole
                else -> 0
            })
        }
    }

    private fun buildLabelView(text: String, ctx: Context): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.live_index_voice, null) as LinearLayout
        // The safe call skips setting the text if the inflated chip has no tv_tag view.
        view.findViewById<TextView>(R.id.tv_tag)?.text = text
        return view
    }

    abstract fun onLabelClick(liveId: String, position: Int)
}
