// Stands in for the Kotlin Android Extensions synthetic properties of layout live_fragment_send_red_envelope: plain lookups by id.
package kotlinx.android.synthetic.main.live_fragment_send_red_envelope

import me.zennerel.twoapp.R

/**
 * The three EditTexts return views, not numbers. Any amount or count must be parsed from their
 * text, which can be empty or non-numeric.
 */
val androidx.fragment.app.Fragment.et_money_total: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_money_total)!!
val androidx.fragment.app.Fragment.et_redbag_sum: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_redbag_sum)!!
val androidx.fragment.app.Fragment.et_time_total: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_time_total)!!
/**
 * The cast is to RelativeLayout, so changing the layout's root type for rl_timing breaks this read
 * with ClassCastException.
 */
val androidx.fragment.app.Fragment.rl_timing: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_timing)!!
val androidx.fragment.app.Fragment.tv_balance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_balance)!!
val androidx.fragment.app.Fragment.tv_preheat_hint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_preheat_hint)!!
/**
 * This is looked up again on every read, so a text watcher that refreshes the total on each
 * keystroke repeats the search each time.
 */
val androidx.fragment.app.Fragment.tv_total: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_total)!!
val androidx.fragment.app.Fragment.v_lable_money_total: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.v_lable_money_total)!!
/**
 * This is typed only as View, so callers get no TextView or ImageView members here. Any narrower
 * cast they add is checked at their own site.
 */
val androidx.fragment.app.Fragment.v_lable_money_unit: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_lable_money_unit)!!
val androidx.fragment.app.Fragment.v_lable_redbag_unit: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_lable_redbag_unit)!!
/**
 * v_send_redbag is declared as View, so only View members such as click listeners and visibility
 * are available without a cast.
 */
val androidx.fragment.app.Fragment.v_send_redbag: android.view.View get() = requireView().findViewById<android.view.View>(R.id.v_send_redbag)!!
