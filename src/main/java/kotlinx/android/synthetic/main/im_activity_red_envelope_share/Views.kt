// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_red_envelope_share: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_red_envelope_share

import me.zennerel.twoapp.R

val android.app.Activity.tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
val android.app.Activity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)!!
val android.app.Activity.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
