// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_network_error: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_network_error

import me.zennerel.twoapp.R

val android.app.Activity.tv_contact_service: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_contact_service)!!
val android.app.Activity.tv_offline_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_offline_title)!!
