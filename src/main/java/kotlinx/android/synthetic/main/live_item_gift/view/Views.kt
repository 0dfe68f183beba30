// Stands in for the Kotlin Android Extensions synthetic properties of layout live_item_gift (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.live_item_gift.view

import me.zennerel.twoapp.R

/**
 * This needs the item's inflated view as receiver. Called on an unrelated view, it finds nothing
 * and throws NullPointerException.
 */
val android.view.View.iv_gift_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gift_avatar)!!
val android.view.View.iv_gift_self_border: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gift_self_border)!!
val android.view.View.tv_gift_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_gift_price)!!
/**
 * tv_timer_millis_seconds and tv_timer_seconds are searched anew on every read. A countdown that
 * updates them each tick repeats both searches unless the views are kept.
 */
val android.view.View.tv_timer_millis_seconds: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_timer_millis_seconds)!!
val android.view.View.tv_timer_seconds: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_timer_seconds)!!
/**
 * The declared type, ImageView, decides the cast, not the name. A non-ImageView under R.id.v_ad_bg
 * throws ClassCastException.
 */
val android.view.View.v_ad_bg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.v_ad_bg)!!
val android.view.View.v_time_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.v_time_count)!!
