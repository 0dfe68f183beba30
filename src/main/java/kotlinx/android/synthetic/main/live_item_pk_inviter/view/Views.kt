// Stands in for the Kotlin Android Extensions synthetic properties of layout live_item_pk_inviter (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.live_item_pk_inviter.view

import me.zennerel.twoapp.R

/**
 * All properties here take a View receiver and cast to the declared class. A row inflated from
 * another layout makes them throw NullPointerException or ClassCastException.
 */
val android.view.View.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val android.view.View.iv_fresh: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_fresh)!!
val android.view.View.iv_gender: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gender)!!
val android.view.View.iv_vip: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_vip)!!
/**
 * This returns the TextView, not its contents. The mode and time text is set by the caller on each
 * bind.
 */
val android.view.View.tv_mode_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_mode_time)!!
/**
 * live_fragment_pk_invite declares tv_start_pk for a Fragment. This one takes a View, so on an
 * item view it finds the row's own view rather than the fragment's.
 */
val android.view.View.tv_start_pk: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_start_pk)!!
val android.view.View.tv_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_name)!!
