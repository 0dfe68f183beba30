// Stands in for the Kotlin Android Extensions synthetic properties of layout live_fragment_pk_invite: plain lookups by id.
package kotlinx.android.synthetic.main.live_fragment_pk_invite

import me.zennerel.twoapp.R

/**
 * Each read calls requireView(), so reading it before the fragment's view exists or after
 * onDestroyView throws IllegalStateException. If the inflated tree has no R.id.civ_avatar,
 * findViewById returns null and the !! turns that into a NullPointerException.
 */
val androidx.fragment.app.Fragment.civ_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.civ_avatar)!!
/**
 * No field holds the result. Every access walks the fragment's view tree again, so code that reads
 * fl_random repeatedly should keep the view in a local.
 */
val androidx.fragment.app.Fragment.fl_random: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_random)!!
val androidx.fragment.app.Fragment.iv_fresh: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_fresh)!!
val androidx.fragment.app.Fragment.iv_vip: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_vip)!!
/**
 * The call site casts the found view to LinearLayout. If the layout puts a view of another class
 * under ll_invite_index, the read fails with ClassCastException.
 */
val androidx.fragment.app.Fragment.ll_invite_index: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_invite_index)!!
val androidx.fragment.app.Fragment.ll_matcher: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_matcher)!!
val androidx.fragment.app.Fragment.tv_back: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_back)!!
/**
 * The tv_empty in live_fragment_pk_inviter_list looks up the same R.id.tv_empty. The import picks
 * which extension runs, but the view returned depends only on the layout this fragment inflated.
 */
val androidx.fragment.app.Fragment.tv_empty: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty)!!
val androidx.fragment.app.Fragment.tv_pk_invite_friend: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_pk_invite_friend)!!
val androidx.fragment.app.Fragment.tv_pk_invite_random: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_pk_invite_random)!!
val androidx.fragment.app.Fragment.tv_pk_mode_link: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_pk_mode_link)!!
val androidx.fragment.app.Fragment.tv_pk_mode_pk: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_pk_mode_pk)!!
val androidx.fragment.app.Fragment.tv_pk_rule: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_pk_rule)!!
val androidx.fragment.app.Fragment.tv_refresh: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_refresh)!!
val androidx.fragment.app.Fragment.tv_start_pk: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_start_pk)!!
/**
 * R.id.tv_user_name also appears in live_fragment_red_envelope and in item layouts. If the id
 * occurs more than once in this fragment's tree, the first match in depth-first order is returned.
 */
val androidx.fragment.app.Fragment.tv_user_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_user_name)!!
