// Stands in for the Kotlin Android Extensions synthetic properties of layout common_item_diss_reason (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.common_item_diss_reason.view

import me.zennerel.twoapp.R

val android.view.View.tv_reason: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_reason)!!
