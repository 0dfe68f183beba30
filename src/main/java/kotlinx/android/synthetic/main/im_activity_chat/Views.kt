// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_chat: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_chat

import me.zennerel.twoapp.R

/**
 * Each getter below runs a new search of the activity's window on every read and caches nothing,
 * so a handler that reads one property many times repeats the search each time; keeping the result
 * in a local avoids that cost.
 */
val android.app.Activity.btn_feedback_send: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btn_feedback_send)!!
/**
 * The declared type is enforced by a cast at the read. If the view inflated under this id is not a
 * CoinsFloatLayout or a subclass of it, reading the property throws ClassCastException rather than
 * returning null.
 */
val android.app.Activity.cfl_parent: me.zennerel.im.widget.CoinsFloatLayout get() = findViewById<me.zennerel.im.widget.CoinsFloatLayout>(R.id.cfl_parent)!!
/**
 * This getter has the same name and id as the one in the im_activity_chatroom package, and both
 * take an Activity receiver. A file that star-imports both packages gets an ambiguous reference
 * and must import one of them explicitly.
 */
val android.app.Activity.chat_bottom_view: me.zennerel.im.widget.ChatBottomView get() = findViewById<me.zennerel.im.widget.ChatBottomView>(R.id.chat_bottom_view)!!
/**
 * If this is read before setContentView has attached the layout, or on an activity whose layout
 * lacks the id, findViewById returns null and the !! throws NullPointerException.
 */
val android.app.Activity.et_feedback_message: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_feedback_message)!!
val android.app.Activity.et_text_input: me.zennerel.im.widget.EmotionEditText get() = findViewById<me.zennerel.im.widget.EmotionEditText>(R.id.et_text_input)!!
val android.app.Activity.ib_feedback_close: android.view.View get() = findViewById<android.view.View>(R.id.ib_feedback_close)!!
val android.app.Activity.iv_mode_call: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_call)!!
val android.app.Activity.iv_mode_image: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_image)!!
val android.app.Activity.iv_mode_image_private: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_image_private)!!
val android.app.Activity.iv_mode_multi: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_multi)!!
val android.app.Activity.iv_mode_red_envelope: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_red_envelope)!!
val android.app.Activity.iv_mode_sticker: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_sticker)!!
val android.app.Activity.iv_mode_text_sound: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mode_text_sound)!!
val android.app.Activity.iv_settings: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_settings)!!
val android.app.Activity.iv_skill_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_skill_avatar)!!
val android.app.Activity.ll_guide: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_guide)!!
val android.app.Activity.ll_navigation: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_navigation)!!
val android.app.Activity.recycler_messages: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)!!
val android.app.Activity.rl_feedback: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_feedback)!!
val android.app.Activity.rl_lordanor_notification: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_lordanor_notification)!!
/**
 * Here the type is the library SwipeRefreshLayout, while live_activity_focus_list declares the
 * same name and id as SwipeRefreshTableView. The import alone decides which cast applies, and each
 * type must match the view that its own layout inflates.
 */
val android.app.Activity.swipe_table_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_table_layout)!!
val android.app.Activity.toolbar_sub_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.toolbar_sub_title)!!
val android.app.Activity.tv_like: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like)!!
val android.app.Activity.tv_lordanor_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_lordanor_hint)!!
val android.app.Activity.tv_lordanor_sub: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_lordanor_sub)!!
val android.app.Activity.tv_lordanor_sub2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_lordanor_sub2)!!
val android.app.Activity.tv_lordanor_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_lordanor_title)!!
val android.app.Activity.tv_send_text: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send_text)!!
val android.app.Activity.tv_unread_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_unread_message)!!
/**
 * None of these getters keeps a reference between reads. Each returns whatever view carries the id
 * at that moment, including one put in place by a later setContentView.
 */
val android.app.Activity.v_audio_record: me.zennerel.im.widget.ChatAudioRecordView get() = findViewById<me.zennerel.im.widget.ChatAudioRecordView>(R.id.v_audio_record)!!
