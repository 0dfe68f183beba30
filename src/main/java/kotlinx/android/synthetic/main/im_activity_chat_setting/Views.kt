// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_chat_setting: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_chat_setting

import me.zennerel.twoapp.R

/**
 * Every getter here takes an Activity receiver and searches the window's view tree on each read.
 * The !! turns a missing id into a NullPointerException, for example when the property is read
 * before setContentView.
 */
val android.app.Activity.fl_answer_free: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_answer_free)!!
val android.app.Activity.fl_clear_message: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_clear_message)!!
val android.app.Activity.fl_create_chatroom: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_create_chatroom)!!
val android.app.Activity.fl_modify_note: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_modify_note)!!
val android.app.Activity.fl_spam: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_spam)!!
/**
 * iv_avatar is also declared in im_fragment_red_envelope_detail, but with a Fragment receiver, so
 * the two do not clash. Which one applies depends on whether the call is made on an Activity or on
 * a Fragment.
 */
val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
/**
 * The result is cast to SwitchCompat. If the layout declares a plain Switch or another class under
 * this id, the read throws ClassCastException.
 */
val android.app.Activity.switch_answer_free: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_answer_free)!!
val android.app.Activity.switch_block: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_block)!!
val android.app.Activity.tv_delete_friend: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_delete_friend)!!
val android.app.Activity.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val android.app.Activity.tv_note: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_note)!!
