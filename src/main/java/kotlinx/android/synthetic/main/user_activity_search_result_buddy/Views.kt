// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_search_result_buddy: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_search_result_buddy

import me.zennerel.twoapp.R

val android.app.Activity.rlv_search_buddy: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_search_buddy)!!
val android.app.Activity.tv_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_empty)!!
