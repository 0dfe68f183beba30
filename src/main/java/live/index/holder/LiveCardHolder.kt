/*
 * Binds one live-room summary into a card: cover, title, host avatar and name, online count, host
 * badges, up to two tag chips and one feature icon. Each view is looked up by id on every bind.
 * The values come straight from the LiveInfoBrief. Tapping the card reports the room id and the
 * adapter position captured at bind time.
 */
package live.index.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.orDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import com.google.android.flexbox.FlexboxLayout
import me.zennerel.common.widget.LevelCardView
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.user.UserGender

class LiveCardHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(liveInfoBrief: LiveInfoBrief, position: Int, itemClick: ((String, Int) -> Unit)) {
        itemView.findViewById<ConstraintLayout>(R.id.cl_parent).clickJitter {
            // A null liveId passes through orDefault before it reaches the caller.
            itemClick(liveInfoBrief.liveId.orDefault(), position)
        }
        itemView.findViewById<AppCompatImageView>(R.id.iv_live_bg)
                .loadRoundedImage(liveInfoBrief.coverImage.orDefault(), getLengthDimen(8))
        itemView.findViewById<TextView>(R.id.tv_live_title).text = liveInfoBrief.topic.orDefault()
        itemView.findViewById<ImageView>(R.id.iv_user_avatar).loadCircle(liveInfoBrief.owner?.avatar.orDefault())

        // The red-packet icon shows whenever redPacket is non-null, whatever its contents.
        itemView.findViewById<ImageView>(R.id.iv_live_red_pack).setVisibleOrGone(liveInfoBrief.redPacket != null)

        itemView.findViewById<TextView>(R.id.tv_user_name).text = liveInfoBrief.owner?.name.orDefault()
        itemView.findViewById<TextView>(R.id.tv_online_number).text = liveInfoBrief.guestNumber.toString()

        // The gender icon, voice level, VIP and fresh marks are only set when an owner is present.
        liveInfoBrief.owner?.let {
            // Any gender value other than male, including unknown ones, gets the female icon.
            if (it.gender == UserGender.MALE.value) {
                itemView.findViewById<TextView>(R.id.tv_user_name).setCompoundDrawablesRes(right = R.drawable.gender_male)
            } else {
                itemView.findViewById<TextView>(R.id.tv_user_name).setCompoundDrawablesRes(right = R.drawable.gender_female)
            }

            // A voice level of 0 hides the level view. Any other value shows it and passes the
            // value through, e.g. 3 shows level 3.
            if (it.voiceLevel == 0) {
                itemView.findViewById<LevelCardView>(R.id.lv_voice_level).setVisibleOrGone(false)
            } else {
                itemView.findViewById<LevelCardView>(R.id.lv_voice_level).setVisibleOrGone(true)
                itemView.findViewById<LevelCardView>(R.id.lv_voice_level).level = it.voiceLevel
            }

            itemView.findViewById<ImageView>(R.id.iv_vip).setVisibleOrGone(it.isVIP)
            itemView.findViewById<ImageView>(R.id.iv_fresh).setVisibleOrGone(it.isFresh)
        }

        // The chips are cleared first so that a recycled card does not pile up chips from earlier
        // binds.
        itemView.findViewById<FlexboxLayout>(R.id.live_voice_label).removeAllViews()
        // The category chip is added before the sub-label chip. Null or empty strings add nothing,
        // so a card has zero to two chips.
        liveInfoBrief.category?.let {
            if (it.isNotEmpty()) {
                itemView.findViewById<FlexboxLayout>(R.id.live_voice_label).addView(createLabelView(it, itemView.context))
            }
        }

        liveInfoBrief.subLabelName?.let {
            if (it.isNotEmpty()) {
                itemView.findViewById<FlexboxLayout>(R.id.live_voice_label).addView(createLabelView(it, itemView.context))
            }
        }

        // The view is made visible first so that an icon hidden by an earlier bind can reappear.
        // PK takes precedence over the extension type. Type 1 shows the vote icon, type 2 shows
        // the mole icon, and anything else hides the view.
        itemView.findViewById<ImageView>(R.id.iv_live_plug).apply {
            setVisibleOrGone(true)
            setImageResource(
                    if (liveInfoBrief.isPK) R.drawable.live_index_pk
                    else if (liveInfoBrief.extensions?.type == 1) R.drawable.live_index_vote
                    else if (liveInfoBrief.extensions?.type == 2) R.drawable.live_index_mole
                    else {
                        // Hiding happens inside the expression, and the 0 passed to
                        // setImageResource clears any previous image.
                        setVisibleOrGone(false)
                        0
                    }
            )
        }
    }

    private fun createLabelView(lable: String, context: Context): View {
        // The view is inflated without a parent, so the FlexboxLayout gives it default layout
        // params when it is added.
        val view = LayoutInflater.from(context).inflate(R.layout.live_index_voice, null) as LinearLayout
        view.findViewById<TextView>(R.id.tv_tag).text = lable
        return view
    }
}
