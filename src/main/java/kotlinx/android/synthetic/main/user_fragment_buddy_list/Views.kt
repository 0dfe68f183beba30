// Stands in for the Kotlin Android Extensions synthetic properties of layout user_fragment_buddy_list: plain lookups by id.
package kotlinx.android.synthetic.main.user_fragment_buddy_list

import me.zennerel.twoapp.R

/**
 * These Fragment lookups call requireView() first, which throws IllegalStateException before
 * onCreateView has returned a view or after onDestroyView. The !! then throws NullPointerException
 * for a missing id.
 */
val androidx.fragment.app.Fragment.ll_empty: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
/**
 * ll_empty and swipe_buddy_list are separate views, and nothing here switches between them.
 */
val androidx.fragment.app.Fragment.swipe_buddy_list: me.zennerel.common.widget.SwipeRefreshTableView get() = requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.swipe_buddy_list)!!
val androidx.fragment.app.Fragment.tv_empty_action: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_action)!!
val androidx.fragment.app.Fragment.tv_empty_label: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_label)!!
