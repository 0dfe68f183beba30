// Stands in for the Kotlin Android Extensions synthetic properties of layout live_fragment_red_envelope: plain lookups by id.
package kotlinx.android.synthetic.main.live_fragment_red_envelope

import me.zennerel.twoapp.R

/**
 * This is scoped to the fragment's view via requireView(), so only views inside this fragment are
 * found, never views elsewhere in the activity.
 */
val androidx.fragment.app.Fragment.fl_red_envelope_fragment: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_red_envelope_fragment)!!
val androidx.fragment.app.Fragment.fl_red_envelope_open: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_red_envelope_open)!!
val androidx.fragment.app.Fragment.fl_red_envelope_open_data: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_red_envelope_open_data)!!
/**
 * Other packages declare R.id.iv_avatar for item layouts. This Fragment-receiver version searches
 * only this fragment's tree and casts to ImageView.
 */
val androidx.fragment.app.Fragment.iv_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val androidx.fragment.app.Fragment.iv_close: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close)!!
val androidx.fragment.app.Fragment.iv_open: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_open)!!
val androidx.fragment.app.Fragment.iv_red_envelope_bottom: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_red_envelope_bottom)!!
/**
 * This is a separate id from iv_avatar. Both can be shown at once without one lookup returning the
 * other's view.
 */
val androidx.fragment.app.Fragment.iv_red_envelope_open_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_red_envelope_open_avatar)!!
val androidx.fragment.app.Fragment.iv_red_envelope_result: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_red_envelope_result)!!
val androidx.fragment.app.Fragment.iv_red_envelope_top: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_red_envelope_top)!!
val androidx.fragment.app.Fragment.ll_red_envelope_top: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_red_envelope_top)!!
/**
 * tv_money and tv_no_money are independent lookups. Nothing here ties one's visibility to the
 * other's, so each must be set on its own.
 */
val androidx.fragment.app.Fragment.tv_money: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_money)!!
val androidx.fragment.app.Fragment.tv_no_money: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_no_money)!!
val androidx.fragment.app.Fragment.tv_open_user_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_open_user_name)!!
/**
 * R.id.tv_user_name is shared with live_fragment_pk_invite. Importing either package compiles,
 * because both cast to TextView and search only the current fragment's view.
 */
val androidx.fragment.app.Fragment.tv_user_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_user_name)!!
/**
 * A missing R.id.tv_share in the inflated layout surfaces as a NullPointerException from the !!,
 * not as a null result.
 */
val androidx.fragment.app.Fragment.tv_share: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_share)!!
