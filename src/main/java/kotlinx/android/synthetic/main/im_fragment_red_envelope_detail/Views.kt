// Stands in for the Kotlin Android Extensions synthetic properties of layout im_fragment_red_envelope_detail: plain lookups by id.
package kotlinx.android.synthetic.main.im_fragment_red_envelope_detail

import me.zennerel.twoapp.R

/**
 * Each read calls requireView(), so these getters work only between onCreateView and
 * onDestroyView. Outside that span they throw IllegalStateException, and an id missing from the
 * fragment's view throws NullPointerException from !!.
 */
val androidx.fragment.app.Fragment.fl_open_result: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_open_result)!!
/**
 * This shares its name with the Activity getter in im_activity_chat_setting. The receiver type
 * picks which one applies, and this one searches only the fragment's view.
 */
val androidx.fragment.app.Fragment.iv_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val androidx.fragment.app.Fragment.iv_close: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close)!!
val androidx.fragment.app.Fragment.iv_open: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_open)!!
val androidx.fragment.app.Fragment.iv_result_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_result_avatar)!!
val androidx.fragment.app.Fragment.ll_open_result: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_open_result)!!
val androidx.fragment.app.Fragment.tv_message: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_message)!!
/**
 * tv_name also matches an Activity getter elsewhere. Inside a Fragment the implicit receiver is
 * the Fragment, so the call resolves to this getter.
 */
val androidx.fragment.app.Fragment.tv_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_name)!!
val androidx.fragment.app.Fragment.tv_result_message: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_result_message)!!
val androidx.fragment.app.Fragment.tv_result_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_result_name)!!
val androidx.fragment.app.Fragment.tv_result_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_result_tips)!!
val androidx.fragment.app.Fragment.v_bottom: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_bottom)!!
/**
 * The top and bottom views are plain View lookups with no cast narrower than View, so any widget
 * class under these ids is accepted.
 */
val androidx.fragment.app.Fragment.v_top: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_top)!!
