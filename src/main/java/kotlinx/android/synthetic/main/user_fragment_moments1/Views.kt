// Stands in for the Kotlin Android Extensions synthetic properties of layout user_fragment_moments1: plain lookups by id.
package kotlinx.android.synthetic.main.user_fragment_moments1

import me.zennerel.twoapp.R

/**
 * Each read walks the view tree again through requireView(), which throws IllegalStateException
 * while the fragment has no view. Nothing is cached, so keep the result in a local when reading it
 * repeatedly.
 */
val androidx.fragment.app.Fragment.fl_user_moments: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_user_moments)!!
val androidx.fragment.app.Fragment.moments_post: android.view.View get() = requireView().findViewById<android.view.View>(R.id.moments_post)!!
/**
 * The !! turns a missing id into a NullPointerException at the read rather than a null later.
 */
val androidx.fragment.app.Fragment.rcv_user_moments: me.zennerel.common.widget.SwipeRefreshTableView get() = requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.rcv_user_moments)!!
val androidx.fragment.app.Fragment.tv_empty_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty_tips)!!
val androidx.fragment.app.Fragment.v_timeline: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_timeline)!!
