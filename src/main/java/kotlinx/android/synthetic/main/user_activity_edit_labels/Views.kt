// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_edit_labels: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_edit_labels

import me.zennerel.twoapp.R

/**
 * Each getter repeats findViewById on every read and asserts non-null with !!, so call these only
 * after the activity's content view is set.
 */
val android.app.Activity.iv_edit_smart_labels: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_edit_smart_labels)!!
val android.app.Activity.iv_label_rule: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_label_rule)!!
/**
 * tab_layout and vp_labels_homepage are independent lookups; any link between the tabs and the
 * pages is set up by the caller.
 */
val android.app.Activity.tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
val android.app.Activity.tv_cancel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_cancel)!!
val android.app.Activity.vp_labels_homepage: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_labels_homepage)!!
