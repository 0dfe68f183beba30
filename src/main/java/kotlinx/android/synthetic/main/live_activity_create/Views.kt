// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_create: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_create

import me.zennerel.twoapp.R

/**
 * bar_upload_live_cover, fl_live_cover, iv_live_cover and tv_live_cover_state are declared again,
 * with the same ids and types, in live_activity_setting_background. Both sets take Activity
 * receivers, so a file that imports both packages gets ambiguous references.
 */
val android.app.Activity.bar_upload_live_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_upload_live_cover)!!
/**
 * This returns the EditText itself, and the caller reads its text as needed. Every property read
 * repeats the findViewById search.
 */
val android.app.Activity.et_live_topic: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_live_topic)!!
val android.app.Activity.fl_live_cover: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_live_cover)!!
val android.app.Activity.iv_background: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_background)!!
val android.app.Activity.iv_live_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_live_cover)!!
val android.app.Activity.iv_location_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_location_close)!!
/**
 * The four share icons are separate lookups, each with the same ImageView cast. If one of their
 * ids is missing, the failure appears only when that one property is read, not when the others
 * are.
 */
val android.app.Activity.iv_share_pengyouquan: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share_pengyouquan)!!
val android.app.Activity.iv_share_qzone: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share_qzone)!!
val android.app.Activity.iv_share_wechat: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share_wechat)!!
val android.app.Activity.iv_share_weibo: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share_weibo)!!
val android.app.Activity.tv_change_bg: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_change_bg)!!
val android.app.Activity.tv_live_cover_state: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_live_cover_state)!!
val android.app.Activity.tv_live_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_live_label)!!
val android.app.Activity.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val android.app.Activity.tv_random_topic: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_random_topic)!!
/**
 * A read before setContentView, or on an activity whose layout lacks this id, throws
 * NullPointerException from !!.
 */
val android.app.Activity.tv_start_live: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_start_live)!!
