/*
 * Inflates the card layout into this FrameLayout and keeps references to its avatar, text, icon,
 * flow and audio child views, so callers can fill a card without looking views up again. The
 * references are bound once during construction and never reassigned.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.call.R
import me.zennerel.common.widget.AudioPlayView

class SwipeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val iv_avatar: AvatarGalleryView
    val tv_album: TextView
    val iv_mengxin: ImageView
    val iv_capacity: ImageView
    val tv_user_name: TextView
    val iv_gender: ImageView

    val iv_moved: ImageView
    val tv_extra: TextView
    val tv_time: TextView
    val iv_live_playing: ImageView
    val fl_living: LinearLayout
    val ll_card: LinearLayout
    val mmfl_reasons: MultiModeFlowLayout
    val audioView: AudioPlayView

    init {
        // attachToRoot is true, so the returned view is this FrameLayout itself, and each lookup
        // below searches the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.discovery_layout_card, this, true)
        // The view type for each lookup is inferred from the property it is assigned to.
        iv_avatar = view.findViewById(R.id.iv_avatar)
        tv_album = view.findViewById(R.id.tv_album)
        iv_mengxin = view.findViewById(R.id.tv_mengxin)
        iv_capacity = view.findViewById(R.id.iv_capacity)
        tv_user_name = view.findViewById(R.id.tv_user_name)
        iv_gender = view.findViewById(R.id.iv_gender)

        iv_moved = view.findViewById(R.id.iv_moved)
        tv_extra = view.findViewById(R.id.tv_extra)
        tv_time = view.findViewById(R.id.tv_time)
        iv_live_playing = view.findViewById(R.id.iv_live_playing)
        fl_living = view.findViewById(R.id.fl_living)
        ll_card = view.findViewById(R.id.ll_card)
        mmfl_reasons = view.findViewById(R.id.mmfl_reasons)
        audioView = view.findViewById(R.id.apv_audio)
    }
}
