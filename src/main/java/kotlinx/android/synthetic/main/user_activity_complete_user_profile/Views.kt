// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_complete_user_profile: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_complete_user_profile

import me.zennerel.twoapp.R

/**
 * Looked up with findViewById on each access. The !! makes a missing id, or a read before
 * setContentView, fail with NullPointerException.
 */
val android.app.Activity.bar_upload_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_upload_avatar)!!
/**
 * Typed as TextView, so a Button or any other TextView subclass under btn_complete passes the
 * cast, while a non-TextView view fails it.
 */
val android.app.Activity.btn_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btn_complete)!!
val android.app.Activity.civ_portrait: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.civ_portrait)!!
/**
 * Returns the live EditText, so reading its text gives what is typed at the moment of the call,
 * not a stored value.
 */
val android.app.Activity.et_user_nickname: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_user_nickname)!!
val android.app.Activity.fl_portrait: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_portrait)!!
val android.app.Activity.iv_clear: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_clear)!!
val android.app.Activity.iv_reset_portrait: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_reset_portrait)!!
val android.app.Activity.ll_add_portrait: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_add_portrait)!!
/**
 * rl_select_user_gender and tv_user_gender are two distinct views; changing one does not touch the
 * other.
 */
val android.app.Activity.rl_select_user_gender: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_select_user_gender)!!
val android.app.Activity.tv_user_gender: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_gender)!!
