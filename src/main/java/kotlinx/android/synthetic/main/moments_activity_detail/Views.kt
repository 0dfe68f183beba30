// Stands in for the Kotlin Android Extensions synthetic properties of layout moments_activity_detail: plain lookups by id.
package kotlinx.android.synthetic.main.moments_activity_detail

import me.zennerel.twoapp.R

/**
 * Activity.findViewById searches the window's view hierarchy. Reads before setContentView find
 * nothing, and the !! throws NullPointerException instead of returning null.
 */
val android.app.Activity.apv_post_comment_voice: me.zennerel.common.widget.AudioPlayView get() = findViewById<me.zennerel.common.widget.AudioPlayView>(R.id.apv_post_comment_voice)!!
/**
 * This returns the CheckBox itself. The checked state lives in the view, so it is lost if the
 * content view is replaced.
 */
val android.app.Activity.cb_comment_private: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.cb_comment_private)!!
/**
 * The text is read through the returned EditText, and it may be empty.
 */
val android.app.Activity.et_text_reply: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_text_reply)!!
val android.app.Activity.iv_audio_delete: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_audio_delete)!!
val android.app.Activity.iv_emoji_replay: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_emoji_replay)!!
val android.app.Activity.iv_voice_or_text: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_voice_or_text)!!
/**
 * ll_audio_comment and ll_text_reply are independent lookups. Switching between them means setting
 * each one's visibility.
 */
val android.app.Activity.ll_audio_comment: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_audio_comment)!!
val android.app.Activity.ll_comment_audio_convert: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_comment_audio_convert)!!
val android.app.Activity.ll_comment_container: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_comment_container)!!
/**
 * music_see_activity_homepage_cds declares the same name and id with an Activity receiver and
 * LinearLayout type, so either import finds the same view.
 */
val android.app.Activity.ll_network_error: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_network_error)!!
val android.app.Activity.ll_text_reply: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_text_reply)!!
val android.app.Activity.ne_emotion: me.zennerel.common.widget.NormalEmotionView get() = findViewById<me.zennerel.common.widget.NormalEmotionView>(R.id.ne_emotion)!!
val android.app.Activity.rcv_emotion_comment: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_emotion_comment)!!
/**
 * This casts R.id.swipe_table_layout to SwipeRefreshLayout. Importing
 * main_fragment_tab_conversation's property instead applies its cast and Fragment receiver.
 */
val android.app.Activity.swipe_table_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_table_layout)!!
val android.app.Activity.tv_audio_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_audio_content)!!
val android.app.Activity.tv_comment_reply_tip: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_comment_reply_tip)!!
val android.app.Activity.tv_network_action: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_network_action)!!
/**
 * Each read repeats the window search, so a send handler that reads several views does one search
 * per property.
 */
val android.app.Activity.tv_send: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send)!!
/**
 * If the content view lacks R.id.v_record_audio, the !! throws NullPointerException on the first
 * read.
 */
val android.app.Activity.v_record_audio: me.zennerel.common.widget.RecordAudioView get() = findViewById<me.zennerel.common.widget.RecordAudioView>(R.id.v_record_audio)!!
