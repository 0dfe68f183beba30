// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_verify_captcha: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_verify_captcha

import me.zennerel.twoapp.R

/**
 * Named icv but typed as DeletableEditText. The cast follows the type, so a view of a different
 * class under this id fails when the getter returns.
 */
val android.app.Activity.icv: me.zennerel.user.widget.DeletableEditText get() = findViewById<me.zennerel.user.widget.DeletableEditText>(R.id.icv)!!
val android.app.Activity.ll_voice: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_voice)!!
val android.app.Activity.tv_get_voice_captcha: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_get_voice_captcha)!!
/**
 * tv_next is also declared in user_activity_phone_login with the same id, so on a given activity
 * either import returns the same view.
 */
val android.app.Activity.tv_next: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_next)!!
val android.app.Activity.tv_phone_number: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_phone_number)!!
val android.app.Activity.tv_reget_verify_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_reget_verify_code)!!
/**
 * Each read repeats findViewById and throws NullPointerException through the !! if the id is
 * absent.
 */
val android.app.Activity.tv_send_get_verify_code_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send_get_verify_code_tips)!!
