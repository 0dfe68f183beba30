// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_chatroom_setting: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_chatroom_setting

import me.zennerel.twoapp.R

/**
 * fl_clear_message also appears in im_activity_chat_setting with the same id and type. If both
 * packages are imported, the name is ambiguous for an Activity receiver.
 */
val android.app.Activity.fl_clear_message: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_clear_message)!!
val android.app.Activity.iv_chatroom_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_chatroom_avatar)!!
val android.app.Activity.ll_chatroom_name: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_chatroom_name)!!
val android.app.Activity.ll_chatroom_nickname: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_chatroom_nickname)!!
val android.app.Activity.ll_chatroom_notice: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_chatroom_notice)!!
val android.app.Activity.ll_spam: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_spam)!!
/**
 * This returns the RecyclerView found under this id at the moment of the read. Because nothing is
 * cached, a read that sets the adapter and a later read that scrolls reach the same widget only
 * while the content view is unchanged.
 */
val android.app.Activity.recycler_members: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_members)!!
/**
 * The two switches are looked up separately. The cast to SwitchCompat throws ClassCastException if
 * the layout holds another widget class under either id.
 */
val android.app.Activity.switch_not_notify: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_not_notify)!!
val android.app.Activity.switch_show_nickname: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_show_nickname)!!
val android.app.Activity.tv_audit_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_audit_desc)!!
val android.app.Activity.tv_chatroom_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_chatroom_name)!!
val android.app.Activity.tv_chatroom_name_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_chatroom_name_label)!!
val android.app.Activity.tv_chatroom_nickname: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_chatroom_nickname)!!
val android.app.Activity.tv_chatroom_notice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_chatroom_notice)!!
val android.app.Activity.tv_invite: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_invite)!!
val android.app.Activity.tv_member_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_member_count)!!
/**
 * As with every getter in this package, a read before setContentView, or on a layout that no
 * longer has the id, throws NullPointerException from !!.
 */
val android.app.Activity.tv_quit_chatroom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_quit_chatroom)!!
