// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_about_us: plain lookups by id.
package kotlinx.android.synthetic.main.activity_about_us

import me.zennerel.twoapp.R

val android.app.Activity.fl_privacy: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_privacy)!!
val android.app.Activity.fl_service: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_service)!!
