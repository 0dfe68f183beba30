// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_chatroom: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_chatroom

import me.zennerel.twoapp.R

/**
 * Several getters in this package match getters in im_activity_chat in name, id and type, all with
 * Activity receivers. Code for one screen should import from only one of these packages, or name
 * its imports explicitly, to avoid ambiguous references.
 */
val android.app.Activity.chat_bottom_view: me.zennerel.im.widget.ChatBottomView get() = findViewById<me.zennerel.im.widget.ChatBottomView>(R.id.chat_bottom_view)!!
/**
 * The lookup uses only the id, so this getter also finds the input on an activity that inflated
 * im_activity_chat, as long as it is read after setContentView. The package name does not narrow
 * the search.
 */
val android.app.Activity.et_text_input: me.zennerel.im.widget.EmotionEditText get() = findViewById<me.zennerel.im.widget.EmotionEditText>(R.id.et_text_input)!!
val android.app.Activity.iv_mode_image: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_image)!!
val android.app.Activity.iv_mode_multi: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_multi)!!
val android.app.Activity.iv_mode_red_envelope: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_red_envelope)!!
val android.app.Activity.iv_mode_sticker: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_sticker)!!
val android.app.Activity.iv_mode_text_sound: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_text_sound)!!
val android.app.Activity.iv_settings: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_settings)!!
val android.app.Activity.ll_navigation: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_navigation)!!
val android.app.Activity.recycler_messages: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)!!
/**
 * Unlike the same-named getter in live_activity_focus_list, this one casts to the library
 * SwipeRefreshLayout. A SwipeRefreshTableView found under this id passes the cast only if it
 * extends that class.
 */
val android.app.Activity.swipe_table_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_table_layout)!!
val android.app.Activity.tv_send_text: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send_text)!!
val android.app.Activity.tv_unread_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_unread_message)!!
/**
 * The result is cast to ChatAudioRecordView, as in the im_activity_chat package. A different class
 * under this id makes the read throw ClassCastException.
 */
val android.app.Activity.v_audio_record: me.zennerel.im.widget.ChatAudioRecordView get() = findViewById<me.zennerel.im.widget.ChatAudioRecordView>(R.id.v_audio_record)!!
