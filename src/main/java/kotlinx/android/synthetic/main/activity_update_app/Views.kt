// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_update_app: plain lookups by id.
package kotlinx.android.synthetic.main.activity_update_app

import me.zennerel.twoapp.R

val android.app.Activity.ll_action: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_action)!!
val android.app.Activity.ll_downloading: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_downloading)!!
val android.app.Activity.tv_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_content)!!
val android.app.Activity.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val android.app.Activity.tv_wait: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_wait)!!
