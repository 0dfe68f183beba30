// Stands in for the Kotlin Android Extensions synthetic properties of layout main_fragment_tab_conversation: plain lookups by id.
package kotlinx.android.synthetic.main.main_fragment_tab_conversation

import me.zennerel.twoapp.R

/**
 * This reads through requireView(), so toggling the progress bar after the fragment's view is
 * destroyed throws IllegalStateException.
 */
val androidx.fragment.app.Fragment.bar_waiting: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.bar_waiting)!!
/**
 * im_chat and im_friend are declared as plain View, so only View members such as click listeners
 * are available without a cast.
 */
val androidx.fragment.app.Fragment.im_chat: android.view.View get() = requireView().findViewById<android.view.View>(R.id.im_chat)!!
val androidx.fragment.app.Fragment.im_friend: android.view.View get() = requireView().findViewById<android.view.View>(R.id.im_friend)!!
val androidx.fragment.app.Fragment.ll_empty: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
/**
 * recycler_messages and swipe_table_layout are separate lookups. This does not reach the list
 * through the refresh widget.
 */
val androidx.fragment.app.Fragment.recycler_messages: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)!!
/**
 * Here R.id.swipe_table_layout is cast to SwipeRefreshTableView, whereas moments_activity_detail
 * casts the same id to SwipeRefreshLayout. The class in the inflated layout must match the package
 * imported.
 */
val androidx.fragment.app.Fragment.swipe_table_layout: me.zennerel.common.widget.SwipeRefreshTableView get() = requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.swipe_table_layout)!!
val androidx.fragment.app.Fragment.tv_empty_action: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_action)!!
val androidx.fragment.app.Fragment.tv_empty_label: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_label)!!
val androidx.fragment.app.Fragment.v_bg: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.v_bg)!!
/**
 * v_no_network is typed as View, so showing or hiding it goes through View members. A missing id
 * throws NullPointerException.
 */
val androidx.fragment.app.Fragment.v_no_network: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_no_network)!!
