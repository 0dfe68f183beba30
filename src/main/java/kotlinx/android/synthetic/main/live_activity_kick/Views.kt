// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_kick: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_kick

import me.zennerel.twoapp.R

val android.app.Activity.tv_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_content)!!
