// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_launch: plain lookups by id.
package kotlinx.android.synthetic.main.activity_launch

import me.zennerel.twoapp.R

val android.app.Activity.iv_ad: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_ad)!!
