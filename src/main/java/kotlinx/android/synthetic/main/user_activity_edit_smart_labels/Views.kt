// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_edit_smart_labels: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_edit_smart_labels

import me.zennerel.twoapp.R

/**
 * Both custom containers keep their declared types. A view of another class under dvl_container or
 * els_edit_label_state fails the cast here, and a missing id throws NullPointerException through
 * the !!.
 */
val android.app.Activity.dvl_container: me.zennerel.user.userinfo.widget.DragViewLayout get() = findViewById<me.zennerel.user.userinfo.widget.DragViewLayout>(R.id.dvl_container)!!
val android.app.Activity.els_edit_label_state: me.zennerel.user.widget.EditLabelStateLayout get() = findViewById<me.zennerel.user.widget.EditLabelStateLayout>(R.id.els_edit_label_state)!!
/**
 * The three RecyclerViews are told apart only by id, so a swapped name still compiles but fills
 * the wrong list.
 */
val android.app.Activity.rcv_like_labels: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_like_labels)!!
val android.app.Activity.rcv_own_labels: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_own_labels)!!
val android.app.Activity.rcv_smart_labels: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_smart_labels)!!
val android.app.Activity.tv_confirm: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_confirm)!!
/**
 * tv_empty is also declared elsewhere: as a Fragment version in playmate_fragment_skill_detail and
 * as another Activity version in user_activity_search_result_buddy. Using two Activity versions
 * with the same name in one file needs an import alias.
 */
val android.app.Activity.tv_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_empty)!!
val android.app.Activity.tv_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_hint)!!
val android.app.Activity.tv_like_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like_hint)!!
val android.app.Activity.tv_like_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like_title)!!
val android.app.Activity.tv_own_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_own_hint)!!
val android.app.Activity.tv_own_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_own_title)!!
