// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_server_down: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_server_down

import me.zennerel.twoapp.R

val android.app.Activity.btn_ok: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btn_ok)!!
val android.app.Activity.tv_info: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_info)!!
