/*
 * Fills one list row from a live room. It sets the click target, cover, title, owner details,
 * badges, tag chips and a plugin icon. Subclasses decide what a click does through onLiveClick,
 * which receives the room id. Rows are reused, so each view is set in both directions: owner
 * badges and the gender drawable are cleared when there is no owner, tags are removed before new
 * ones are added, and the plugin icon is reassigned on every bind.
 */
package app.live.index2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseBindingItemBinder
import app.paging.BaseItem
import live.databinding.LiveRoomBaseBinding
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.lengthDimension
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.live.R
import me.zennerel.model.data.live.Lives
import me.zennerel.model.data.user.UserGender

abstract class LiveIndexItemBinder : BaseBindingItemBinder<LiveIndexItemBinder.LiveItem, LiveRoomBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.live_index_recycler_item_all
    override fun bindData(binding: LiveRoomBaseBinding, data: LiveItem, position: Int) {
        val lives = data.lives
        binding.clParent.clickJitter {
            onLiveClick(lives.liveId.stringOrDefault())
        }
        // The corner radius of 8 is converted with lengthDimension before it is passed as a float.
        binding.ivLiveBg.loadRoundedImage(lives.coverImage.stringOrDefault(), 8.lengthDimension.toFloat())

        binding.tvLiveTitle.text = lives.topic.stringOrDefault()
        binding.ivUserAvatar.loadCircle(lives.owner?.avatar.stringOrDefault())

        // The red packet icon is shown only when the room has a redPacket object.
        binding.ivLiveRedPack.setVisibleOrGone(lives.redPacket != null)
        binding.tvUserName.text = lives.owner?.name.stringOrDefault()
        binding.tvOnlineNumber.text = lives.guestNumber.toString()
        // Any gender other than MALE's value gets the female drawable, including values the enum
        // does not list.
        lives.owner?.let { ower ->
            if (ower.gender == UserGender.MALE.value) {
                binding.tvUserName.setCompoundDrawablesRes(right = R.drawable.gender_male)
            } else {
                binding.tvUserName.setCompoundDrawablesRes(right = R.drawable.gender_female)
            }

            // A level of 0 hides the level view; any other value shows it and sets its level.
            if (ower.voiceLevel == 0) {
                binding.lvVoiceLevel.setVisibleOrGone(false)
            } else {
                binding.lvVoiceLevel.setVisibleOrGone(true)
                binding.lvVoiceLevel.level = ower.voiceLevel
            }
            binding.ivVip.setVisibleOrGone(ower.isVIP)
            binding.ivFresh.setVisibleOrGone(ower.isFresh)
        }
        // Without an owner, the left, top and bottom drawables are kept and only the right gender
        // icon left by an earlier bind is removed.
        if (lives.owner == null) {
            val drawables = binding.tvUserName.compoundDrawables
            binding.tvUserName.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3])
            binding.lvVoiceLevel.setVisibleOrGone(false)
            binding.ivVip.setVisibleOrGone(false)
            binding.ivFresh.setVisibleOrGone(false)
        }
        // The tags are cleared first, so a reused row does not add chips on top of the previous
        // item's chips.
        binding.tagLayout.removeAllViews()
        val subLabelName = lives.subLabelName
        // The sub-label comes first and the category second; null or empty values are skipped, so
        // a row shows zero, one or two tags.
        if (null != subLabelName && subLabelName.length > 0) {
            binding.tagLayout.addView(
                createTagView(
                    subLabelName,
                    binding.root.context
                )
            )
        }
        val category = lives.category
        if (null != category && category.length > 0) {
            binding.tagLayout.addView(
                createTagView(
                    category,
                    binding.root.context
                )
            )
        }

        // The plugin view is visible for PK rooms or for rooms with a non-zero extension type.
        binding.ivLivePlug.setVisibleOrGone(lives.isPK || lives.extensions?.type.intOrDefault() != 0)
        var icRes = 0
        // PK takes precedence: a PK room with extension type 1 still shows the PK icon.
        if (lives.isPK) {
            icRes = R.drawable.live_index_pk
        } else if (lives.extensions?.type == 1) {
            icRes = R.drawable.live_index_vote
        } else if (lives.extensions?.type == 2) {
            icRes = R.drawable.live_index_mole
        }
        binding.ivLivePlug.setImageResource(icRes)
    }

    abstract fun onLiveClick(liveId: String)

    /**
     * Inflates a new tag layout on each call and puts label into its tv_tag text view.
     */
    fun createTagView(label: String?, context: Context?): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.live_index_voice, null) as LinearLayout
        val liveTagTextView = view.findViewById<TextView>(R.id.tv_tag)
        liveTagTextView.text = label
        return view
    }

    /**
     * 数据
     */
    class LiveItem(var lives: Lives) : BaseItem()
}
