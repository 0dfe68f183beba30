// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_focus_list: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_focus_list

import me.zennerel.twoapp.R

/**
 * The empty and network-error containers are found by id on every read, so each visibility toggle
 * costs one tree search per access.
 */
val android.app.Activity.ll_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
val android.app.Activity.ll_network_error: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_network_error)!!
val android.app.Activity.rlv_live_focus: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_live_focus)!!
/**
 * The result is cast to SwipeRefreshTableView, while the chat packages declare swipe_table_layout
 * with the same id as SwipeRefreshLayout. The chosen import decides the cast, and a mismatch with
 * the inflated view throws ClassCastException.
 */
val android.app.Activity.swipe_table_layout: me.zennerel.common.widget.SwipeRefreshTableView get() = findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.swipe_table_layout)!!
val android.app.Activity.tv_network_action: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_network_action)!!
