// Stands in for the Kotlin Android Extensions synthetic properties of layout live_popup_more_menu (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.live_popup_more_menu.view

import me.zennerel.twoapp.R

/**
 * This needs the menu's inflated root as receiver. On any view lacking R.id.ll_guest, the !!
 * throws NullPointerException.
 */
val android.view.View.ll_guest: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_guest)!!
/**
 * ll_guest and ll_owner are independent lookups. Nothing here shows one and hides the other, so
 * callers must set both.
 */
val android.view.View.ll_owner: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_owner)!!
val android.view.View.ll_setting: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_setting)!!
/**
 * The cast is to RelativeLayout. If the layout changes that container's class, this read throws
 * ClassCastException.
 */
val android.view.View.rl_setting_pk: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_setting_pk)!!
val android.view.View.tv_setting_banworks: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_banworks)!!
val android.view.View.tv_setting_bg: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_bg)!!
val android.view.View.tv_setting_guest_minimum: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_guest_minimum)!!
/**
 * The guest and owner red envelope entries have distinct ids, so each lookup returns its own
 * TextView even when both sit in the same menu tree.
 */
val android.view.View.tv_setting_guest_red_envelope: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_guest_red_envelope)!!
val android.view.View.tv_setting_minimum: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_minimum)!!
val android.view.View.tv_setting_notice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_notice)!!
/**
 * Each read repeats the search from the receiver, so handlers that touch several settings entries
 * search once per property.
 */
val android.view.View.tv_setting_plugin: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_plugin)!!
val android.view.View.tv_setting_red_envelope: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_setting_red_envelope)!!
/**
 * This is typed only as View, so the badge offers View members such as visibility; anything
 * narrower needs a cast by the caller.
 */
val android.view.View.v_owner_pk_badge: android.view.View get() = findViewById<android.view.View>(R.id.v_owner_pk_badge)!!
