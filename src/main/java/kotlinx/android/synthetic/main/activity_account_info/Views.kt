// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_account_info: plain lookups by id.
package kotlinx.android.synthetic.main.activity_account_info

import me.zennerel.twoapp.R

/**
 * Each getter runs a fresh findViewById on the activity's current content whenever it is read.
 * Nothing is cached, so code that reads a view repeatedly should keep it in a local.
 */
val android.app.Activity.fl_bind_certification: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_bind_certification)!!
val android.app.Activity.fl_bind_micro_blog: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_bind_micro_blog)!!
/**
 * The `!!` throws NullPointerException when this id is absent from the current content, for
 * example before setContentView or under another layout.
 */
val android.app.Activity.fl_bind_phone: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_bind_phone)!!
val android.app.Activity.fl_bind_qq: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_bind_qq)!!
val android.app.Activity.fl_bind_we_chat: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_bind_we_chat)!!
val android.app.Activity.fl_close_account: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_close_account)!!
val android.app.Activity.fl_pwd_reset: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_pwd_reset)!!
/**
 * The declared type is enforced by a cast at the call site. If the view under this id is of
 * another class, reading it throws ClassCastException.
 */
val android.app.Activity.tv_bind_certification: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bind_certification)!!
val android.app.Activity.tv_bind_micro_blog_status: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bind_micro_blog_status)!!
val android.app.Activity.tv_bind_phone_status: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bind_phone_status)!!
val android.app.Activity.tv_bind_qq_status: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bind_qq_status)!!
/**
 * Like every property here, this needs an Activity receiver. A Fragment or View cannot use it.
 */
val android.app.Activity.tv_bind_we_chat_status: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bind_we_chat_status)!!
