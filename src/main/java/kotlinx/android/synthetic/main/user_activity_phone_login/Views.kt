// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_phone_login: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_phone_login

import me.zennerel.twoapp.R

/**
 * Keeps its declared DeletableEditText type, so a view of another class under det_phone_number
 * fails the cast. det_phone_number is also declared in user_activity_verify_phone, so the import
 * picks which one is used.
 */
val android.app.Activity.det_phone_number: me.zennerel.user.widget.DeletableEditText get() = findViewById<me.zennerel.user.widget.DeletableEditText>(R.id.det_phone_number)!!
val android.app.Activity.fl_et_phone_login_devider: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_et_phone_login_devider)!!
/**
 * Of the four *_login FrameLayouts, all but fl_google_login also have matching iv_ and tv_ lookups
 * below. Each of those is its own search by its own id, separate from its frame.
 */
val android.app.Activity.fl_google_login: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_google_login)!!
val android.app.Activity.fl_qq_login: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_qq_login)!!
val android.app.Activity.fl_wechat_login: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_wechat_login)!!
val android.app.Activity.fl_weibo_login: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_weibo_login)!!
val android.app.Activity.iv_qq_login: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_qq_login)!!
val android.app.Activity.iv_wechat_login: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_wechat_login)!!
val android.app.Activity.iv_weibo_login: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_weibo_login)!!
/**
 * Every read repeats findViewById, so code that touches ll_login_container many times, for example
 * in a loop, searches the whole view tree each time.
 */
val android.app.Activity.ll_login_container: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_login_container)!!
val android.app.Activity.tv_country_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_country_code)!!
val android.app.Activity.tv_login_feedback: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_login_feedback)!!
/**
 * tv_next is also declared in user_activity_verify_captcha with the same type and the same
 * R.id.tv_next, so on a given activity either import returns the same view.
 */
val android.app.Activity.tv_next: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_next)!!
/**
 * tv_protocol and tv_login_feedback are plain TextView lookups; the !! throws NullPointerException
 * if this activity's layout lacks them.
 */
val android.app.Activity.tv_protocol: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_protocol)!!
val android.app.Activity.tv_qq_login: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_qq_login)!!
val android.app.Activity.tv_wechat_login: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_wechat_login)!!
val android.app.Activity.tv_weibo_login: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_weibo_login)!!
