// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_statistic: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_statistic

import me.zennerel.twoapp.R

/**
 * Each getter searches the activity's window again on every read, so filling in the counters below
 * costs one findViewById per property access.
 */
val android.app.Activity.fl_capture: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_capture)!!
val android.app.Activity.iv_blur_background: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_blur_background)!!
/**
 * This has the same name, id and type as the getter in live_activity_setting_background.
 * Star-importing both packages makes the name ambiguous.
 */
val android.app.Activity.iv_live_background: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_live_background)!!
val android.app.Activity.space_qrcode: android.view.View get() = findViewById<android.view.View>(R.id.space_qrcode)!!
/**
 * The count fields are plain TextViews that show whatever text the caller sets. A different widget
 * class under any of these ids throws ClassCastException when read.
 */
val android.app.Activity.tv_duration_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_duration_count)!!
val android.app.Activity.tv_guest_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_guest_count)!!
val android.app.Activity.tv_light_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_light_count)!!
val android.app.Activity.tv_order_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_order_count)!!
val android.app.Activity.tv_order_count_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_order_count_title)!!
val android.app.Activity.tv_statistic_owner_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_statistic_owner_name)!!
/**
 * A read before setContentView, or on an activity whose layout lacks this id, throws
 * NullPointerException from !!.
 */
val android.app.Activity.tv_two_money_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_two_money_count)!!
