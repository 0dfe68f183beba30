// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_update_profile: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_update_profile

import me.zennerel.twoapp.R

/**
 * The FrameLayout and FlowLayout lookups come in like/own pairs, and each name maps to its own id.
 * Mixing up like and own still compiles but targets the other section.
 */
val android.app.Activity.fl_label_like: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_label_like)!!
val android.app.Activity.fl_label_own: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_label_own)!!
val android.app.Activity.flow_labels_like: me.zennerel.common.widget.FlowLayout get() = findViewById<me.zennerel.common.widget.FlowLayout>(R.id.flow_labels_like)!!
val android.app.Activity.flow_labels_own: me.zennerel.common.widget.FlowLayout get() = findViewById<me.zennerel.common.widget.FlowLayout>(R.id.flow_labels_own)!!
/**
 * Returns the SwitchCompat itself, so its checked state is read from the view at call time and is
 * not kept by this property.
 */
val android.app.Activity.switch_location: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_location)!!
/**
 * Typed as the AndroidX Toolbar, so a platform android.widget.Toolbar under this id would fail the
 * cast.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
val android.app.Activity.toolbar_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.toolbar_title)!!
val android.app.Activity.tv_audit_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_audit_desc)!!
val android.app.Activity.tv_constellation: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_constellation)!!
val android.app.Activity.tv_iduet_info: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_iduet_info)!!
/**
 * tv_integrity and user_integrity are two separate views with different types; updating one leaves
 * the other as it was.
 */
val android.app.Activity.tv_integrity: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_integrity)!!
val android.app.Activity.tv_like_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like_hint)!!
val android.app.Activity.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val android.app.Activity.tv_own_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_own_hint)!!
val android.app.Activity.tv_slogan: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_slogan)!!
/**
 * tv_user_name is also declared in playmate_activity_skill_detail with the same receiver and id,
 * so on any activity both resolve to the same view.
 */
val android.app.Activity.tv_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_name)!!
val android.app.Activity.user_integrity: me.zennerel.common.widget.IntegrityView get() = findViewById<me.zennerel.common.widget.IntegrityView>(R.id.user_integrity)!!
/**
 * vp_indicator is also declared with a Fragment receiver in playmate_fragment_skill_detail. Here
 * it and vp_photo_list are independent lookups, and the caller pairs them.
 */
val android.app.Activity.vp_indicator: me.zennerel.common.widget.IndicatorView get() = findViewById<me.zennerel.common.widget.IndicatorView>(R.id.vp_indicator)!!
val android.app.Activity.vp_photo_list: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_photo_list)!!
