// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_image_pager: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_image_pager

import me.zennerel.twoapp.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val android.app.Activity.iv_save_image: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_save_image)!!
val android.app.Activity.tv_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_indicator)!!
val android.app.Activity.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val android.app.Activity.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
