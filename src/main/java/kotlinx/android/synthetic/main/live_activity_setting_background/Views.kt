// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_setting_background: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_setting_background

import me.zennerel.twoapp.R

/**
 * Four names, ids and types here match live_activity_create. The getter from either package finds
 * the same view, because the lookup is by id on whichever activity makes the call.
 */
val android.app.Activity.bar_upload_live_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_upload_live_cover)!!
val android.app.Activity.fl_guide_background: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_guide_background)!!
val android.app.Activity.fl_guide_cover: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_guide_cover)!!
val android.app.Activity.fl_live_cover: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_live_cover)!!
/**
 * Both guide getters cast to GuideClickView. Another class under either id throws
 * ClassCastException when that property is read.
 */
val android.app.Activity.guide_click_background: me.zennerel.live.widget.GuideClickView get() = findViewById<me.zennerel.live.widget.GuideClickView>(R.id.guide_click_background)!!
val android.app.Activity.guide_click_cover: me.zennerel.live.widget.GuideClickView get() = findViewById<me.zennerel.live.widget.GuideClickView>(R.id.guide_click_cover)!!
/**
 * iv_back is also declared in live_activity_setting_label with the same id and type, so importing
 * both packages makes the name ambiguous.
 */
val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
/**
 * iv_live_background appears again in live_activity_statistic with the same id and type.
 */
val android.app.Activity.iv_live_background: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_live_background)!!
val android.app.Activity.iv_live_change_background: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_live_change_background)!!
val android.app.Activity.iv_live_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_live_cover)!!
val android.app.Activity.ll_background: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_background)!!
val android.app.Activity.ll_cover: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_cover)!!
/**
 * As with the rest, a read before setContentView, or on a layout without this id, throws
 * NullPointerException from !!.
 */
val android.app.Activity.tv_live_cover_state: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_live_cover_state)!!
