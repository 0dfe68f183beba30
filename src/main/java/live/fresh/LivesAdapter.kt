/*
 * Binds each live room to one row of the live card layout and leaves the tap action to subclasses
 * through onLiveClicked. bindItem fills the cover, title, owner avatar and name, guest count and
 * red-packet marker. It then sets the owner badges, up to two text tags, and one corner icon
 * chosen from the PK flag or the extension type. Because rows are reused, each bind clears the tag
 * container before adding tags. The adapter reports one row more than it has items.
 */
package live.fresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import live.databinding.LiveRoomBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.Lives
import me.zennerel.model.data.user.UserGender

abstract class LivesAdapter : BaseBindingAdapter<Lives, LiveRoomBaseBinding>() {

    private val layoutId: Int = R.layout.live_index_recycler_item_all

    init {
        setPageSize(5)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    // One extra row beyond the data items
    override fun getItemCount(): Int {
        // Even with no items this reports one row.
        return items.size + 1
    }

    abstract fun onLiveClicked(liveId: String, position: Int)

    override fun bindItem(holder: BindingViewHolder<LiveRoomBaseBinding>, position: Int, data: Lives, binding: LiveRoomBaseBinding) {
        // The position is captured at bind time, so the click reports the position the row had
        // when it was last bound.
        binding.clParent.clickJitter {
            onLiveClicked(data.liveId.stringOrDefault(), position)
        }
        binding.ivLiveBg.loadRoundedImage(data.coverImage.stringOrDefault(), getLengthDimen(8).toFloat())
        binding.tvLiveTitle.text = data.topic.stringOrDefault()
        binding.ivUserAvatar.loadCircle(data.owner?.avatar.stringOrDefault())
        // The marker shows whenever any redPacket object is present, whatever its contents.
        binding.ivLiveRedPack.setVisibleOrGone(data.redPacket != null)
        binding.tvUserName.text = data.owner?.name.stringOrDefault()
        binding.tvOnlineNumber.text = data.guestNumber.toString()
        // When owner is null, none of the VIP, fresh, voice-level or gender views are touched in
        // this bind.
        data.owner?.apply {
            binding.ivVip.setVisibleOrGone(isVIP == true)
            binding.ivFresh.setVisibleOrGone(isFresh == true)
            binding.lvVoiceLevel.apply {
                // A level of 0 hides the view; any other value, negative included, shows it with
                // that level.
                if (voiceLevel == 0) setVisibleOrGone(false)
                else {
                    setVisibleOrGone(true)
                    this.level = voiceLevel
                }
            }
            binding.tvUserName.apply {
                // Any gender other than the MALE value, including null, gets the female icon.
                if (gender == UserGender.MALE.value)
                    setCompoundDrawablesRes(right = R.drawable.gender_male)
                else setCompoundDrawablesRes(right = R.drawable.gender_female)
            }
        }
        // Recycled rows still hold the previous room's tags, so without this clear the tags would
        // pile up across binds.
        binding.tagLayout.removeAllViews()
        // category and subLabelName each add one tag when non-empty, so a row has zero to two tags
        // in category-then-subLabel order.
        data.category?.apply {
            if (isNotEmpty())
                binding.tagLayout.addView(createLabelView(this, binding.root.context))
        }
        data.subLabelName?.apply {
            if (isNotEmpty())
                binding.tagLayout.addView(createLabelView(this, binding.root.context))
        }
        binding.ivLivePlug.apply {
            // 0 stands for no icon. It stays 0 unless PK or a known extension type picks a
            // drawable.
            var imgId = 0
            // PK takes precedence over the extension type. For example, isPK false with
            // extensions.type 2 gives the mole icon, and type 3 or a null extension hides the
            // view.
            when (data.isPK) {
                true -> imgId = R.drawable.live_index_pk
                else -> {
                    when (data.extensions?.type) {
                        1 -> imgId = R.drawable.live_index_vote
                        2 -> imgId = R.drawable.live_index_mole
                        else -> setVisibleOrGone(false)
                    }
                }
            }
            // Visibility is only turned on here; the hide happens in the inner else, and
            // setImageResource(0) clears any previous image.
            if (imgId != 0) setVisibleOrGone(true)
            setImageResource(imgId)
        }


    }

    private fun createLabelView(text: String, context: Context): View {
        // The view is inflated without a parent, so the LinearLayout is returned unattached and
        // the caller adds it to tagLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.live_index_voice, null) as LinearLayout
        view.findViewById<TextView>(R.id.tv_tag)?.text = text
        return view
    }
}
