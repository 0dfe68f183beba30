/*
 * Binds recommended live rooms into cards that show the cover, label, owner name with a gender
 * icon, owner badges, topic and guest count. Tapping a card passes the room's liveId and the
 * card's position to the toLiveRoom callback supplied by the caller.
 */
package live.adapter

import android.view.View
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import live.databinding.LiveRoomCardBindingBase
import app.ui.util.PictureType
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.load
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.live_item_end_recommened.view.*
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.user.UserGender

class EndRecommendAdapter(
        val toLiveRoom: (liveId: String, pos: Int) -> Unit
) : BaseBindingAdapter<LiveInfoBrief, LiveRoomCardBindingBase>() {
    override fun getLayoutId(): Int = R.layout.live_item_end_recommened

    override fun bindItem(
        holder: BindingViewHolder<LiveRoomCardBindingBase>,
        position: Int,
        data: LiveInfoBrief,
        binding: LiveRoomCardBindingBase
    ) {
        val context = binding.root.context
        holder.itemView.run {
            iv_cover.load(data.coverImage.stringOrDefault(), PictureType.LIVE_COVER)
            tv_label.text = data.subLabelName
            tv_owner_name.text = data.owner?.name.stringOrDefault()
            val gender = data.owner?.gender
            // Only an exact match with UserGender.MALE.value gets the male icon. Any other value,
            // including a null owner or gender, falls through to the female icon.
            if (gender == UserGender.MALE.value) {
                tv_owner_name.setCompoundDrawablesRes(-1, -1, R.drawable.gender_male, -1)
            }else {
                tv_owner_name.setCompoundDrawablesRes(-1, -1, R.drawable.gender_female, -1)
            }
            iv_capacity.setVisibleOrGone(data.owner?.isVIP.booleanOrDefault())
            // A fresh owner shows the fresh icon and hides the voice level entirely. Otherwise the
            // voice level view appears only for a non-zero level: a level of 3 shows the view with
            // level 3, and a level of 0 hides it.
            if (data.owner?.isFresh == true) {
                iv_fresh.visibility = View.VISIBLE
                tv_voice_level.visibility = View.GONE
            } else {
                iv_fresh.visibility = View.GONE
                val voiceLevel = data.owner?.voiceLevel.intOrDefault()
                if (voiceLevel == 0) {
                    tv_voice_level.visibility = View.GONE
                }else {
                    tv_voice_level.visibility = View.VISIBLE
                    tv_voice_level.level = voiceLevel
                }
            }
            tv_topic.text = data.topic
            tv_guest_count.text = data.guestNumber.toString()
            binding.root.clickJitter {
                // A room without a liveId ignores the tap. The position passed on is the one
                // captured when the item was bound.
                data.liveId?.let {
                    toLiveRoom.invoke(it, position)
                }
            }
        }
    }
}
