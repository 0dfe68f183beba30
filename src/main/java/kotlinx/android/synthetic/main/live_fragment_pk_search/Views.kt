// Stands in for the Kotlin Android Extensions synthetic properties of layout live_fragment_pk_search: plain lookups by id.
package kotlinx.android.synthetic.main.live_fragment_pk_search

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.cir_avatar_search: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.cir_avatar_search)!!
/**
 * This returns the EditText itself, not its text. Read the keyword through text on the result,
 * which may be empty.
 */
val androidx.fragment.app.Fragment.et_keyword: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_keyword)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_gender: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_gender)!!
val androidx.fragment.app.Fragment.ll_search_uid: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_search_uid)!!
/**
 * The declared type is SwipeRefreshTableView. The view under R.id.rcv_invite_friends must be of
 * that class, or the cast at the call site throws ClassCastException.
 */
val androidx.fragment.app.Fragment.rcv_invite_friends: me.zennerel.common.widget.SwipeRefreshTableView get() = requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.rcv_invite_friends)!!
val androidx.fragment.app.Fragment.tv_cancel: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_cancel)!!
/**
 * Like every property in this package, it throws IllegalStateException from requireView() when the
 * fragment has no view, for example in a callback that arrives after onDestroyView.
 */
val androidx.fragment.app.Fragment.tv_empty_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_tips)!!
val androidx.fragment.app.Fragment.tv_invite_search: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_invite_search)!!
val androidx.fragment.app.Fragment.tv_name_search: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_name_search)!!
val androidx.fragment.app.Fragment.tv_recommend: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_recommend)!!
/**
 * The lookup is repeated on each read, so a status update that touches this view several times
 * searches the tree each time.
 */
val androidx.fragment.app.Fragment.tv_state_search: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_state_search)!!
