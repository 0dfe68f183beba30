// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_red_envelope: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_red_envelope

import me.zennerel.twoapp.R

/**
 * Every getter here searches the activity's window on each read. A missing id throws
 * NullPointerException from !!, and a wrong widget class throws ClassCastException.
 */
val android.app.Activity.iv_last_red_envelope_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_last_red_envelope_close)!!
val android.app.Activity.ll_last_red_envelope: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_last_red_envelope)!!
val android.app.Activity.ll_top_error_notice: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_top_error_notice)!!
/**
 * tab_layout is also declared for Activity in im_activity_red_envelope_share, with the same id and
 * type, and for Fragment in live_dialog_pk. Only the Activity pair can clash when both packages
 * are imported.
 */
val android.app.Activity.tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
val android.app.Activity.toolbar_layout: android.view.View get() = findViewById<android.view.View>(R.id.toolbar_layout)!!
val android.app.Activity.tv_last_red_envelope_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_last_red_envelope_content)!!
val android.app.Activity.tv_last_red_envelope_send: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_last_red_envelope_send)!!
val android.app.Activity.tv_notice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_notice)!!
/**
 * The ViewPager is found by id only. Attaching an adapter and linking it to tab_layout is done on
 * the returned view by the caller.
 */
val android.app.Activity.vp_red_envelope: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_red_envelope)!!
