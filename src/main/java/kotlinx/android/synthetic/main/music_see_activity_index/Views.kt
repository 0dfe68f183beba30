// Stands in for the Kotlin Android Extensions synthetic properties of layout music_see_activity_index: plain lookups by id.
package kotlinx.android.synthetic.main.music_see_activity_index

import me.zennerel.twoapp.R

val android.app.Activity.tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
val android.app.Activity.vp_music_see_homepage: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_music_see_homepage)!!
