// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_setting: plain lookups by id.
package kotlinx.android.synthetic.main.activity_setting

import me.zennerel.twoapp.R

/**
 * Each read searches the activity's view tree again, so a listener set on one read stays on the
 * same view object that later reads return.
 */
val android.app.Activity.fl_about_us: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_about_us)!!
val android.app.Activity.fl_account_info: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_account_info)!!
val android.app.Activity.fl_call_setting: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_call_setting)!!
val android.app.Activity.fl_feedback: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_feedback)!!
/**
 * fl_image_clear_cache and fl_voice_clear_cache are separate ids, each looked up on its own.
 */
val android.app.Activity.fl_image_clear_cache: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_image_clear_cache)!!
val android.app.Activity.fl_multi_language: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_multi_language)!!
val android.app.Activity.fl_privacy_and_notify: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_privacy_and_notify)!!
val android.app.Activity.fl_teenager: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_teenager)!!
val android.app.Activity.fl_voice_clear_cache: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_voice_clear_cache)!!
/**
 * tv_audio_cache_size and tv_img_cache_size are separate TextViews. Text written through one
 * property never shows on the other.
 */
val android.app.Activity.tv_audio_cache_size: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_audio_cache_size)!!
val android.app.Activity.tv_call_setting_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_call_setting_hint)!!
/**
 * Reading any of these before setContentView, or after the content is replaced by a layout without
 * the id, throws NullPointerException from the `!!`.
 */
val android.app.Activity.tv_feedback_unread: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_feedback_unread)!!
val android.app.Activity.tv_img_cache_size: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_img_cache_size)!!
val android.app.Activity.tv_logout: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_logout)!!
val android.app.Activity.tv_switch_account: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_switch_account)!!
/**
 * If the view under this id is not a TextView, the cast at the call site throws ClassCastException
 * when the property is read.
 */
val android.app.Activity.tv_teenager_mode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_teenager_mode)!!
/**
 * Every property in this package uses the same findViewById pattern, so a renamed id must be
 * changed here and in the layout together.
 */
val android.app.Activity.tv_version_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_version_name)!!
