// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_activity_create_order: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_activity_create_order

import me.zennerel.twoapp.R

/**
 * Reads before setContentView find no R.id.et_content, and the !! throws NullPointerException.
 */
val android.app.Activity.et_content: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_content)!!
val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
/**
 * send_red_envelope's tv_balance takes a Fragment receiver. This one searches the activity's
 * window.
 */
val android.app.Activity.tv_balance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_balance)!!
val android.app.Activity.tv_charge_mode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_charge_mode)!!
/**
 * This returns the TextView, not a count. Any number shown must be parsed from or written to its
 * text by the caller.
 */
val android.app.Activity.tv_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_count)!!
/**
 * tv_count_add and tv_count_reduce are independent lookups. Nothing here keeps tv_count in step
 * with them.
 */
val android.app.Activity.tv_count_add: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_count_add)!!
val android.app.Activity.tv_count_reduce: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_count_reduce)!!
val android.app.Activity.tv_format_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_format_price)!!
val android.app.Activity.tv_input_limit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_input_limit)!!
val android.app.Activity.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val android.app.Activity.tv_show_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_show_price)!!
/**
 * tv_show_total_price and tv_total_price are separate ids, so updating one does not change the
 * other.
 */
val android.app.Activity.tv_show_total_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_show_total_price)!!
val android.app.Activity.tv_skill_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_skill_name)!!
val android.app.Activity.tv_submit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_submit)!!
val android.app.Activity.tv_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_time)!!
val android.app.Activity.tv_total_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_total_price)!!
/**
 * v_add and v_reduce are typed only as View, so they offer click and visibility members without a
 * cast.
 */
val android.app.Activity.v_add: android.view.View get() = findViewById<android.view.View>(R.id.v_add)!!
val android.app.Activity.v_reduce: android.view.View get() = findViewById<android.view.View>(R.id.v_reduce)!!
