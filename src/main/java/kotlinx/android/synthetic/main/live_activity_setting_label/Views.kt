// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_setting_label: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_setting_label

import me.zennerel.twoapp.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val android.app.Activity.rv_label_primary: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_label_primary)!!
val android.app.Activity.rv_label_secondary: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_label_secondary)!!
val android.app.Activity.tv_current_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_current_label)!!
