// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_post_preview: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_post_preview

import me.zennerel.twoapp.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val android.app.Activity.iv_delete: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_delete)!!
val android.app.Activity.tv_index: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_index)!!
val android.app.Activity.viewpager_preview: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_preview)!!
