// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_album_compat: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_album_compat

import me.zennerel.twoapp.R

val android.app.Activity.vp_album: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_album)!!
