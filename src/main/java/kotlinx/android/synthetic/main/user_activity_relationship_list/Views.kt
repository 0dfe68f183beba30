// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_relationship_list: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_relationship_list

import me.zennerel.twoapp.R

val android.app.Activity.fl_search_relation: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_search_relation)!!
val android.app.Activity.iv_buddy_sort: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_buddy_sort)!!
val android.app.Activity.tabs_relationship: me.zennerel.common.widget.SlidingScaleTabLayout get() = findViewById<me.zennerel.common.widget.SlidingScaleTabLayout>(R.id.tabs_relationship)!!
val android.app.Activity.vp_relationship: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_relationship)!!
